/*
 * Collects BW devices reported by a scan. Each onDeviceFound call for a device that
 * BwDeviceUtils.isBwDevice accepts adds the device to devices once. It also adds the RSSI sample
 * to that address's history in rssiByAddress and reports the record with its filtered RSSI and
 * percentage. onScanFinished notifies SUCCESS, and isDeviceInRange checks the stored records
 * against the registered DistanceEstimator. No packets are exchanged, so handleResponse only
 * throws.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Scans for BW devices and reports each found device with its filtered signal strength.
 */
public class FindingOperation extends BleOperation implements ScanListener
{
    private final List<DeviceRecord> devices = new ArrayList<>();
    /**
     * Every RSSI sample seen per address, sorted in place on each new sample and never trimmed.
     */
    private final HashMap<String, List<Integer>> rssiByAddress = new HashMap<>();
    public static final String TAG = FindingOperation.class.getSimpleName();

    /**
     * Creates a new instance of {@link FindingOperation}.
     *
     * @param callback
     * Receiver of the messages during different steps of operation.
     *
     * @param callerMode
     * Caller mode of the operation.
     */
    public FindingOperation(final OperationCallback callback, final CallerMode callerMode) {
        super(callback, callerMode);
    }

    @Override
    protected final BwOperationType getOperationType() {
        return BwOperationType.BW_DEVICE_FINDING_OPERATION;
    }

    @Override
    protected final void handleResponse(final ParsedPacket packet) {
        throw new UnsupportedOperationException("Something unexpected happened! We are not supposed to receive any response during FINDING operation");
    }

    @Override
    public final void onScanFinished() {
        OperationNotifier.notifyResult(context, session, BwOperationType.BW_DEVICE_FINDING_OPERATION, OperationResult.SUCCESS);
    }

    @Override
    public final void onDeviceFound(final BluetoothDevice device, final int rssi) {
        if (BwDeviceUtils.isBwDevice(device)) {
            if(device == null) {
                throw new IllegalArgumentException("Bluetooth device cannot has null value");
            }

            final DeviceRecord newDevice = new DeviceRecord(device.getName());
            newDevice.address = device.getAddress();

            if(!devices.contains(newDevice))
            {
                devices.add(newDevice);
            }

            // Median of the sorted RSSI samples, with the lowest and highest tenth cut off
            List<Integer> rssiList = rssiByAddress.get(newDevice.address);
            if(rssiList == null)
            {
                rssiList = new ArrayList<>();
                rssiByAddress.put(newDevice.address, rssiList);
            }
            rssiList.add(rssi);
            Collections.sort(rssiList);
            // Trimming works on a subList view, so the stored list keeps all samples. Example: 12
            // samples give stripe 1, leaving the 10 middle values at sorted indices 1 to 10, and
            // the result is the mean of the 5th and 6th of those. Fewer than 10 samples are not
            // trimmed.
            int stripe = rssiList.size() / 10;
            if(stripe > 0)
                rssiList = rssiList.subList(stripe, rssiList.size() - stripe);
            final int size = rssiList.size();
            final double filtered = (size % 2 == 0) ? ((double)rssiList.get((size / 2) - 1) + rssiList.get(size / 2)) / 2 : rssiList.get(size / 2);


            // Duplicates are judged by DeviceRecord.equals, so one equal record is stored;
            // lastIndexOf finds it, and the values land on the stored record rather than on the
            // fresh newDevice.
            final DeviceRecord deviceRecord = devices.get(devices.lastIndexOf(newDevice));
            deviceRecord.progress = filtered;
            // progress keeps the filtered RSSI as a double, while counter gets its percentage,
            // computed from the value truncated to int.
            deviceRecord.counter = RssiUtils.rssiToPercent((int)filtered);

            OperationNotifier.notifyFailure(context, session, BwOperationType.BW_DEVICE_FINDING_OPERATION, DeviceFoundResult.BW_DEVICE_FOUND, deviceRecord);
        }
    }

    @Override
    public final boolean isDeviceInRange() {
        final DistanceEstimator estimator = DistanceEstimatorRegistry.getEstimator();

        if (!devices.isEmpty()) {
            for (final DeviceRecord record : devices) {
                // Returns true as soon as one record's filtered RSSI falls in a zone whose isNear
                // is true; with no records the answer is false.
                if (estimator.estimateZone(record.progress).isNear()) {
                    return true;
                }
            }

            return false;
        }
        return false;
    }
}
