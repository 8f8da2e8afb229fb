/*
 * Carries the arguments of one onOperationFinished call so that CallbackForwarder can post it. run
 * passes them unchanged to the forwarder's delegate, read at run time, on whichever thread
 * executes it.
 */
package unnamed;

final class MessageNotifier implements Runnable {
  final CallbackForwarder forwarder;
  final CallerMode sourceType;
  final BwOperationType operationType;
  final String message;
  final DeviceRecord data;

  MessageNotifier(final CallbackForwarder forwarder,
                 final CallerMode sourceType,
                 final BwOperationType operationType,
                 final String status,
                 final DeviceRecord device) {
    this.forwarder = forwarder;
    this.sourceType = sourceType;
    this.operationType = operationType;
    this.message = status;
    this.data = device;
  }

  @Override
  public final void run() {
    this.forwarder.delegate.onOperationFinished(this.sourceType, this.operationType, this.message, this.data);
  }
}
