/*
 * Holds the arguments for one call to startOperation so that enqueueOperation can post it to a
 * Handler and run it after a delay.
 */
package unnamed;

final class DelayedOperationTask implements Runnable {
	final DeviceLockController controller;
	final LockOpeningOperation operation;
	final CallerMode callerMode;
	final long timeout;
	final int repeatCount;

	DelayedOperationTask(DeviceLockController controller, LockOpeningOperation operation, CallerMode callerMode, long timeout, int repeatCount) {
		this.controller = controller;
		this.operation = operation;
		this.callerMode = callerMode;
		this.timeout = timeout;
		this.repeatCount = repeatCount;
	}

	@Override
	public final void run() {
		controller.startOperation(operation, callerMode, timeout, repeatCount);
	}

}
