package unnamed;

/**
 * File transmission results
 */
public enum FileTransmissionResult implements Result {
    /**
     * Failed to build a packet for sending to the device
     */
    FAILED_TO_BUILD_PACKET,
    /**
     * No response has been received from the device. Several Result enums share this name, and the
     * event text carries only the name, so the text alone does not tell them apart.
     */
    NO_ANSWER_RECEIVED,
    /**
     * File is not readable
     */
    FILE_NOT_READABLE,
    /**
     * File was not found
     */
    FILE_NOT_FOUND,
    /**
     * Failed to process the file
     */
    FAILED_TO_PROCESS_FILE,
    /**
     * Failure for an unknown reason
     */
    UNKNOWN_FAILURE_REASON,
    /**
     * The lock is busy
     */
    LOCK_IS_BUSY,
    /**
     * Unexpected file transmission state
     */
    UNEXPECTED_FILE_TRANSMISSION_STATE,

    /**
     * A packet was sent more than 3 times
     */
    SENT_PACKET_MORE_THAN_3_TIMES,
    /**
     * No more file data, but the lock requests the next packet
     */
    NO_MORE_FILE_DATA_BUT_LOCK_WANTS_NEXT_PACKET,

    /**
     * File data remains, but the lock has received everything
     */
    FILE_DATA_NOT_EMPTY_BUT_LOCK_RECEIVED_ALL,
    /**
     * Transmission didn't succeed
     */
    TRANSMISSION_FAILED,
    /**
     * Transmission has succeeded
     */
    TRANSMISSION_SUCCESS,

    /**
     * A packet counter other than the expected one was received
     */
    WRONG_PACKET_COUNTER_RECEIVED,

    /**
     * Transmission finished, check started
     */
    TRANSMISSION_FINISHED_CHECK_STARTED,
    /**
     * File transmission started
     */
    FILE_TRANSMISSION_STARTED
}
