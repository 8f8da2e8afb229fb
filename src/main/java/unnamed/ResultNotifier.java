/*
 * Holds one operation result. When it runs, it passes the result to the forwarder's wrapped
 * delegate rather than back through the forwarder.
 */
package unnamed;

/**
 * Delivers a result on the main thread. For the operation's own result it is queued ahead of
 * LatchReleaser.
 */
final class ResultNotifier implements Runnable {
  final CallbackForwarder forwarder;
  final CallerMode sourceType;
  final BwOperationType operationType;
  final OperationResult result;

  ResultNotifier(final CallbackForwarder forwarder,
                 final CallerMode sourceType,
                 final BwOperationType operationType,
                 final OperationResult result) {
    this.forwarder = forwarder;
    this.sourceType = sourceType;
    this.operationType = operationType;
    this.result = result;
  }

  @Override
  public final void run() {
    // Calling delegate directly keeps the forwarder's own handling from running a second time. The
    // delegate is read when the runnable runs, not when it is built.
    this.forwarder.delegate.onOperationResult(this.sourceType, this.operationType, this.result);
  }
}
