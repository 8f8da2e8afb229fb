package unnamed;

import android.content.Context;

/**
 * Represents admin access command that allows to execute other admin commands
 */
public abstract class AdminAccessCommand extends CommandBase {
    /**
     * Set this before execute. GetAdminAccessCommand writes to it and throws NullPointerException
     * when it is null.
     */
    public DeviceRecord device;

    byte[] serialNumber;
    public byte[] adminCode;
    public AdminAccessCommand(Context context) {
        super(context);
    }

    public void setSerialNumber(byte[] serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setAdminCode(byte[] adminCode) {
        this.adminCode = adminCode;
    }
}
