package unnamed;

/**
 * Allows firing callback events
 */
public final class OperationNotifier {
    /**
     * Fire power event (PowerChanged)
     *
     * @param callback as a way the client can be notified of the events
     * @param mode     the caller mode
     * @param event    the power event
     */
    public static void notifyPowerEvent(OperationCallback callback, CallerMode mode, PowerEvent event) {
        // Every method here calls the callback directly on the caller's thread. A null callback
        // throws NullPointerException.
        callback.onStateChanged(mode, event);
    }

    /**
     * Fires operation result changed event
     *
     * @param callback      as a way the client can be notified of the events
     * @param mode          the caller mode
     * @param operationType what operation it is (opening, registering etc.)
     * @param result        the operation result
     */
    public static void notifyResult(OperationCallback callback, CallerMode mode, BwOperationType operationType, OperationResult result) {
        callback.onOperationResult(mode, operationType, result);
    }

    /**
     * Fires an operation event carrying the given reason
     *
     * @param callback      as a way the client can be notified of the events
     * @param mode          the caller mode
     * @param operationType what operation it is (opening, registering etc.)
     * @param reason        value to return
     * @param record        the device the event refers to
     */
    public static void notifyFailure(OperationCallback callback, CallerMode mode, BwOperationType operationType, Result reason, DeviceRecord record) {
        // This fires for any reason, not only failures. For the shown enums the text is the
        // constant name, such as "ADMIN_ACCESS_STATE_RECEIVED". A null reason becomes the text
        // "null".
        callback.onOperationEvent(mode, operationType, String.valueOf(reason), record);
    }
}
