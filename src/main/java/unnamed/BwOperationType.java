package unnamed;

/**
 * To separate what kind of operation is performed
 */
public enum BwOperationType {
    /**
     * Device finding operation type
     */
    BW_DEVICE_FINDING_OPERATION,
    /**
     * Opening operation type
     */
    BW_DEVICE_OPENING_OPERATION,
    /**
     * Register operation type
     */
    BW_DEVICE_REGISTERING_OPERATION,
    /**
     * Authentication operation type, reported by both authentication commands
     */
    BW_DEVICE_AUTHENTICATION_OPERATION,
    /**
     * File transmission operation type
     */
    BW_DEVICE_FILE_TRANSMISSION_OPERATION,
    /**
     * History retrieving operation type
     */
    BW_DEVICE_HISTORY_OPERATION,
    /**
     * Get admin access operation type
     */
    BW_DEVICE_GET_ADMIN_ACCESS_OPERATION,
    /**
     * Register operation type, QR code version
     */
    BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION
}
