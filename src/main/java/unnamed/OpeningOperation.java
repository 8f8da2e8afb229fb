/*
 * Opens a lock in up to three exchanges. The BW_SYNC_WORD reply stores the battery state. It then
 * either ends the operation because manipulation is flagged, or computes an access key with
 * BwLibrary.computeBlock and sends OPENING_PROCESS. The OPENING_PROCESS reply stores the opening
 * state and countdown and ends the operation, except for START_PERMANENT_ACCESS, which leaves the
 * permanent-access result to a later reply. startPermanentAccess sends PERMANENT_OPENING directly,
 * and onOpenConfirmed reports OPEN_SUCCESS without any reply.
 */
package unnamed;

import com.dorririo.keyapp.wrapper.BwLibrary;

import java.util.HashMap;

/**
 * Opens a lock: reads the sync word, calculates the access key and runs the opening process.
 */
public class OpeningOperation extends BleOperation
{
    private SerialNumberSyncOperation data;
    public static final String TAG = OpeningOperation.class.getSimpleName();

    public OpeningOperation(final OperationCallback callback, final CallerMode callerMode, final SerialNumberSyncOperation data)
    {
        super(callback, callerMode);

        this.data = data;
        this.device = data.device;
        this.connection = ((BluetoothControllerImpl) data.controller).gatt;
    }

    @Override
    protected final BwOperationType getOperationType() {
        return BwOperationType.BW_DEVICE_OPENING_OPERATION;
    }

    @Override
    protected final void handleResponse(final ParsedPacket packet) {
        // Dispatches on currentCommand, so a reply is read as belonging to the last command sent,
        // or to PERMANENT_OPENING once a START_PERMANENT_ACCESS reply has set it.
        switch (this.currentCommand)
        {
            case BW_SYNC_WORD: {
                final byte[] encryptionKey = packet.fields.get(DataField.ENCRYPTION_KEY);
                final byte batteryState = packet.fields.get(DataField.BATTERY_STATE)[0];
                final byte manipulation = packet.fields.get(DataField.MANIPULATION)[0];
                final byte blockingTime = packet.fields.get(DataField.BLOCKING_TIME)[0];

                this.device.state = batteryState;
                OperationNotifier.notifyFailure(data.callback, session, BwOperationType.BW_DEVICE_OPENING_OPERATION, OpenResult.BATTERY_STATE, device);

                if (manipulation != 0) {
                    this.device.admin = true;

                    // A zero blocking time leaves retryCount at its earlier value; a nonzero one
                    // is stored unsigned, in the range 0 to 255.
                    if (blockingTime != 0) {
                        this.device.retryCount = (0xFF & blockingTime);
                    }
                    reportResult(false, OpenResult.MANIPULATION_AND_BLOCKING_TIME);
                } else {
                    final byte[] serialNumber = data.serialNumber;
                    final byte[] idForVendor = data.idForVendor;
                    final byte[] randomKey = data.randomKey;
                    try {
                        // The key combines the caller's serialNumber, idForVendor and randomKey,
                        // the device's serialNumber and adminCode fields, and the encryption key
                        // from this reply.
                        final byte[] accessKey = BwLibrary.computeBlock(serialNumber, this.device.serialNumber, this.device.adminCode, idForVendor, randomKey, encryptionKey);
                        // The local map named data hides the field, so the next lines need
                        // this.data to read the caller's digit key and serial number.
                        HashMap<DataField, byte[]> data = new HashMap<>();
                        data.put(DataField.ACCESS_KEY, accessKey);
                        data.put(DataField.DIGIT_KEY, this.data.digitKey);
                        data.put(DataField.SERIAL_NUMBER, this.data.serialNumber);
                        beginCommandWithParams(BwCommand.OPENING_PROCESS, data, 3);

                    } catch (BwLibraryException e) {
                        // The operation ends here, and OPENING_PROCESS is never sent.
                        reportResult(false, OpenResult.ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE);
                    }
                }
            }
                break;
            case OPENING_PROCESS: {
                final OpeningState openingState = OpeningState.fromCode(packet.fields.get(DataField.OPENING_STATE)[0]);
                // The TIME byte is read unsigned, so 0xFF becomes 255, and is stored as the
                // device's countdown.
                final int timeout = (0xFF & packet.fields.get(DataField.TIME)[0]);
                this.device.timeoutCountdown = timeout;
                this.device.openingState = openingState;

                if (openingState.opensLock) {
                    // START_PERMANENT_ACCESS is the one opening state that does not end the
                    // operation here; it only sends the WAITING_FOR_USER_TO_PRESS_PERMANENT_ACCESS
                    // event.
                    if (openingState.equals(OpeningState.START_PERMANENT_ACCESS)) {
                        this.currentCommand = BwCommand.PERMANENT_OPENING;
                        OperationNotifier.notifyFailure(context, session, BwOperationType.BW_DEVICE_OPENING_OPERATION, OpenResult.WAITING_FOR_USER_TO_PRESS_PERMANENT_ACCESS, device);
                        break;
                    }
                    reportResult(true, OpenResult.OPEN_SUCCESS);
                    break;
                } else {
                    reportResult(false, OpenResult.FAILED_TO_GET_ACCESS);
                }
                break;
            }
            case PERMANENT_OPENING: {
                // Any nonzero state byte counts as permanent access started; replies under any
                // other currentCommand pass through the switch with no action.
                final boolean permanentAccessStarted = packet.fields.get(DataField.PERMANENT_OPENING_STATE)[0] != 0;

                reportResult(permanentAccessStarted, permanentAccessStarted ? OpenResult.PERMANENT_ACCESS_SUCCESS : OpenResult.PERMANENT_ACCESS_FAILED);
            }
        }
    }

    @Override
    public final void onOpenConfirmed()
    {
        // Ends with OPEN_SUCCESS without checking device.openingState or any reply.
        reportResult(true, OpenResult.OPEN_SUCCESS);
    }

    @Override
    public final void startPermanentAccess() {
        OperationNotifier.notifyFailure(context, session, BwOperationType.BW_DEVICE_OPENING_OPERATION, OpenResult.SENDING_PERMANENT_ACCESS_COMMAND, device);
        beginCommand(BwCommand.PERMANENT_OPENING);
    }
}
