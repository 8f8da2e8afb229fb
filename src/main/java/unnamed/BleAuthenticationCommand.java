package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Objects;

public class BleAuthenticationCommand extends DeviceOperationCommand {
    /**
     * The identifying string for the class
     */
    public static final String TAG = BleAuthenticationCommand.class.getSimpleName();

    public BleAuthenticationCommand(Context context) {
        super(context);
    }

    /**
     * Executes a connection attempt
     * - set a new handler for GATT operations
     * - set the authentication operation as GATT listener
     * - connect to the device address
     */
    @Override
    public final void execute() {
        Thread.currentThread().getName();

        // The controller must be a BluetoothControllerImpl, or this throws ClassCastException.
        final GattConnection gatt = ((BluetoothControllerImpl) controller).gatt;

        gatt.setHandler(new GattHandler(Objects.requireNonNull(gatt)));

        AuthenticationOperation operation = new AuthenticationOperation(this.callback, this.mode, this);

        // The listener is set before connect, so connection callbacks reach this operation.
        gatt.setListener(operation);

        operation.setHandler(new Handler());

        try {
            // A null device throws NullPointerException, which is not caught here.
            gatt.connect(this.device.address);
        } catch (BleException e) {
            // Only BleException becomes a FAILURE result. Other exceptions propagate to the
            // caller.
            OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION, OperationResult.FAILURE);
        }
    }
}
