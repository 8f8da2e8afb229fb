package unnamed;

/**
 * Admin access events. GetAdminAccessCommand sends them as reason text through
 * OperationNotifier.notifyFailure.
 */
public enum AdminAccessResult implements Result {
    /**
     * Battery state received from a device
     */
    BATTERY_STATE_RECEIVED,
    /**
     * Lock is under manipulation
     */
    LOCK_UNDER_MANIPULATION,
    /**
     * Failed to calculate the admin code
     */
    FAILED_CALCULATE_ADMIN_CODE,
    /**
     * Received information about admin access to the device
     */
    ADMIN_ACCESS_STATE_RECEIVED
}
