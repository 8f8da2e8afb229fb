package unnamed;

/**
 * Opening operation results
 */
public enum OpenResult implements Result {
    /**
     * Opening succeeded
     */
    OPEN_SUCCESS,
    /**
     * Opening failed
     */
    OPEN_FAILURE,
    /**
     * Authentication insufficient to perform the action
     */
    AUTH_INSUFFICIENT,
    /**
     * No response has been received from the device
     */
    NO_ANSWER_RECEIVED,
    /**
     * Manipulation detected, blocking time active
     */
    MANIPULATION_AND_BLOCKING_TIME,
    /**
     * Battery state
     */
    BATTERY_STATE,
    /**
     * Error occurred while calculating the access code
     */
    ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE,
    /**
     * Failed to get access
     */
    FAILED_TO_GET_ACCESS,
    /**
     * Waiting for the user to press permanent access
     */
    WAITING_FOR_USER_TO_PRESS_PERMANENT_ACCESS,

    /**
     * Failed to build a packet for sending to the device
     */
    FAILED_TO_BUILD_PACKET,
    /**
     * Sending the permanent access command
     */
    SENDING_PERMANENT_ACCESS_COMMAND,
    /**
     * Sending 'PERMANENT ACCESS' command succeeded
     */
    PERMANENT_ACCESS_SUCCESS,
    /**
     * Sending 'PERMANENT ACCESS' command failed
     */
    PERMANENT_ACCESS_FAILED,
    /**
     * Blocking time is active during the opening process. It is a separate constant from
     * MANIPULATION_AND_BLOCKING_TIME, so handle both.
     */
    OPENING_PROCESS_BLOCKING_TIME
}
