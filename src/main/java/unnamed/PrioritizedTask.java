package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Queue entry ordered by the operation's priority, then by submission order. The sequence counter
 * is shared by all instances and starts at 0.
 */
public final class PrioritizedTask implements Comparable, Runnable {
  private final QueuedOperation task;
  private final long sequence;
  
  static final AtomicLong SEQUENCE_COUNTER = new AtomicLong(0);
  
  @Override
  public final int compareTo(final Object obj) {
    final PrioritizedTask other = (PrioritizedTask)obj;
    
    // compare by priority first
    int result = this.task.compareTo(other.task);
    
    // Two entries wrapping the same task compare as 0.
    if (result == 0) {
      // if the tasks differ but the have the same priority, pick the one
      // that entered the queue earlier than the other (FIFO rule)
      if (other.task != this.task) {
        if (this.sequence < other.sequence) {
          result = -1;
        } else {
          result = 1;
        }
      }
    }
    
    return result;
  }
  
  public PrioritizedTask(final QueuedOperation task) {
    this.task = task;
    this.sequence = SEQUENCE_COUNTER.getAndIncrement();
  }
  
  @Override
  public final void run() {
    this.task.run();
  }
}
