/*
 * Maps each command kind that CommandFactory defines to its BLE implementation, and builds a new
 * instance on every call. CommandProvider calls these methods only on a cache miss and keeps the
 * result per command class and CommType.BLE, so each command object is normally reused after its
 * first creation.
 */
package unnamed;

import android.content.Context;

/**
 * Implements a command factory, producing commands for ble communication
 */
public final class BleCommandFactory implements CommandFactory {

    @Override
    public final FindOperationBase createScanCommand(Context context) {
        return new FindDeviceOperation(context);
    }

    @Override
    public final RegistrationBase createOpeningCommand(Context context) {
        // The opening command is a SerialNumberSyncOperation; permanent opening comes from
        // createPermanentOpenCommand instead.
        return new SerialNumberSyncOperation(context);
    }

    @Override
    public final LegacyOperationBase createRegisterCommand(Context context) {
        return new LegacyOperation(context);
    }

    @Override
    public final DeviceOperationCommand createAuthenticationCommand(Context context) {
        return new BleAuthenticationCommand(context);
    }

    @Override
    public final FileTransmissionBase createFileTransmissionCommand(Context context) {
        return new DfuInitOperation(context);
    }

    @Override
    public final HistoryOperationBase createReadHistoryCommand(Context context) {
        return new StartHistoryOperation(context);
    }

    @Override
    public final AdminAccessCommand createAdminCodeCommand(Context context) {
        // BleAdminAccessCommand enforces a 3-byte admin code and a 4-byte serial number in its
        // setters.
        return new BleAdminAccessCommand(context);
    }

    @Override
    public final ConnectionCommand createConnectionCommand(Context context) {
        // The connection command produced here only disconnects when executed.
        return new BleDisconnectCommand(context);
    }

    @Override
    public final OpenOperationBase createPermanentOpenCommand(Context context) {
        return new PermanentOpenOperation(context);
    }

    @Override
    public final RegistrationKeysBase createRegisterKeysCommand(Context context) {
        return new RegisterKeysOperation(context);
    }
}
