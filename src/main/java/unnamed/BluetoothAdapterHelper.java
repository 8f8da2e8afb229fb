/*
 * Static helpers called around connecting and disconnecting a GATT connection; only the connect
 * side does any work.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * Adapter housekeeping around a GATT connection.
 */
final class BluetoothAdapterHelper {

    private BluetoothAdapterHelper() {
    }

    /**
     * A running discovery slows down connecting, so it is cancelled first.
     */
    static void beforeConnect(BluetoothAdapter adapter) {
        // A null adapter is skipped.
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    static void beforeDisconnect(BluetoothAdapter adapter) {
    }
}
