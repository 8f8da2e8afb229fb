/*
 * Starts a device scan on the controller's GATT connection, with a new FindingOperation as its
 * listener. FIND_ANY_REPEAT_N_TIMES_IF_NOT_FOUND passes repeatCount to startScan, while
 * FIND_ALL_FOR_SPECIFIC_TIME passes 1. A timeout of 0 or less uses BluetoothState.DEFAULT_TIMEOUT.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public class FindDeviceOperation extends FindOperationBase {
  private static final String TAG = FindDeviceOperation.class.getSimpleName();

  public FindDeviceOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    try {

      FindingOperation operation = new FindingOperation(this.callback, this.mode);
      BluetoothControllerImpl controller = (BluetoothControllerImpl)this.controller;
      controller.gatt.setListener(operation);
      controller.gatt.setHandler(new GattHandler(Objects.requireNonNull(controller.gatt)));


      if (this.findType == FindType.FIND_ANY_REPEAT_N_TIMES_IF_NOT_FOUND) {
        // With the default timeout of -1, DEFAULT_TIMEOUT is used.
        controller.gatt.startScan(this.timeout > 0L ? this.timeout : BluetoothState.DEFAULT_TIMEOUT.longValue(), this.repeatCount);
      } else {
        if (this.findType == FindType.FIND_ALL_FOR_SPECIFIC_TIME) {
          controller.gatt.startScan(this.timeout > 0L ? this.timeout : BluetoothState.DEFAULT_TIMEOUT.longValue(), 1);
        } else {
          // A null findType fails here with NullPointerException. Like the IllegalStateException
          // below, it is not caught and reaches the caller.
          String findTypeName = this.findType.name();
          throw new IllegalStateException(String.format("Unknown FindType = %s", findTypeName));
        }
      }
    } catch (BleException ex) {
      // A scan that did not start ends the finding with FAILURE.
      OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_FINDING_OPERATION, OperationResult.FAILURE);
    }
  }
}
