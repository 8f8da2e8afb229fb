package unnamed;

/**
 * Fields are read when the runnable runs on the handler thread, not when it is posted.
 */
final class RegisterTask implements Runnable {
  final RegisterOperation registration;

  RegisterTask(final RegisterOperation registration) {
    this.registration = registration;
  }

  @Override
  public final void run() {
    // Same order as submitHigh handed the values to RegisterOperation; retryDelay is the scan
    // time.
    this.registration.client.enqueueHighPriority(this.registration.callback,
                                                 this.registration.pairingKey,
                                                 this.registration.deviceId,
                                                 this.registration.challenge,
                                                 this.registration.signature,
                                                 this.registration.publicKey,
                                                 this.registration.certificate,
                                                 this.registration.deviceName,
                                                 this.registration.extraData,
                                                 this.registration.retryDelay);
  }
}
