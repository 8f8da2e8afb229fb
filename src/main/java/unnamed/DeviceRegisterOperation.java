/*
 * Registration operation that builds one RegistrationKeysBase command per dispatcher target and
 * maps the status strings passed to onStatusEvent onto RegistrationEvent values. Each command
 * carries the serial number, admin code, key arrays, label and nickname. Callers set the public
 * key and name fields before the operation runs, because runMainAction reads them only at that
 * moment. Status handling first lets the superclass see the event, then sends known RegisterResult
 * names through OperationDispatcher under the QR-code registration operation type.
 */
package unnamed;

import android.content.Context;

public class DeviceRegisterOperation extends DeviceOperation {
  private static final String TAG = DeviceRegisterOperation.class.getSimpleName();
  
  public String deviceName;
  public byte[] nickname;
  public byte[] digitKey;
  public byte[] randomKey;
  public byte[] aesKey;
  public byte[] idForVendor;
  private Context context;
  
  public DeviceRegisterOperation(final Context appContext) {
    this.context = appContext;
  }

  @Override
  protected final String getTargetName() {
    // Serves as the target name; it is null until a caller sets deviceName.
    return this.deviceName;
  }

  @Override
  protected final BwOperationType getOperationType() {
    // Fixed type; every event sent from onStatusEvent carries this same value.
    return BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION;
  }
  
  @Override
  protected final void onStatusEvent(final CallerMode callerMode, final String result, final DeviceRecord device) {
    super.onStatusEvent(callerMode, result, device);
    
    try {
      // valueOf needs the exact constant name, case included. Any other non-null string throws
      // IllegalArgumentException, which the catch below swallows, so no event is sent for it. A
      // null result throws NullPointerException instead, which this catch does not handle.
      RegisterResult res = RegisterResult.valueOf(result);
      
      switch (res) {
        case NO_ANSWER_RECEIVED:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.NO_ANSWER_RECEIVED, device);
          break;
        
        case NO_SMARTREADY_SERVICE_DISCOVERED:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.NO_SMARTREADY_SERVICE_DISCOVERED, device);
          break;
          
        case ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE, device);
          break;
          
        case RADIO_COMM_EXCEPTION:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.RADIO_COMM_EXCEPTION, device);
          break;
          
        case FAILED_TO_BUILD_PACKET:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.FAILED_TO_BUILD_PACKET, device);
          break;
          
        case FAILED_TO_SUBSCRIBE_TO_AT_LEAST_ONE_CHARA:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.FAILED_TO_SUBSCRIBE_TO_AT_LEAST_ONE_CHARA, device);
          break;
          
        // Both spellings of the unknown-failure result collapse into the single
        // UNKNOWN_FAILURE_REASON event, so listeners cannot tell them apart.
        case UNKNOWN_FAILURE_REASON:
        case UNKNOWN_REASON_FAILURE:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.UNKNOWN_FAILURE_REASON, device);
          break;
          
        case REGISTER_FAILED:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.REGISTER_FAILED, device);
          break;
          
        case REGISTER_SUCCESS:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.REGISTER_SUCCESS, device);
          break;
          
        case REGISTER_ERROR_KEY_ALREADY_EXIST:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.REGISTER_ERROR_KEY_ALREADY_EXIST, device);
          break;
          
        case REGISTER_ERROR_KEY_INVALID:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.REGISTER_ERROR_KEY_INVALID, device);
          break;
          
        case REGISTER_ERROR_NOT_ENOUGH_MEMORY:
          OperationDispatcher.send(this.operation, callerMode,
              BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
              RegistrationEvent.REGISTER_ERROR_NOT_ENOUGH_MEMORY, device);
          break;

        // RegisterResult constants not listed above send no event.
        default:
          res.name();
          break;
      }
    } catch (IllegalArgumentException e) {
      // nop...
    }
  }
  
  @Override
  protected final void runMainAction(final CallerMode callerMode) {
    // Reads the inherited authenticator, serial number, admin code and selected device, along with
    // this class's own fields, once before the loop, so every command built below receives the
    // same values.
    final CommandDispatcher dispatcher = this.authenticator;
    final byte[] serial = this.serialNumber;
    final byte[] code = this.adminCode;
    final byte[] digitKey = this.digitKey;
    final byte[] idForVendor = this.idForVendor;
    final byte[] randomKey = this.randomKey;
    final byte[] aesKey = this.aesKey;
    final String label = this.deviceName;
    final byte[] nickname = this.nickname;
    final DeviceRecord device = this.selectedDevice;
    
    // One command per target: with two targets the same registration goes out twice, each tagged
    // with its own CommType, and an empty target list dispatches nothing.
    for (CommType source : dispatcher.getAllTargets()) {
      RegistrationKeysBase command = dispatcher.createCommand(RegistrationKeysBase.class, callerMode, source);
      
      command.device = device;
      // This operation is set as each command's callback before the command is handed off.
      command.callback = this;
      command.setSerialNumber(serial);
      command.setAdminCode(code);
      command.setDigitKey(digitKey);
      command.setIdForVendor(idForVendor);
      command.setRandomKey(randomKey);
      command.setAesKey(aesKey);
      command.label = label;
      command.setNickname(nickname);
      
      // Each command is dispatched only after all of its setters have run, and this method does
      // not touch it again afterwards.
      CommandDispatcher.dispatch(command);
    }
  }

}
