package unnamed;

/**
 * Notification subscription results
 */
public enum NotificationResult implements Result {
    /**
     * Subscribed to notifications
     */
    SUBSCRIBED_TO_NOTIFICATION
}
