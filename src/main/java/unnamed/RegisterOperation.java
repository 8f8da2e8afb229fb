package unnamed;

import android.content.Context;

/**
 * Registration run whose caller mode is always FOREGROUND.
 */
public final class RegisterOperation extends QueuedOperation {
  byte[] pairingKey, deviceId, challenge, signature, publicKey, certificate, extraData;
  String deviceName;
  
  public RegisterOperation(final Context context,
                           final OperationListener callback,
                           final Priority priority,
                           final byte[] pairingKey,
                           final byte[] deviceId,
                           final byte[] challenge,
                           final byte[] signature,
                           final byte[] publicKey,
                           final byte[] certificate,
                           final String deviceName,
                           final byte[] extraData,
                           final long delay) {
    super(context, callback, priority, BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION,
        CallerMode.FOREGROUND, delay);
    // From submitHigh: aesKey lands in pairingKey, sessionKey in deviceId, nonce in challenge,
    // serialNumber in publicKey and accessCode in certificate.
    this.pairingKey = pairingKey;
    this.deviceId = deviceId;
    this.challenge = challenge;
    this.signature = signature;
    this.publicKey = publicKey;
    this.certificate = certificate;
    this.deviceName = deviceName;
    this.extraData = extraData;
  }

  @Override
  protected final void execute() {
    // RegisterTask runs on the handler thread. The latch is released only by a FOREGROUND
    // registering result.
    this.handlerThread.getHandler().post(new RegisterTask(this));
  }

}
