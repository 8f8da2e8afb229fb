/*
 * Records what the operation machinery reports to a listener so tests can poll and assert on it:
 * each finished event name with its latest device record, whether a start was seen, and the result
 * for one chosen operation type.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A UI-side listener for the tests: keeps the event names and the result of one operation type.
 */
class OperationRecorder implements ValidatingListener {
    final List<String> events = new CopyOnWriteArrayList<>();
    final BwOperationType type;
    volatile OperationResult result;
    volatile DeviceRecord device;
    volatile boolean started;
    boolean valid = true;

    OperationRecorder(BwOperationType type) {
        this.type = type;
    }

    @Override
    public void onOperationStarted(CallerMode mode, BwOperationType type) {
        started = true;
    }

    @Override
    public void onOperationFinished(CallerMode mode, BwOperationType type, String event, DeviceRecord device) {
        events.add(event);
        this.device = device;
    }

    @Override
    public void onOperationResult(CallerMode mode, BwOperationType type, OperationResult result) {
        // Results for other operation types are ignored, so done() waits only for the type given
        // to the constructor.
        if (type == this.type) {
            this.result = result;
        }
    }

    @Override
    public boolean isValid(DeviceRecord record) {
        return valid;
    }

    boolean done() {
        return result != null;
    }
}
