/*
 * A BleException subtype that carries no message and no cause.
 */
package unnamed;

/**
 * The scan did not start.
 */
public class ScanStartException extends BleException {

    public ScanStartException() {
    }
}
