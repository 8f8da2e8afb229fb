package unnamed;

/**
 * Finding operation results
 */
public enum DeviceFoundResult implements Result {
    /**
     * A device was found
     */
    BW_DEVICE_FOUND
}
