/*
 * HandlerThread at foreground thread priority whose Handler is created separately by initHandler
 * after the thread has started. getHandler returns null until then.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class OperationHandlerThread extends HandlerThread {
  public static final String TAG = OperationHandlerThread.class.getSimpleName();
  protected Handler handler;
  
  public OperationHandlerThread(final String name) {
    super(name, Process.THREAD_PRIORITY_FOREGROUND);
  }
  
  public final synchronized void initHandler() {
    // getLooper waits until a started thread has prepared its looper, but it returns null if the
    // thread is not alive, so calling this before start() leaves no usable handler.
    this.handler = new Handler(this.getLooper());
  }
  
  public final Handler getHandler() {
    return this.handler;
  }
  
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }
}
