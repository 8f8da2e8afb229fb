/*
 * Admin access command for BLE. Its setters accept only a 3-byte admin code and a 4-byte serial
 * number. On execute, it attaches a GetAdminAccessOperation to the controller's GATT connection
 * and starts a sync-word exchange that carries the serial number.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Objects;

public final class BleAdminAccessCommand extends AdminAccessCommand {

    @Override
    public final void setAdminCode(byte[] data) {
        // Null or any length other than three throws before the field changes.
        if (data == null || data.length != 3) {
            throw new IllegalArgumentException(
                    "Admin code is null or length is incorrect!");
        } else {
            super.setAdminCode(data);
        }
    }

    @Override
    public final void setSerialNumber(byte[] data) {
        if (data == null || data.length != 4) {
            throw new IllegalArgumentException(
                    "Serial number is null or length is incorrect!");
        } else {
            super.setSerialNumber(data);
        }
    }

    public BleAdminAccessCommand(Context context) {
        super(context);
    }

    @Override
    public final void execute() {
        // The controller must be a BluetoothControllerImpl; any other controller throws
        // ClassCastException here.
        GattConnection gatt = ((BluetoothControllerImpl) controller).gatt;

        GetAdminAccessOperation operation = new GetAdminAccessOperation(callback, mode, this);
        // The operation becomes the GATT listener before the command is sent, so replies reach it.
        gatt.setListener(operation);
        operation.setHandler(new Handler());

        gatt.setHandler(new GattHandler(Objects.requireNonNull(gatt)));

        HashMap<DataField, byte[]> data = new HashMap<>();
        data.put(DataField.SERIAL_NUMBER, this.serialNumber);

        operation.beginCommandWithParams(BwCommand.BW_SYNC_WORD, data, 3);
    }
}
