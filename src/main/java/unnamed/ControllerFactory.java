package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory for creating instances of {@link BluetoothController}
 */
public final class ControllerFactory {

    /**
     * The identifying string for the class
     */
    public static final String TAG = ControllerFactory.class.getSimpleName();

    /**
     * Map for storing already created instances of {@link BluetoothController}
     */
    private static Map<CommType, BluetoothController> controllers = new HashMap<>();

    /**
     * Holds static access only.
     */
    private ControllerFactory() {
    }

    /**
     * Creates an instance of {@link BluetoothController}
     *
     * @param context current context
     * @param type    the communication type
     * @return the instance
     */
    public static synchronized BluetoothController getController(Context context,
                                                                 CommType type) {

        // There is one controller per type for the life of the process. Later calls get the
        // instance built with the first call's context.
        if (!controllers.containsKey(type)) {
            BluetoothController controller;

            // A null type throws NullPointerException here.
            switch (type) {
                case BLE:
                    controller = new BluetoothControllerImpl(context);
                    break;
                case NFC:
                    controller = new NfcController(context);
                    break;
                case MOCK:
                    controller = new MockController(context);
                    break;
                default:
                    // Reached only if a constant is added to CommType without a case here.
                    throw new UnsupportedOperationException(
                            String.format("Unknown controller type: %s", type));
            }

            controllers.put(type, controller);
        }

        return controllers.get(type);
    }
}
