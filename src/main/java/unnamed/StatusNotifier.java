/*
 * Carries one onOperationStarted call so that CallbackForwarder can post it. run delivers the call
 * to the forwarder's delegate on the thread that executes it.
 */
package unnamed;

final class StatusNotifier implements Runnable {
  final CallbackForwarder forwarder;
  final CallerMode sourceType;
  final BwOperationType operationType;
  
  StatusNotifier(final CallbackForwarder forwarder,
                 final CallerMode sourceType,
                 final BwOperationType operationType) {
    this.forwarder = forwarder;
    this.sourceType = sourceType;
    this.operationType = operationType;
  }

  @Override
  public final void run() {
    this.forwarder.delegate.onOperationStarted(this.sourceType, this.operationType);
  }
}
