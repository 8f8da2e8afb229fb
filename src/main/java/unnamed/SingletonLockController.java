/*
 * Lazily created single controller shared across callers. It is built from the application context
 * and wired to AppCommandDispatcher.
 */
package unnamed;

import android.content.Context;

public final class SingletonLockController extends DeviceLockController {
	private static SingletonLockController instance;
	private Context appContext;

	private SingletonLockController(Context context) {
		super(context);
		this.appContext = context;
	}

	/**
	 * Only the first call uses the context argument; every later call returns the existing
	 * instance and ignores it.
	 */
	public static SingletonLockController getInstance(Context context) {
		if (instance == null) {
			// clear the current helper while the instance is created, then restore it
			ScopeGuard previous = ScopeGuard.swap(null);
			instance = new SingletonLockController(context.getApplicationContext());
			// The dispatcher is assigned right after construction, because the base constructor
			// leaves it unset.
			instance.dispatcher = AppCommandDispatcher.getInstance(instance.appContext);
			ScopeGuard.swap(previous);
		}
		return instance;
	}
}
