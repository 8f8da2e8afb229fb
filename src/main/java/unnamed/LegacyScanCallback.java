/*
 * Adapts BluetoothAdapter.LeScanCallback to BleCallback, passing on the device and RSSI but not
 * the scan record, and answers isDone from the listener.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Scan callback below API 21: every sighting goes to the listener.
 */
final class LegacyScanCallback implements BluetoothAdapter.LeScanCallback, LockScanCallback {
    private final BleCallback listener;

    LegacyScanCallback(BleCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        listener.onDeviceFound(device, rssi);
    }

    @Override
    public final boolean isDone() {
        // Only a ScanListener can end the scan; with any other listener, isDone always returns
        // false.
        return listener instanceof ScanListener && ((ScanListener) listener).isDeviceInRange();
    }
}
