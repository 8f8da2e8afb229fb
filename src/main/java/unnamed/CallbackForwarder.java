/*
 * Listener wrapper that reposts every callback it receives onto operation.mainHandler, so the
 * wrapped delegate gets started, result and finished calls on that handler's thread, in the order
 * they were posted. A result whose caller mode and operation type both match the owning operation
 * also queues a LatchReleaser right after its ResultNotifier, so the delegate sees that result
 * before the operation is released.
 */
package unnamed;

class CallbackForwarder implements OperationListener {
  OperationListener delegate;
  
  CallbackForwarder(final QueuedOperation operation,
                    final OperationListener delegate) {
    this.operation = operation;
    this.delegate = delegate;
  }
  
  @Override
  public final void onOperationStarted(final CallerMode sourceType,
                                       final BwOperationType operationType) {
    this.operation.mainHandler.post(new StatusNotifier(this, sourceType, operationType));
  }

  @Override
  public final void onOperationResult(final CallerMode sourceType,
                                      final BwOperationType operationType,
                                      final OperationResult result) {
    this.operation.mainHandler.post(new ResultNotifier(this, sourceType, operationType, result));

    // Results for other caller modes or operation types are only forwarded to the delegate; they
    // never count down the operation's latch.
    if (sourceType == this.operation.sourceType && operationType == this.operation.operationType) {
      this.operation.mainHandler.post(new LatchReleaser(this));
    }
  }

  @Override
  public final void onOperationFinished(final CallerMode sourceType,
                                        final BwOperationType operationType,
                                        final String status,
                                        final DeviceRecord device) {
    this.operation.mainHandler.post(new MessageNotifier(this, sourceType, operationType, status, device));
  }
  
  final QueuedOperation operation;
}
