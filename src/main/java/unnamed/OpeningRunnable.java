/*
 * Runnable that, when run, passes every field of its OpeningRequest, from callback and caller mode
 * to retry delay and retry count, to the request's client in a single enqueueOperation call.
 * Fields are read at run time, not when the runnable is built.
 */
package unnamed;

final class OpeningRunnable implements Runnable {
  final OpeningRequest opening;
  
  OpeningRunnable(final OpeningRequest opening) {
    this.opening = opening;
  }

  @Override
  public final void run() {
    this.opening.client.enqueueOperation(this.opening.callback,
                                     this.opening.callerMode,
                                     this.opening.serialNumber,
                                     this.opening.digitKey,
                                     this.opening.idForVendor,
                                     this.opening.randomKey,
                                     this.opening.permanentAccess,
                                     this.opening.retryDelay,
                                     this.opening.retryCount);
  }
}
