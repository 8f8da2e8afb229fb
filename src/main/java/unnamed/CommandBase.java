/*
 * Shared state for commands: controller, caller mode, callback and context are public fields a
 * caller fills in before execute. Readiness requires a non-null controller that is available and
 * enabled.
 */
package unnamed;

import android.content.Context;

public abstract class CommandBase implements Command {
    public BluetoothController controller;
    public CallerMode mode;
    public OperationCallback callback;
    public Context context;
    public CommandBase(Context context) {
        this.context = context;
    }

    @Override
    public Boolean isReady() {
        return controller != null && controller.isAvailable() && controller.isEnabled();
    }

    @Override
    public final OperationCallback getCallback() {
        return callback;
    }
}
