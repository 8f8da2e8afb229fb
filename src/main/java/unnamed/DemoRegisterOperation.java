/*
 * Handles registration in demo mode: it shows a short toast, then sends REGISTER_FAILURE without a
 * device and a FAILURE result, both for the QR-code registering operation.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class DemoRegisterOperation extends RegistrationKeysBase {
  public DemoRegisterOperation(Context context) {
    super(context);
  }

  @Override
  public final Boolean isReady() {
    return true;
  }

  @Override
  public final void execute() {
    Toast.makeText(this.context, "Sorry, this is not supported in Demo mode.", Toast.LENGTH_SHORT).show();
    OperationNotifier.notifyFailure(this.callback, this.mode, BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION, BleStatus.REGISTER_FAILURE, null);
    OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION, OperationResult.FAILURE);
  }
}
