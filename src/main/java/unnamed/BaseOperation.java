/*
 * Abstract operation callback that keeps the OperationListener set through setOperation, for
 * subclasses to report to.
 */
package unnamed;

public abstract class BaseOperation implements OperationCallback {

    protected OperationListener operation;

    public final void setOperation(OperationListener listener) {
        operation = listener;
    }
}
