package unnamed;

/**
 * Receives events and results of operations.
 */
public interface OperationCallback
{
    /**
     * Called when a power event occurs.
     *
     * @param mode
     * Caller mode of the operation.
     *
     * @param event
     * Event type described by {@link PowerEvent}.
     */
    void onStateChanged(final CallerMode mode, final PowerEvent event);

    /**
     * Called when an operation reports an event.
     *
     * @param mode
     * Caller mode of the operation.
     *
     * @param type
     * Type of an operation described by {@link BwOperationType}.
     *
     * @param event
     * String representation of the event.
     *
     * @param device
     * Device the event refers to.
     */
    void onOperationEvent(CallerMode mode, BwOperationType type, String event, DeviceRecord device);

    /**
     * Called when an operation reports its result.
     *
     * @param mode
     * Caller mode of the operation.
     *
     * @param operationType
     * Type of an operation described by {@link BwOperationType}.
     *
     * @param result
     * Result of the operation.
     */
    void onOperationResult(final CallerMode mode, final BwOperationType operationType, final OperationResult result);

    /**
     * Called when an operation starts.
     *
     * @param type
     * Type of an operation described by {@link BwOperationType}.
     */
    void onOperationStarted(final BwOperationType type);
}
