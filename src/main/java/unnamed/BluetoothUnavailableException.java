/*
 * BleException subtype without a message that separates a switched-off adapter from other
 * failures.
 */
package unnamed;

/**
 * Bluetooth is off.
 */
public class BluetoothUnavailableException extends BleException {

    public BluetoothUnavailableException() {
    }
}
