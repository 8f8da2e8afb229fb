/*
 * Base unchecked exception of the Bluetooth layer; the adapter-state exceptions extend it.
 */
package unnamed;

/**
 * A Bluetooth LE failure of the transport (unchecked: connect and findCharacteristic callers catch
 * it without a throws clause).
 */
public class BleException extends RuntimeException {

    public BleException() {
    }

    public BleException(String message) {
        super(message);
    }
}
