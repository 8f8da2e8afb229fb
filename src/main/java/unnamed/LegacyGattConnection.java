/*
 * Scans with the adapter's LE scan calls from before API 21. createScanCallback stores the
 * callback that startScanning and stopScanning then use.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

@TargetApi(19)
public final class LegacyGattConnection extends GattConnection {
    private BluetoothAdapter.LeScanCallback scanCallback;

    public LegacyGattConnection(Context context) {
        super(context);
    }

    @Override
    protected final LockScanCallback createScanCallback() {

        final LegacyScanCallback scanner = new LegacyScanCallback(listener);
        this.scanCallback = scanner;
        return scanner;
    }

    @Override
    protected final void startScanning() {
        // The boolean result of startLeScan becomes scanning, which startScan checks to detect a
        // scan that failed to start.
        scanning = adapter.startLeScan(scanCallback);
    }

    @Override
    protected final void stopScanning() {
        adapter.stopLeScan(scanCallback);
    }
}
