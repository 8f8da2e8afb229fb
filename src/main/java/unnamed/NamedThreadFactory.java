/*
 * Computes a thread group and a name prefix. The group is the security manager's if one is
 * installed, otherwise the creating thread's. The prefix is "pool-N-thread-", where N counts
 * instances starting from 1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory {
  private final static AtomicInteger POOL_NUMBER = new AtomicInteger(1);
  private final ThreadGroup group;
  final AtomicInteger threadNumber;
  final String namePrefix;

  NamedThreadFactory() {
      threadNumber = new AtomicInteger(1);
      SecurityManager s = System.getSecurityManager();
      group = (s != null) ? s.getThreadGroup() :
                            Thread.currentThread().getThreadGroup();
      namePrefix = "pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
  }
}
