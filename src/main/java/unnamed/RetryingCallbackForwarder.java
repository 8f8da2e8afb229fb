package unnamed;

final class RetryingCallbackForwarder extends CallbackForwarder implements DeviceSession {
  final QueuedOperation operation2;
  private DeviceSession delegate2;
  
  RetryingCallbackForwarder(final QueuedOperation operation, final DeviceSession delegate2) {
    super(operation, delegate2);
    this.operation2 = operation;
    this.delegate2 = delegate2;
  }
  
  /**
   * Queries go straight to the delegate on the caller's thread and return its answer. Only
   * notifications are reposted to the main thread.
   */
  @Override
  public final boolean isReadyFor(final DeviceRecord device) {
    return this.delegate2.isReadyFor(device);
  }

  @Override
  public final boolean isSupported(DeviceRecord device) {
    return this.delegate2.isSupported(device);
  }

  @Override
  public final long getElapsedTime() {
    return this.delegate2.getElapsedTime();
  }
}
