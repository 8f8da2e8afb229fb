/*
 * Adapts Android's API 21 BLE scan callback to BleCallback. Single and batched results each pass
 * device and RSSI to onDeviceFound, and isDone lets the scan stop early.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * Scan callback from API 21: every sighting goes to the listener.
 */
@TargetApi(21)
final class LollipopScanCallback extends ScanCallback implements LockScanCallback {
    private final BleCallback listener;

    LollipopScanCallback(BleCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        listener.onDeviceFound(result.getDevice(), result.getRssi());
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            listener.onDeviceFound(result.getDevice(), result.getRssi());
        }
    }

    @Override
    public final boolean isDone() {
        // Only a ScanListener can report a lock in range; with any other listener, isDone is
        // always false.
        return listener instanceof ScanListener && ((ScanListener) listener).isDeviceInRange();
    }
}
