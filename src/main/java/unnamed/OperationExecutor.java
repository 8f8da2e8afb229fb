/*
 * Process-wide single-worker executor whose waiting tasks sit in a priority queue. Every
 * submission is wrapped in a PrioritizedTask, so waiting work leaves the queue by Priority and
 * then by submission order. Registrations always enter as HIGH; openings enter as LOW for
 * background callers and HIGH otherwise. hasCapacity and clearPending look only at waiting tasks.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OperationExecutor {
  
  private OperationExecutor() {
    this.pendingQueue = new PriorityBlockingQueue<Runnable>();
    // One core thread and one maximum thread: a task submitted while the worker is idle starts at
    // once, bypassing the queue, and later ones wait. The queue is unbounded, so execute never
    // rejects a task for lack of room. Core threads do not time out by default, so the 5-second
    // keep-alive does not stop the worker.
    this.executor = new ThreadPoolExecutor(1, 1,
        5L, KEEP_ALIVE_UNIT, this.pendingQueue);
  }
  
  /**
   * Must stay declared above INSTANCE. Static fields initialize in declaration order, and this
   * enum value is not a compile-time constant, so if INSTANCE were created first it would pass a
   * null unit and the ThreadPoolExecutor constructor would throw.
   */
  private final static TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
  private final ThreadPoolExecutor executor;
  private final PriorityBlockingQueue<Runnable> pendingQueue;
  private final static OperationExecutor INSTANCE = new OperationExecutor();
  
  public static void submitHigh(final Context context,
                                final OperationListener callback,
                                final byte[] serialNumber,
                                final byte[] adminCode,
                                final byte[] digitKey,
                                final byte[] idForVendor,
                                final byte[] randomKey,
                                final byte[] aesKey,
                                final String deviceName,
                                final byte[] nickname,
                                final long delay) {
    INSTANCE.executor.execute(new PrioritizedTask(
      new RegisterOperation(context, callback, Priority.HIGH, serialNumber,
        adminCode, digitKey, idForVendor, randomKey, aesKey,
        deviceName, nickname, delay)));
  }
  
  public static void submitPriority(final Context context,
                                    final OperationListener callback,
                                    final byte[] serialNumber,
                                    final byte[] digitKey,
                                    final byte[] idForVendor,
                                    final byte[] randomKey,
                                    final CallerMode sourceType,
                                    final boolean permanentAccess) {
    INSTANCE.executor.execute(new PrioritizedTask(
      new OpeningRequest(context, callback, serialNumber,
        digitKey, idForVendor, randomKey, sourceType, permanentAccess,
        sourceType == CallerMode.BACKGROUND ? Priority.LOW : Priority.HIGH, (byte) 0)));
  }
  
  public static boolean hasCapacity() {
    // Counts waiting tasks only: with two waiting and one running the answer is true; with three
    // waiting it is false.
    return INSTANCE.pendingQueue.size() < 3;
  }
  
  public static void clearPending() {
    // Drops waiting tasks without running them; a task that is already running continues.
    INSTANCE.pendingQueue.clear();
  }
}
