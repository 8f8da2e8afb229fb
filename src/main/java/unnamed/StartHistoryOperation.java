/*
 * Starts reading history from a lock. It installs a new HistoryOperation as the GATT listener,
 * sends READOUT_HISTORY with the START_HISTORY_READOUT code allowing three sends, then sends
 * STARTED_HISTORY_RETRIEVING with the device.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Objects;

public class StartHistoryOperation extends HistoryOperationBase {
  private static final String TAG = StartHistoryOperation.class.getSimpleName();

  public StartHistoryOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    GattConnection gatt = ((BluetoothControllerImpl)this.controller).gatt;
    GattHandler gattHandler = new GattHandler(Objects.requireNonNull(gatt));
    gatt.setHandler(gattHandler);
    HistoryOperation operation = new HistoryOperation(this.callback, this.mode, this);
    gatt.setListener(operation);
    operation.setHandler(new Handler());
    HashMap<DataField, byte[]> params = new HashMap<>();
    // This entry is required: BleOperation.sendCommand reads its first byte on every
    // READOUT_HISTORY send, resends included.
    params.put(DataField.HISTORY_CMD, new byte[]{HistoryCommand.START_HISTORY_READOUT.code});
    operation.beginCommandWithParams(BwCommand.READOUT_HISTORY, params, 3);
    // This notice goes out right after the first send, before any answer arrives.
    OperationNotifier.notifyFailure(this.callback, this.mode, BwOperationType.BW_DEVICE_HISTORY_OPERATION, HistoryResult.STARTED_HISTORY_RETRIEVING, this.device);
  }
}
