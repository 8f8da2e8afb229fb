package unnamed;

/**
 * BW library event types
 */
public enum BwEventType {

    /**
     * Communication power state has changed
     */
    COMMUNICATION_POWER_STATE_CHANGED,
    /**
     * Fires when operation starts.
     */
    BW_DEVICE_OPERATION_STARTED,
    /**
     * Fires when operation finished.
     */
    BW_DEVICE_OPERATION_FINISHED,
    /**
     * Delivers operation progress updates.
     */
    BW_DEVICE_OPERATION_PROGRESS_UPDATE;

    /**
     * Built from super.toString(), so overriding toString does not change the key.
     */
    public final String key;

    BwEventType() {
        this.key = ClassNameUtil.qualifyEnumName(BwEventType.class, super.toString());
    }

    /**
     * Matches the last segment of a key to a constant name. An unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    public static BwEventType fromString(String value) {
        return valueOf(ClassNameUtil.lastSegment(value));
    }
}
