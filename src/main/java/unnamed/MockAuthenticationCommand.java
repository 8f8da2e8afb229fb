package unnamed;

import android.content.Context;

/**
 * Mock authentication command that always reports success
 */
public class MockAuthenticationCommand extends DeviceOperationCommand {
    /**
     * The identifying string for the class
     */
    public static final String TAG = MockAuthenticationCommand.class.getSimpleName();
    public MockAuthenticationCommand(Context context) {
        super(context);
    }

    @Override
    public final void execute() {
        // Reports SUCCESS synchronously without touching the device or a controller.
        OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION, OperationResult.SUCCESS);
    }

    @Override
    public final Boolean isReady() {
        // Always ready, so no controller needs to be assigned.
        return true;
    }
}
