/*
 * Operation listener that also reports elapsed time and per-device readiness and support.
 */
package unnamed;

public interface DeviceSession extends OperationListener {
    long getElapsedTime();

    boolean isReadyFor(DeviceRecord device);

    boolean isSupported(DeviceRecord device);
}
