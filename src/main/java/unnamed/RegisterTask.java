/*
 * Posted for a registration. It hands the operation's stored values to the controller's
 * high-priority enqueue on the handler thread.
 */
package unnamed;

/**
 * Fields are read when the runnable runs on the handler thread, not when it is posted.
 */
final class RegisterTask implements Runnable {
  final RegisterOperation registration;

  RegisterTask(final RegisterOperation registration) {
    this.registration = registration;
  }

  /**
   * Nothing here counts down a latch. Completion has to come back through the callback passed
   * along.
   */
  @Override
  public final void run() {
    // Same order as submitHigh handed the values to RegisterOperation; retryDelay is the scan
    // time.
    this.registration.client.enqueueHighPriority(this.registration.callback,
                                                 this.registration.serialNumber,
                                                 this.registration.adminCode,
                                                 this.registration.digitKey,
                                                 this.registration.idForVendor,
                                                 this.registration.randomKey,
                                                 this.registration.aesKey,
                                                 this.registration.deviceName,
                                                 this.registration.nickname,
                                                 this.registration.retryDelay);
  }
}
