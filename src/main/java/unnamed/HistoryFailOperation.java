/*
 * Ends a history request at once by reporting a FAILURE result for the history operation; isReady
 * always returns true.
 */
package unnamed;

import android.content.Context;

public final class HistoryFailOperation extends HistoryOperationBase {
  public HistoryFailOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_HISTORY_OPERATION, OperationResult.FAILURE);
  }

  @Override
  public final Boolean isReady() {
    return true;
  }
}
