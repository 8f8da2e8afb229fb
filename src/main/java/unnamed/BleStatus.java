package unnamed;

/**
 * Status of the bluetooth controller
 */

public enum BleStatus implements Result {
    /**
     * the controller advertises
     */
    ADVERTISING,
    /**
     * the controller has a connection
     */
    CONNECTED,
    /**
     * the controller does not have a connection
     */
    DISCONNECTED,
    /**
     * registering succeeded
     */
    REGISTER_SUCCESS,
    /**
     * registering failed
     */
    REGISTER_FAILURE,
    /**
     * a device was subscribed to a characteristic
     */
    BLE_DEVICE_SUBSCRIBED_TO_CHARA,
    /**
     * the scan was started
     */
    SCAN_STARTED,
    /**
     * the scan was finished
     */
    SCAN_FINISHED,
    /**
     * a lock to connect to was found
     */
    FOUND_LOCK_TO_CONNECT_TO,
    /**
     * services were discovered
     */
    SERVICES_DISCOVERED,
    /**
     * the controller is connected and ready
     */
    CONNECTED_AND_READY,

    /**
     * Failed to build a packet for sending to the device
     */
    FAILED_TO_BUILD_PACKET,

    /**
     * No response has been received from the device
     */
    NO_ANSWER_RECEIVED,
}
