/*
 * Ends a file transmission at once: execute reports only a FAILURE result, with no connection
 * work, and isReady always returns true.
 */
package unnamed;

import android.content.Context;

public class FailingOperation extends FileTransmissionBase {
  private static final String TAG = FailingOperation.class.getSimpleName();

  public FailingOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_FILE_TRANSMISSION_OPERATION, OperationResult.FAILURE);
  }

  @Override
  public final Boolean isReady() {
    return true;
  }
}
