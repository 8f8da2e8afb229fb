/*
 * BleException subtype without a message, so callers can catch it on its own.
 */
package unnamed;

/**
 * This device has no Bluetooth.
 */
public class BluetoothNotSupportedException extends BleException {

    public BluetoothNotSupportedException() {
    }
}
