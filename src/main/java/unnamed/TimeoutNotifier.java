/*
 * When run, empties the operation's client queue through clearQueue; nothing else happens.
 */
package unnamed;

final class TimeoutNotifier implements Runnable {
  final QueuedOperation operation;
  
  TimeoutNotifier(final QueuedOperation operation) {
    this.operation = operation;
  }

  @Override
  public final void run() {
    this.operation.client.clearQueue();
  }
}
