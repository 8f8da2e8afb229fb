/*
 * Deprecated registration that always fails. execute sends REGISTER_FAILURE without a device, then
 * a FAILURE result, both for the registering operation, and isReady always returns true.
 */
package unnamed;

import android.content.Context;

@Deprecated
public final class LegacyRegisterFailOperation extends LegacyOperationBase {
  public LegacyRegisterFailOperation(Context context) {
    super(context);
  }

  @Override
  public final Boolean isReady() {
    return true;
  }

  @Override
  public final void execute() {
    OperationNotifier.notifyFailure(this.callback, this.mode, BwOperationType.BW_DEVICE_REGISTERING_OPERATION, BleStatus.REGISTER_FAILURE, null);
    OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_REGISTERING_OPERATION, OperationResult.FAILURE);
  }
}
