package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the actual command factory for specific communication type.
 */
public final class CommandFactoryProvider {
    /**
     * Map for storing already created instances of command factories
     */
    private static final Map<CommType, CommandFactory> factories = new HashMap<>();

    /**
     * @param type the communication type
     * @return the command factory for the communication type
     */
    public static CommandFactory getCommandFactory(CommType type) {
        // A factory is built once per type and then reused. NFC has no factory and throws
        // UnsupportedOperationException. A null type throws NullPointerException at the switch.
        CommandFactory factory = factories.get(type);
        if (factory == null) {
            switch (type) {
                case BLE:
                    factory = new BleCommandFactory();
                    break;
                case MOCK:
                    factory = new MockCommandFactory();
                    break;
                default:
                    throw new UnsupportedOperationException(
                            String.format("Command factory for communication type '%s' is not defined.", String.valueOf(type)));
            }
            factories.put(type, factory);
        }

        return factory;
    }
}
