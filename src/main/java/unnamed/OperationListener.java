/*
 * Callback set an operation drives: a start notice, a finish carrying a result string and the
 * device, and a final success-or-failure result.
 */
package unnamed;

public interface OperationListener {


    void onOperationStarted(CallerMode mode,
                            BwOperationType type);


    void onOperationFinished(CallerMode mode,
                             BwOperationType type,
                             String resultValue,
                             DeviceRecord device);


    void onOperationResult(CallerMode mode,
                           BwOperationType type,
                           OperationResult result);
}
