package unnamed;

import android.content.Context;

public final class OpeningRequest extends QueuedOperation {

  CallerMode callerMode;
  byte[] authKey, nonce, sessionKey, signature;
  boolean foreground;
  /**
   * Stays -1 unless built through the public constructor, which sets it to 3.
   */
  int retryCount = -1;
  
  private OpeningRequest(final Context context,
                            final OperationListener callback,
                            final byte[] authKey,
                            final byte[] sessionKey,
                            final byte[] nonce,
                            final byte[] signature,
                            final CallerMode sourceType,
                            final boolean foreground,
                            final Priority priority) {
    // 800 becomes retryDelay and is passed on to enqueueOperation.
    super(context, callback, priority, BwOperationType.BW_DEVICE_OPENING_OPERATION,
        sourceType, 800L);
    this.authKey = authKey;
    this.sessionKey = sessionKey;
    this.nonce = nonce;
    this.signature = signature;
    this.callerMode = sourceType;
    this.foreground = foreground;
  }

  public OpeningRequest(Context appContext,
                           OperationListener listener,
                           byte[] aesKey,
                           byte[] sessionKey,
                           byte[] nonce,
                           byte[] signature,
                           CallerMode sourceType,
                           boolean saveAccessCode,
                           Priority priority,
                           final byte unused) {
    // The byte argument is never read; it only tells this overload apart from the private one.
    // saveAccessCode ends up in the foreground field.
    this(appContext, listener, aesKey, sessionKey,
         nonce, signature, sourceType, saveAccessCode, priority);
    
    this.retryCount = 3;
  }

  @Override
  protected final void execute() {
    this.callerMode.name();
    this.priority.name();
    // enqueueOperation runs on the operation's handler thread while run() waits on the completion
    // latch.
    this.handlerThread.getHandler().post(new OpeningRunnable(this));
  }

}
