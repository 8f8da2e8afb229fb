package unnamed;

/**
 * History retrieving results
 */
public enum HistoryResult implements Result {
    /**
     * Failure for an unknown reason
     */
    UNKNOWN_FAILURE_REASON,
    /**
     * IOException occurred while writing to the history file
     */
    IOEXCEPTION_WHILE_WRITING_TO_FILE,
    /**
     * Finished reading out the history
     */
    FINISHED_READING_OUT_HISTORY,
    /**
     * Failed to build a packet for sending to the device
     */
    FAILED_TO_BUILD_PACKET,
    /**
     * No response has been received from the device
     */
    NO_ANSWER_RECEIVED,
    /**
     * A packet was sent more than 3 times
     */
    SENT_PACKET_MORE_THAN_3_TIMES,
    /**
     * History retrieving started
     */
    STARTED_HISTORY_RETRIEVING
}
