/*
 * CallbackForwarder variant for validating listeners. Listener callbacks are still posted by the
 * base class, while isValid is answered at once, on the caller's thread, by the same delegate.
 */
package unnamed;

final class FilteringCallbackForwarder extends CallbackForwarder implements ValidatingListener {
  private ValidatingListener validatingDelegate;

  FilteringCallbackForwarder(final QueuedOperation operation,
                             final ValidatingListener delegate) {
    super(operation, delegate);
    this.validatingDelegate = delegate;
  }

  @Override
  public final boolean isValid(final DeviceRecord device) {
    return this.validatingDelegate.isValid(device);
  }

}
