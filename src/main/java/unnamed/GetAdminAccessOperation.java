/*
 * Gets admin access in two exchanges, dispatching on the command of each reply. The BW_SYNC_WORD
 * reply stores battery state, the manipulation flag and blocking time on the device. Unless
 * manipulation is flagged, it then computes an admin code with BwLibrary.computeBlockSimple and
 * sends it with ADMIN_RIGHT. The ADMIN_RIGHT reply stores the access check state and ends the
 * operation. this.device and request.device are the same record, set in the constructor.
 */
package unnamed;

import com.dorririo.keyapp.wrapper.BwLibrary;

import java.util.HashMap;

/**
 * Requests admin access on a lock: reads the sync word, calculates the admin code and sends it.
 */
public final class GetAdminAccessOperation extends BleOperation
{
    private BleAdminAccessCommand request;

    public GetAdminAccessOperation(final OperationCallback callback, final CallerMode callerMode, final BleAdminAccessCommand request) {
        super(callback, callerMode);
        this.request = request;
        this.connection = ((BluetoothControllerImpl)request.controller).gatt;
        this.device = request.device;

    }

    @Override
    protected final BwOperationType getOperationType() {
        return BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION;
    }

    @Override
    protected final void handleResponse(final ParsedPacket packet) {
        final BwCommand command = packet.command;

        switch(command)
        {
            case BW_SYNC_WORD:
            {
                final byte batteryState = packet.fields.get(DataField.BATTERY_STATE)[0];
                final byte isManipulation = packet.fields.get(DataField.MANIPULATION)[0];
                final byte blockingTime = packet.fields.get(DataField.BLOCKING_TIME)[0];

                this.request.device.state = batteryState;
                // device.admin is set from the manipulation byte; when it is true, only the
                // LOCK_UNDER_MANIPULATION event is sent and no ADMIN_RIGHT follows.
                this.request.device.admin = (isManipulation != 0);
                // Masking with 0xFF reads the byte unsigned, so 0xF0 becomes 240 rather than -16.
                this.request.device.retryCount = (0xFF & blockingTime);

                if (this.request.device.admin)
                {
                    OperationNotifier.notifyFailure(context, session, BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION, AdminAccessResult.LOCK_UNDER_MANIPULATION, request.device);
                }
                else
                {
                    OperationNotifier.notifyFailure(context, session, BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION, AdminAccessResult.BATTERY_STATE_RECEIVED, request.device);

                    final byte[] key = packet.fields.get(DataField.ENCRYPTION_KEY);
                    // The key from the reply is kept on the device as payload and also fed into
                    // the admin code calculation.
                    this.request.device.payload = key;

                    try {
                        // Inputs are the device's serialNumber and adminCode fields, the key from
                        // this reply and the admin code carried by the request.
                        final byte[] adminCode = BwLibrary.computeBlockSimple(request.device.serialNumber, request.device.adminCode, key, this.request.adminCode);

                        HashMap<DataField, byte[]> data = new HashMap<>();
                        data.put(DataField.ADMIN_CODE, adminCode);
                        beginCommandWithParams(BwCommand.ADMIN_RIGHT, data, 3);
                    } catch (final BwNativeException e) {
                        // A BwNativeException ends the operation with FAILED_CALCULATE_ADMIN_CODE,
                        // and nothing is sent.
                        reportResult(false, AdminAccessResult.FAILED_CALCULATE_ADMIN_CODE);
                    }
                }
            }
                break;
            case ADMIN_RIGHT:
            {
                final byte accessCheckResult = packet.fields.get(DataField.ADMIN_RIGHT_STATE)[0];

                this.device.permanentAccessState = AccessCheckResult.fromCode(accessCheckResult);
                // Every state except ACCESS_SUCCESSFUL ends through reportResult(true,
                // ADMIN_ACCESS_STATE_RECEIVED); ACCESS_SUCCESSFUL instead sends that event and a
                // SUCCESS result through OperationNotifier.
                if (device.permanentAccessState != AccessCheckResult.ACCESS_SUCCESSFUL)
                {
                    reportResult(true, AdminAccessResult.ADMIN_ACCESS_STATE_RECEIVED);
                }
                else
                {
                    OperationNotifier.notifyFailure(context, session, BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION, AdminAccessResult.ADMIN_ACCESS_STATE_RECEIVED, request.device);
                    OperationNotifier.notifyResult(context, session, BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION, OperationResult.SUCCESS);
                }
            }
                break;
            default:
                reportResult(false, BleFailureReason.UNKNOWN_REASON_FAILURE);
        }
    }
}
