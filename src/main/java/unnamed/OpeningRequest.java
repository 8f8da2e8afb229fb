/*
 * Describes one device opening request and queues it through the base class's executor flow. When
 * run, execute() posts an OpeningRunnable built from this request to the operation's handler
 * thread. The base class supplies the callback wrapping, the handler thread and the wait for
 * completion. The key arrays are stored as passed, not copied, so changes the caller makes to them
 * later remain visible through these fields.
 */
package unnamed;

import android.content.Context;

public final class OpeningRequest extends QueuedOperation {

  CallerMode callerMode;
  byte[] serialNumber, idForVendor, digitKey, randomKey;
  boolean permanentAccess;
  /**
   * Stays -1 unless built through the public constructor, which sets it to 3.
   */
  int retryCount = -1;
  
  /**
   * The source type is kept twice: the base class stores it as sourceType and this class as
   * callerMode. A request built only through this constructor keeps retryCount at -1.
   */
  private OpeningRequest(final Context context,
                         final OperationListener callback,
                         final byte[] serialNumber,
                         final byte[] digitKey,
                         final byte[] idForVendor,
                         final byte[] randomKey,
                         final CallerMode sourceType,
                         final boolean permanentAccess,
                         final Priority priority) {
    // 800 becomes retryDelay and is passed on to enqueueOperation.
    super(context, callback, priority, BwOperationType.BW_DEVICE_OPENING_OPERATION,
        sourceType, 800L);
    this.serialNumber = serialNumber;
    this.digitKey = digitKey;
    this.idForVendor = idForVendor;
    this.randomKey = randomKey;
    this.callerMode = sourceType;
    this.permanentAccess = permanentAccess;
  }

  /**
   * This is the only constructor callable from outside the class, because the other one is
   * private.
   */
  public OpeningRequest(Context appContext,
                        OperationListener listener,
                        byte[] serialNumber,
                        byte[] digitKey,
                        byte[] idForVendor,
                        byte[] randomKey,
                        CallerMode sourceType,
                        boolean permanentAccess,
                        Priority priority,
                        final byte unused) {
    // The byte argument is never read; it only tells this overload apart from the private one.
    this(appContext, listener, serialNumber, digitKey,
         idForVendor, randomKey, sourceType, permanentAccess, priority);
    
    this.retryCount = 3;
  }

  /**
   * run() calls this only after it has set handlerThread, so getHandler() has a live thread to
   * post to. The method returns right after posting.
   */
  @Override
  protected final void execute() {
    this.callerMode.name();
    this.priority.name();
    // enqueueOperation runs on the operation's handler thread while run() waits on the completion
    // latch.
    this.handlerThread.getHandler().post(new OpeningRunnable(this));
  }

}
