/*
 * Callbacks of a device scan: each device found arrives with its signal strength, and the end of
 * the scan is reported separately.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * Listener of a device scan. isDeviceInRange tells whether a found device is already in range, so
 * the scan may end early.
 */
public interface ScanListener {

    void onScanFinished();

    void onDeviceFound(BluetoothDevice device, int rssi);

    boolean isDeviceInRange();
}
