package unnamed;

/**
 * Registering operation results
 */
public enum RegisterResult implements Result {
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
    FAILED_TO_SUBSCRIBE_TO_AT_LEAST_ONE_CHARA,

    /**
     * Error occurred while calculating the access code
     */
    ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE,
    /**
     * Failed to build a packet for sending to the device
     */
    FAILED_TO_BUILD_PACKET,
    /**
     * No response has been received from the device
     */
    NO_ANSWER_RECEIVED,
    /**
     * Failure for an unknown reason. It is separate from UNKNOWN_REASON_FAILURE above, so handle
     * both names.
     */
    UNKNOWN_FAILURE_REASON,
    /**
     * Register operation failed
     */
    REGISTER_FAILED,
    /**
     * Register operation succeeded
     */
    REGISTER_SUCCESS,
    /**
     * Error, given key value already exists in the storage
     */
    REGISTER_ERROR_KEY_ALREADY_EXIST,
    /**
     * Error, given key value is invalid
     */
    REGISTER_ERROR_KEY_INVALID,
    /**
     * Error, no free space in the storage
     */
    REGISTER_ERROR_NOT_ENOUGH_MEMORY
}
