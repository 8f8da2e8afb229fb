/*
 * Runs on the main handler and holds operation.lock while it works. It quits the handler thread's
 * looper if one exists, then counts down completionLatch.
 */
package unnamed;

import android.os.Looper;

final class LatchReleaser implements Runnable {
  final CallbackForwarder forwarder;
  
  LatchReleaser(final CallbackForwarder forwarder) {
    this.forwarder = forwarder;
  }

  @Override
  public final void run() {
    synchronized (this.forwarder.operation.lock) {
      // Without a handler thread nothing happens, not even the countdown.
      if (this.forwarder.operation.handlerThread != null) {
        final Looper looper = this.forwarder.operation.handlerThread.getLooper();
        
        if (looper != null) {
          looper.quit();
        }
        
        this.forwarder.operation.completionLatch.countDown();
      }
    }
  }
}
