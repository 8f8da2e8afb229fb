package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public final class LollipopGattConnection extends GattConnection {

    //BLE 扫描器
    private BluetoothLeScanner leScanner;

    //扫描回调
    private ScanCallback scanCallback;

    //扫描过滤条件
    private List<ScanFilter> scanFilters;

    //扫描设置
    private ScanSettings scanSettings;

    /**
     * @param context The local context.
     */
    public LollipopGattConnection(Context context) {
        super(context);
        // Fetched again by each scan: while Bluetooth is off the adapter has no scanner.
        // Without an adapter (no Bluetooth) there is no scanner; isSupported() then says false.
        if (adapter != null) {
            this.leScanner = adapter.getBluetoothLeScanner();
        }

        // BLE Device scan settings
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        // Low-latency mode scans most often and uses the most power.
        scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        this.scanSettings = scanSettingsBuilder.build();
        // BLE Device scan filters
        this.scanFilters = new ArrayList<ScanFilter>();
    }

    @Override
    protected final void stopScanning() {
        // Must be the same callback given to startScan, or the platform does not stop that scan.
        this.leScanner.stopScan(this.scanCallback);
    }

    @Override
    protected final LockScanCallback createScanCallback() {
        final LollipopScanCallback lollipopCallback = new LollipopScanCallback(this.listener);
        this.scanCallback = lollipopCallback;
        return lollipopCallback;
    }

    @Override
    protected final void startScanning() {
        this.leScanner = adapter.getBluetoothLeScanner();
        // The filter list is empty, so every advertising device reaches the callback.
        this.leScanner.startScan(this.scanFilters, this.scanSettings, this.scanCallback);
    }
}
