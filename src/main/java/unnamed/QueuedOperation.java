/*
 * Base of every queued lock operation. Operations sort by priority. run() creates a fresh handler
 * thread, calls the subclass's execute() to post work to it, then waits on completionLatch. The
 * constructor wraps the callback in a forwarder chosen by the listener's type. run() shares lock,
 * handlerThread and completionLatch with LatchReleaser. On a timeout, run() notifies the client,
 * waits a grace period, clears the pending queue, quits the handler thread and sets the interrupt
 * flag again.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs on the executor thread and starts a handler thread for execute(). It then blocks until the
 * matching result arrives or the timeout passes.
 */
public abstract class QueuedOperation implements Comparable, Runnable {
  public static final String TAG = QueuedOperation.class.getSimpleName();
  
  protected Context context;
  /**
   * All operations share this one controller, taken from SingletonLockController.
   */
  protected DeviceLockController client;
  protected OperationListener callback;
  protected Priority priority;
  protected OperationHandlerThread handlerThread;
  protected BwOperationType operationType;
  protected CallerMode sourceType;
  protected Thread worker;
  protected TimeUnit timeUnit = TimeUnit.SECONDS;
  /**
   * 20 seconds with the default unit.
   */
  protected long timeout = 20;
  protected Handler mainHandler;
  /**
   * Guards handlerThread between run() and the runnables posted to other threads that check it.
   */
  protected Object lock;
  /**
   * The latch has a count of 1, so the first count-down releases run() and any later one has no
   * effect.
   */
  protected CountDownLatch completionLatch;
  /**
   * Subclasses give this value its meaning; RegisterTask, for example, passes it on as the scan
   * time.
   */
  protected long retryDelay;
  
  public QueuedOperation(final Context context,
                        final OperationListener callback,
                        final Priority priority,
                        final BwOperationType operationType,
                        final CallerMode sourceType,
                        final long delay) {
    this.lock = new Object();
    this.context = context;
    
    // DeviceSession is checked first, so a callback implementing both interfaces gets the retrying
    // forwarder. A null callback falls through to the plain forwarder.
    if (callback instanceof DeviceSession) {
      this.callback = new RetryingCallbackForwarder(this, (DeviceSession)callback);
    } else if (callback instanceof ValidatingListener) {
      this.callback = new FilteringCallbackForwarder(this, (ValidatingListener)callback);
    } else {
      this.callback = new CallbackForwarder(this, callback);
    }

    this.retryDelay = delay;
    this.priority = priority;
    this.operationType = operationType;
    this.sourceType = sourceType;
    // All listener notifications are delivered on the main thread.
    this.mainHandler = new Handler(context.getMainLooper());
    // The latch is created only here. A second run() of the same object, after a count-down, would
    // find it at zero and stop waiting at once.
    this.completionLatch = new CountDownLatch(1);
    this.client = SingletonLockController.getInstance(context);
  }
  
  /**
   * Orders by the declaration order of the Priority enum, so an ascending sort puts
   * earlier-declared priorities first.
   */
  @Override
  public int compareTo(final Object obj) {
    // Comparing against any other type throws.
    if (!(obj instanceof QueuedOperation)) {
      throw new IllegalArgumentException();
    }
    
    return this.priority.compareTo(((QueuedOperation)obj).priority);
  }
  
  @Override
  public void run() {
    this.operationType.name();
    this.worker = Thread.currentThread();
    
    // isSupported looks only at the API level and at whether an adapter exists. A switched-off
    // adapter still takes this branch.
    if (PlatformSupport.isSupported()) {
      // Created under the lock, so LatchReleaser and the timeout cleanup see either no thread or a
      // ready one.
      synchronized (this.lock) {
        final NamedThreadFactory factory = QueuedOperation.THREAD_FACTORY;
        // Each handler thread takes the next number from a counter shared by all operations, so
        // thread names never repeat within a process.
        final String name = factory.namePrefix + factory.threadNumber.getAndIncrement();
        final OperationHandlerThread thread = new OperationHandlerThread(name);
        thread.start();
        // Must follow start(), since the handler needs the thread's looper.
        thread.initHandler();
        this.handlerThread = thread;
      }
      
      // execute() posts to handlerThread, so it must be set above.
      this.execute();
      
      // An interrupt during either await jumps straight to the catch block and skips all of the
      // timeout cleanup below.
      try {
        // signalled is false only when the count did not reach zero within the timeout, which by
        // default is 20 seconds.
        final boolean signalled = this.completionLatch.await(this.timeout, this.timeUnit);
        this.operationType.name();
        
        if (!signalled) {
          String.valueOf(this.completionLatch.getCount());
          // On timeout the client is told to clear its queue from the main thread. Up to 10 more
          // seconds pass, 30 in all. That wait's result is not checked: the cleanup below runs
          // whenever the first wait timed out.
          this.mainHandler.post(new TimeoutNotifier(this));
          this.completionLatch.await(10L, TimeUnit.SECONDS);
          
          // empty the pending queue upon timeout
          OperationExecutor.clearPending();
          
          synchronized (this.lock) {
            // The thread may have ended already. Quitting its looper ends its loop, so a stalled
            // operation does not keep the thread alive.
            if (this.handlerThread != null && this.handlerThread.isAlive()) {
              final Looper looper = this.handlerThread.getLooper();
              
              if (looper != null) {
                looper.quit();
              }
            }
            
            // With handlerThread null, a late LatchReleaser no longer counts down.
            this.handlerThread = null;
          }
          
          // Sets the executor thread's interrupt flag, so the next blocking call on that thread
          // throws InterruptedException unless the flag is cleared first.
          Thread.currentThread().interrupt();
        }
      } catch (InterruptedException e) {
        // interrupted while waiting for completion
      }
    } else {
      this.operationType.name();
      // Without platform support no thread is started and execute() never runs. The failure is
      // reported at once.
      this.callback.onOperationResult(this.sourceType, this.operationType, OperationResult.FAILURE);
    }
  }
  
  /**
   * Must post its work to handlerThread and return. Completion is signalled later through the
   * latch, not by this method returning.
   */
  protected abstract void execute();
  
  /**
   * Shared by every operation, which is why the thread numbers keep rising across all operations.
   */
  public static final NamedThreadFactory THREAD_FACTORY = new NamedThreadFactory();
}
