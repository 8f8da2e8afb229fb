package unnamed;

/**
 * A scan's platform callback as GattConnection sees it; ScanTimeoutTask ends the scan early once it
 * is done.
 */
public interface LockScanCallback {

    /**
     * True once a lock in range was found.
     */
    boolean isDone();
}
