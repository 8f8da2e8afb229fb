package unnamed;

/**
 * The physical interface the obtained controller communicates over
 */
public enum CommType {
    /** Over bluetooth low energy */
    BLE,
    /** Over near field communication */
    NFC,
    /**
     * Mock communication
     */
    MOCK
}
