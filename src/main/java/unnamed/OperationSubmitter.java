/*
 * Routes DeviceLockController's queueing and availability calls to the static OperationExecutor,
 * passing along the context this controller holds. Registrations always become HIGH tasks and
 * foreground openings HIGH tasks. Background openings become LOW tasks that carry the caller's
 * permanentAccess value.
 */
package unnamed;

import android.content.Context;

public class OperationSubmitter extends DeviceLockController {
  public OperationSubmitter(final Context appContext) {
    super(appContext);
  }

  @Override
  public final Boolean checkAvailable(final Context context, final CallerMode callerMode) {
    // Ignores both arguments: availability means fewer than three tasks are waiting in the shared
    // executor.
    return OperationExecutor.hasCapacity();
  }

  @Override
  public final void enqueueHighPriority(final OperationListener callback, final byte[] serialNumber, final byte[] adminCode, final byte[] digitKey, final byte[] idForVendor, final byte[] randomKey, final byte[] aesKey, final String deviceName, final byte[] nickname, final long delay) {
    OperationExecutor.submitHigh(this.context, callback, serialNumber, adminCode, digitKey, idForVendor, randomKey, aesKey, deviceName, nickname, delay);
  }

  @Override
  public final void enqueueForeground(final OperationListener callback, final byte[] serialNumber, final byte[] digitKey, final byte[] idForVendor, final byte[] randomKey)  {
    // Foreground openings get high priority and permanentAccess false.
    OperationExecutor.submitPriority(this.context, callback, serialNumber, digitKey, idForVendor, randomKey, CallerMode.FOREGROUND, false);
  }
  
  @Override
  public final void enqueueBackground(final OperationListener callback, final byte[] serialNumber, final byte[] digitKey, final byte[] idForVendor, final byte[] randomKey, final boolean permanentAccess) {
    OperationExecutor.submitPriority(this.context, callback, serialNumber, digitKey, idForVendor, randomKey, CallerMode.BACKGROUND, permanentAccess);
  }
  
  @Override
  public final void clearQueue() {
    // Empties the shared executor's waiting queue, including tasks enqueued by other callers; a
    // running task is not stopped.
    OperationExecutor.clearPending();
  }
}
