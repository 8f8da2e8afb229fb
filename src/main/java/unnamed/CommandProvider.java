package unnamed;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the actual instance of command based on the command class and the communication type
 */
public class CommandProvider {
    /**
     * The identifying string for the class
     */
    private static final String TAG = CommandProvider.class.getSimpleName();
    /**
     * Cache for storing already created commands
     */
    private static final Map<Pair<? extends Class<? extends Command>, CommType>, Command> commandCache = new HashMap<>();

    /**
     * @param context     the current context
     * @param commandType the type of command that should be returned
     * @param type        the communication type
     * @param <T>         the actual command type
     * @return the command instance
     */
    public static <T extends Command> T getCommand(Context context, Class<T> commandType, CommType type) {
        // android.util.Pair compares by content, so a freshly built key still finds the cached
        // entry.
        Pair<Class<T>, CommType> key = Pair.create(commandType, type);

        // Cached commands are shared. Public fields such as controller, mode, callback and device
        // stay as the last caller left them.
        Command command = commandCache.get(key);
        if (command == null) {
            // For NFC this throws before any command is built.
            CommandFactory factory = CommandFactoryProvider.getCommandFactory(type);

            // Matching is by exact class. A concrete class such as BleAuthenticationCommand.class
            // matches nothing and ends in the exception below.
            if (FindOperationBase.class.equals(commandType)) {
                command = factory.createScanCommand(context);
            }

            if (RegistrationBase.class.equals(commandType)) {
                command = factory.createOpeningCommand(context);
            }

            if (LegacyOperationBase.class.equals(commandType)) {
                command = factory.createRegisterCommand(context);
            }

            if (DeviceOperationCommand.class.equals(commandType)) {
                command = factory.createAuthenticationCommand(context);
            }

            if (FileTransmissionBase.class.equals(commandType)) {
                command = factory.createFileTransmissionCommand(context);
            }

            if (HistoryOperationBase.class.equals(commandType)) {
                command = factory.createReadHistoryCommand(context);
            }

            if (AdminAccessCommand.class.equals(commandType)) {
                command = factory.createAdminCodeCommand(context);
            }

            if (ConnectionCommand.class.equals(commandType)) {
                command = factory.createConnectionCommand(context);
            }

            if (OpenOperationBase.class.equals(commandType)) {
                command = factory.createPermanentOpenCommand(context);
            }

            if (RegistrationKeysBase.class.equals(commandType)) {
                command = factory.createRegisterKeysCommand(context);
            }

            if (command == null) {
                throw new UnsupportedOperationException(String.format("Unknown command type: '%s'", String.valueOf(commandType)));
            }

            // Only successfully built commands are cached, so a failed lookup is retried on the
            // next call.
            commandCache.put(key, command);
        }

        // The cast holds because each branch calls the factory method whose return type is the
        // requested class.
        return (T) command;
    }
}
