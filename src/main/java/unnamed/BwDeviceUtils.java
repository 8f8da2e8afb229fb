/*
 * Recognises the lock among Bluetooth devices by its advertised name and the first three bytes of
 * its address.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public final class BwDeviceUtils {
    public static boolean isBwMacPrefix(byte[] macBytes) {
        return macBytes.length == 6 && macBytes[0] == 0x30 && macBytes[1] == 0x42 && macBytes[2] == 0x25;
    }

    public static boolean isBwDevice(BluetoothDevice device) {
        String macWithoutColons = device.getAddress().replaceAll(":", "");
        // The name is tested first, so other devices' addresses are never parsed.
        return "BW-1".equals(device.getName()) && isBwMacPrefix(HexUtil.hexToBytes(macWithoutColons));
    }
}
