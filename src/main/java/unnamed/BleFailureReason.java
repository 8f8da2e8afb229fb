package unnamed;

/**
 * BLE failure reasons
 */
public enum BleFailureReason implements Result {
    /**
     * Failed to build a packet for sending to the device
     */
    FAILED_TO_BUILD_PACKET,
    /**
     * No response has been received from the device
     */
    NO_ANSWER_RECEIVED,
    /**
     * Failure for an unknown reason
     */
    UNKNOWN_REASON_FAILURE,
    /**
     * Radio communication exception
     */
    RADIO_COMM_EXCEPTION,
    /**
     * No SmartReady service was discovered
     */
    NO_SMARTREADY_SERVICE_DISCOVERED,
    /**
     * Failed to subscribe to at least one characteristic
     */
    FAILED_TO_SUBSCRIBE_TO_AT_LEAST_ONE_CHARA
}
