/*
 * Registers a smartphone key in one exchange. startRegistration computes an access code with
 * BwLibrary.computeBlock from the caller's data and the device's serialNumber and adminCode
 * fields, then sends it with REGISTER_SMARTPHONE_KEY. It must be called first, since
 * handleResponse only reacts to that command's reply. The reply's state is stored on the device
 * together with the lock nickname and mapped to a RegisterResult.
 */
package unnamed;

import com.dorririo.keyapp.wrapper.BwLibrary;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Registers a smartphone key on a lock.
 */
public final class RegisteringOperation extends BleOperation
{
    private RegisterKeysOperation data;

    public RegisteringOperation(final OperationCallback callback, final CallerMode mode, final RegisterKeysOperation data)
    {
        super(callback, mode);

        this.data = data;
        this.connection = ((BluetoothControllerImpl) data.controller).gatt;
        this.device = data.device;
    }

    @Override
    protected final BwOperationType getOperationType() {
        return BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION;
    }

    @Override
    protected final void handleResponse(final ParsedPacket packet) {
        switch(currentCommand)
        {
            case REGISTER_SMARTPHONE_KEY:
            {
                final byte[] nickname = packet.fields.get(DataField.LOCK_NICKNAME);
                final byte state = packet.fields.get(DataField.REGISTER_STATE)[0];

                final RegisterKeyResult result = RegisterKeyResult.fromCode(state);
                device.operationResultType = result;
                // The nickname is decoded as UTF-8 and replaces device.deviceName before the state
                // is checked, so it is kept even on failure.
                device.deviceName = new String(nickname, StandardCharsets.UTF_8);
                // The four named states all end with true, including the three refusals, so the
                // flag alone does not show that a key was added; device.operationResultType keeps
                // the exact state. Any other state ends with false.
                switch (result)
                {
                    case SUCCESS:
                        reportResult(true, RegisterResult.REGISTER_SUCCESS);
                        break;
                    case KEY_ALREADY_EXIST:
                        reportResult(true, RegisterResult.REGISTER_ERROR_KEY_ALREADY_EXIST);
                        break;
                    case KEY_INVALID:
                        reportResult(true, RegisterResult.REGISTER_ERROR_KEY_INVALID);
                        break;
                    case NOT_ENOUGH_MEMORY:
                        reportResult(true, RegisterResult.REGISTER_ERROR_NOT_ENOUGH_MEMORY);
                        break;
                    default:
                        reportResult(false, RegisterResult.REGISTER_FAILED);
                }
            }
            break;
            // Replies to any other command are ignored.
            default:
                break;
        }
    }

    public final void startRegistration() {
        try {
            // Uses data.aesKey as the key argument where OpeningOperation uses the key from the
            // lock's sync word reply.
            final byte[] accessCode = BwLibrary.computeBlock(data.serialNumber, device.serialNumber, device.adminCode, data.idForVendor, data.randomKey, data.aesKey);
            final HashMap<DataField, byte[]> dataMap = new HashMap<>();
            dataMap.put(DataField.ACCESS_KEY, accessCode);
            dataMap.put(DataField.DIGIT_KEY, this.data.digitKey);
            dataMap.put(DataField.SERIAL_NUMBER, this.data.serialNumber);
            dataMap.put(DataField.NICKNAME, this.data.nickname);
            beginCommandWithParams(BwCommand.REGISTER_SMARTPHONE_KEY, dataMap, 1);
        } catch (BwLibraryException e) {
            // When the calculation fails, nothing is sent and the operation ends with this
            // failure.
            reportResult(false, RegisterResult.ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE);
        }
    }
}
