/*
 * Executing it calls disconnectSafely on the GATT connection, so its controller must be a
 * BluetoothControllerImpl.
 */
package unnamed;

import android.content.Context;

public final class BleDisconnectCommand extends ConnectionCommand {
    public BleDisconnectCommand(Context context) {
        super(context);
    }
    @Override
    public final void execute() {
        ((BluetoothControllerImpl) controller).gatt.disconnectSafely();
    }
}
