/*
 * Abstract factory with one creation method per command kind; CommandProvider picks the method by
 * requested base class.
 */
package unnamed;

import android.content.Context;

/**
 * Implements an interface for creating protocol-dependent commands
 */
public interface CommandFactory {
    FindOperationBase createScanCommand(Context context);

    /**
     * Method names differ from return types: the opening command returns a RegistrationBase, and
     * createRegisterCommand returns a LegacyOperationBase.
     */
    RegistrationBase createOpeningCommand(Context context);

    LegacyOperationBase createRegisterCommand(Context context);

    DeviceOperationCommand createAuthenticationCommand(Context context);

    FileTransmissionBase createFileTransmissionCommand(Context context);

    HistoryOperationBase createReadHistoryCommand(Context context);

    AdminAccessCommand createAdminCodeCommand(Context context);

    ConnectionCommand createConnectionCommand(Context context);

    OpenOperationBase createPermanentOpenCommand(Context context);

    RegistrationKeysBase createRegisterKeysCommand(Context context);
}
