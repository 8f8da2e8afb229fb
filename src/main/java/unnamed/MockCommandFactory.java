/*
 * Supplies mock commands in place of BLE ones for CommType.MOCK, and builds a new instance on each
 * call; CommandProvider caches them per command class. The outcomes are fixed by the classes
 * chosen here; for example, the admin code command reports access granted and the connection
 * command does nothing.
 */
package unnamed;

import android.content.Context;

/**
 * Implements a command factory, producing mocks.
 */
public final class MockCommandFactory implements CommandFactory {

    @Override
    public final FindOperationBase createScanCommand(Context context) {
        return new DemoFindOperation(context);
    }

    @Override
    public final RegistrationBase createOpeningCommand(Context context) {
        return new OpeningSuccessOperation(context);
    }

    @Override
    public final LegacyOperationBase createRegisterCommand(Context context) {
        return new LegacyRegisterFailOperation(context);
    }

    @Override
    public final DeviceOperationCommand createAuthenticationCommand(Context context) {
        return new MockAuthenticationCommand(context);
    }

    @Override
    public final FileTransmissionBase createFileTransmissionCommand(Context context) {
        return new FailingOperation(context);
    }

    @Override
    public final HistoryOperationBase createReadHistoryCommand(Context context) {
        return new HistoryFailOperation(context);
    }

    @Override
    public final AdminAccessCommand createAdminCodeCommand(Context context) {
        // GetAdminAccessCommand marks the device's access successful and reports success without
        // contacting any hardware.
        return new GetAdminAccessCommand(context);
    }

    @Override
    public final ConnectionCommand createConnectionCommand(Context context) {
        // MockConnectionCommand is always ready, and its execute does nothing.
        return new MockConnectionCommand(context);
    }

    @Override
    public final OpenOperationBase createPermanentOpenCommand(Context context) {
        return new NoOpOperation(context);
    }

    @Override
    public final RegistrationKeysBase createRegisterKeysCommand(Context context) {
        return new DemoRegisterOperation(context);
    }
}
