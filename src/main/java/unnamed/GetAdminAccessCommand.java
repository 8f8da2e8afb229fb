/*
 * Mock admin access command: always ready. On execute, it marks the device's permanent access
 * successful, then fires an admin-access-state event and a success result.
 */
package unnamed;

import android.content.Context;

/**
 * Mock admin access command that reports admin access as granted
 */
public final class GetAdminAccessCommand extends AdminAccessCommand {
    public GetAdminAccessCommand(Context context) {
        super(context);
    }

    @Override
    public final Boolean isReady() {
        return Boolean.TRUE;
    }

    @Override
    public final void execute() {
        // device must be set beforehand; a null device throws here before any callback fires.
        device.permanentAccessState = AccessCheckResult.ACCESS_SUCCESSFUL;
        OperationNotifier.notifyFailure(callback, mode, BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION, AdminAccessResult.ADMIN_ACCESS_STATE_RECEIVED, device);
        OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION, OperationResult.SUCCESS);
    }
}
