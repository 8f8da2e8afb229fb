package unnamed;

final class FilteringCallbackForwarder extends CallbackForwarder implements ValidatingListener {
  final QueuedOperation operation3;
  private ValidatingListener delegate3;

  FilteringCallbackForwarder(final QueuedOperation operation,
                             final ValidatingListener delegate) {
    super(operation, delegate);
    this.operation3 = operation;
    this.delegate3 = delegate;
  }

  /**
   * Answered synchronously by the delegate on the caller's thread, unlike the reposted
   * notifications.
   */
  @Override
  public final boolean isValid(final DeviceRecord device) {
    return this.delegate3.isValid(device);
  }

}
