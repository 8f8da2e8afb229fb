/*
 * Checks a BW unit over the GATT connection taken from the controller in the constructor.
 * startSync sends BW_UNIT_SYNC. handleResponse accepts the reply only when its MAC field passes
 * BwDeviceUtils.isBwMacPrefix: it then stores the MAC and advertisement bytes on the device record
 * and notifies SUCCESS. Any other reply, or a MAC with another prefix, sets failed and
 * disconnects. start closes the connection and reconnects; if failed is set or the connection is
 * disabled, it returns the connection to IDLE and notifies FAILURE instead.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Authenticates a BW unit by syncing its MAC address and advertisement data.
 */
public class AuthenticationOperation extends BleOperation
{
    private final BleAuthenticationCommand data;
    public static final String TAG = AuthenticationOperation.class.getSimpleName();

    public AuthenticationOperation(final OperationCallback callback, final CallerMode mode, final BleAuthenticationCommand data)
    {
        super(callback, mode);

        this.data = data;
        this.device = data.device;
        // The cast means a non-null controller of any other class makes the constructor throw
        // ClassCastException.
        this.connection = ((BluetoothControllerImpl) data.controller).gatt;
    }

    @Override
    public final void onConnected(final BluetoothDevice device)
    {
        super.onConnected(device);
    }

    @Override
    protected final BwOperationType getOperationType() {
        return BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION;
    }

    @Override
    public final void start(BluetoothDevice device)
    {
        // With no connection the method goes straight to the FAILURE notice.
        if(this.connection != null){
            this.connection.close();

            // handleResponse sets failed when it rejects a reply, so after a rejection start no
            // longer reconnects and ends in FAILURE.
            if(!failed && this.connection.isEnabled())
            {
                this.connection.reconnect(device);
                return;
            }
            connection.setState(ConnectionState.IDLE);
        }

        OperationNotifier.notifyResult(context, session, BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION, OperationResult.FAILURE);

    }

    @Override
    protected final void handleResponse(final ParsedPacket packet) {
        // BW_UNIT_SYNC: MAC and advertisement data are stored as serial number and admin code
        if(packet.command.equals(BwCommand.BW_UNIT_SYNC))
        {
            final byte[] macAddress = packet.fields.get(DataField.MAC_BWUNIT);
            final byte[] advertisementData = packet.fields.get(DataField.ADV_DATA_BWUNIT);
            if (BwDeviceUtils.isBwMacPrefix(macAddress)) {
                this.device.serialNumber = macAddress;
                this.device.adminCode = advertisementData;

                OperationNotifier.notifyResult(context, this.session, BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION, OperationResult.SUCCESS);
            }
            else
            {
                this.failed = true;
                this.connection.disconnect();
            }
        }
        else
        {
            this.failed = true;
            this.connection.disconnect();
        }
    }

    @Override
    public final void onDescriptorWritten(final boolean b, final UUID uuid) {
        super.onDescriptorWritten(b, uuid);
    }

    @Override
    public final void onPacketWriteFailed(final byte[] data) {
        super.onPacketWriteFailed(data);
    }

    @Override
    public final void startSync()
    {
        beginCommand(BwCommand.BW_UNIT_SYNC);
    }

    @Override
    public final void onDisconnectComplete() {
        super.onDisconnectComplete();
    }
}
