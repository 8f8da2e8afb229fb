package unnamed;

/**
 * Final outcome passed to onOperationResult. Intermediate steps are sent as Result text through
 * onOperationEvent.
 */
public enum OperationResult {
    /**
     * Operation was successful
     */
    SUCCESS,
    /**
     * Operation failed
     */
    FAILURE
}
