/*
 * QueuedOperation for one device registration, fixed to the QR-code registration operation type
 * and the FOREGROUND caller mode. It holds the key material, name and nickname until it runs.
 * Priority and delay come from the caller, and OperationExecutor always passes HIGH.
 */
package unnamed;

import android.content.Context;

public final class RegisterOperation extends QueuedOperation {
  byte[] serialNumber, adminCode, digitKey, idForVendor, randomKey, aesKey, nickname;
  String deviceName;
  
  public RegisterOperation(final Context context,
                           final OperationListener callback,
                           final Priority priority,
                           final byte[] serialNumber,
                           final byte[] adminCode,
                           final byte[] digitKey,
                           final byte[] idForVendor,
                           final byte[] randomKey,
                           final byte[] aesKey,
                           final String deviceName,
                           final byte[] nickname,
                           final long delay) {
    super(context, callback, priority, BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
        CallerMode.FOREGROUND, delay);
    this.serialNumber = serialNumber;
    this.adminCode = adminCode;
    this.digitKey = digitKey;
    this.idForVendor = idForVendor;
    this.randomKey = randomKey;
    this.aesKey = aesKey;
    this.deviceName = deviceName;
    this.nickname = nickname;
  }

  @Override
  protected final void execute() {
    // Posts a RegisterTask for this operation to the handler thread's Handler. handlerThread must
    // exist and initHandler must already have run, otherwise this throws a NullPointerException.
    this.handlerThread.getHandler().post(new RegisterTask(this));
  }

}
