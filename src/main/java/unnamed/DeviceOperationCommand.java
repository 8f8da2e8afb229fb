package unnamed;

import android.content.Context;

/**
 * Represents a {@link Command} that manipulates a {@link DeviceRecord}
 */
public abstract class DeviceOperationCommand extends CommandBase {

    /**
     * Set this before execute. The BLE command connects to its address.
     */
    public DeviceRecord device;

    protected DeviceOperationCommand(Context context) {
        super(context);
    }
}
