/*
 * CallbackForwarder variant for DeviceSession listeners. The three session queries go straight to
 * the delegate on the caller's thread and return its answers, while listener callbacks are still
 * posted to the main handler by the base class.
 */
package unnamed;

final class RetryingCallbackForwarder extends CallbackForwarder implements DeviceSession {
  private DeviceSession sessionDelegate;
  
  RetryingCallbackForwarder(final QueuedOperation operation, final DeviceSession sessionDelegate) {
    super(operation, sessionDelegate);
    this.sessionDelegate = sessionDelegate;
  }
  
  @Override
  public final boolean isReadyFor(final DeviceRecord device) {
    return this.sessionDelegate.isReadyFor(device);
  }

  @Override
  public final boolean isSupported(DeviceRecord device) {
    return this.sessionDelegate.isSupported(device);
  }

  @Override
  public final long getElapsedTime() {
    return this.sessionDelegate.getElapsedTime();
  }
}
