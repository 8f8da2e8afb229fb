/*
 * Process-wide single CommandDispatcher built from the application context, so the per-mode target
 * lists exist once per process.
 */
package unnamed;

import android.content.Context;

/**
 * The one dispatcher shared by the submitter and the lock controller, so both see the same targets.
 */
public final class AppCommandDispatcher extends CommandDispatcher {
  private static AppCommandDispatcher instance;

  private AppCommandDispatcher(final Context context) {
    super(context);
  }

  /**
   * Lazy and unsynchronized like SingletonLockController; later calls ignore their argument.
   */
  public static AppCommandDispatcher getInstance(final Context context) {
    if (instance == null) {
      // The application context is stored, not the caller's, so holding the instance never keeps
      // an activity alive.
      instance = new AppCommandDispatcher(context.getApplicationContext());
    }
    return instance;
  }
}
