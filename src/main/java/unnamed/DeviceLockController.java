/*
 * Turns lock-opening and QR-code registering requests into find commands for each communication
 * type. The enqueue methods fill a LockOpeningOperation or a SmartReadyRegisterOperation. They
 * then either dispatch one repeating FindOperationBase per target or pass the operation to the
 * dispatcher's scheduleFinding. A BACKGROUND opening that comes soon after a recent session is
 * postponed through a Handler and DelayedOperationTask, which calls startOperation later. The
 * per-mode lists in dispatcher.targetsByChannel are shared state: canRun adds to them, and
 * checkAvailable reads them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Collections;
import java.util.List;

public class DeviceLockController implements OperationCallbacks {
	private static final String TAG = DeviceLockController.class.getSimpleName();
	/**
	 * The constructor does not set this field, but every operation reads it. It must be assigned
	 * first, as SingletonLockController does.
	 */
	public CommandDispatcher dispatcher;
	public Context context;

	public DeviceLockController(final Context context) {
		this.context = context;
	}

	@Override
	public final Boolean isAvailable(final Context context, final CallerMode callerMode) {
		return checkAvailable(context, callerMode);
	}

	public Boolean checkAvailable(final Context context, final CallerMode callerMode) {
		Boolean res = false;
		for (CommType commType : Collections.unmodifiableList(this.dispatcher.targetsByChannel.get(callerMode))) {
			Command command = this.dispatcher.createCommand(FindOperationBase.class, callerMode, commType);
			// A null command counts as not ready.
			Boolean ready = (command != null) && command.isReady();
			// Only FOREGROUND callers trigger enabling of an unready transport; in other modes an
			// unready transport is just reported.
			if (!ready && CallerMode.FOREGROUND.equals(callerMode)) {
				// prepare device
				ControllerFactory.getController(this.dispatcher.context, commType).requestEnable(context);
			}

			// Ready states are OR-ed across all targets, and the loop does not stop early. For
			// example, with targets A (ready) and B (not ready), the result is true and B still
			// gets its enable request in FOREGROUND mode.
			res |= ready;
		}

		return res;
	}

	public final void enqueueOperation(final OperationListener listener,
	                                   final CallerMode callerMode,
	                                   final byte[] serialNumber,
	                                   final byte[] digitKey,
	                                   final byte[] idForVendor,
	                                   final byte[] randomKey,
	                                   final Boolean permanentAccess,
	                                   final long timeout,
	                                   final int repeatCount) {

		// The listener is notified of the operation type before the switch, so it gets the notice
		// even when the switch throws on an unsupported mode.
		OperationDispatcher.send(listener, callerMode, BwOperationType.BW_DEVICE_OPENING_OPERATION);
		Boolean proximityMode;
		switch (callerMode) {
			case FOREGROUND:
				proximityMode = Boolean.FALSE;
				break;
			case BACKGROUND:
				proximityMode = Boolean.TRUE;
				break;
			case LIBRARY:
				proximityMode = Boolean.FALSE;
				break;
			default:
				throw new IllegalArgumentException(String.format("Unimplemented case for '%s'", String.valueOf(callerMode)));
		}

		// create operation
		LockOpeningOperation operation = SimpleOpeningOperation.create(context);
		operation.permanentAccess = permanentAccess;
		operation.proximityMode = proximityMode;
		operation.serialNumber = serialNumber;
		operation.digitKey = digitKey;
		operation.idForVendor = idForVendor;
		operation.randomKey = randomKey;
		operation.setOperation(listener);

		if (callerMode == CallerMode.BACKGROUND) {
			// This branch casts the listener to DeviceSession, so BACKGROUND callers must pass
			// one.
			long elapsedTime = ((DeviceSession) listener).getElapsedTime();
			// The search is delayed only when the last session time is nonzero and no more than
			// 10001 ms old.
			if (elapsedTime != 0L && (System.currentTimeMillis() - elapsedTime) < 10001L) {
				// wait for some time
				long waitingTime = elapsedTime + (10000L - System.currentTimeMillis()) + 100L;
				String.valueOf(waitingTime);
				// new Handler() binds to the calling thread's Looper, so this path needs a thread
				// that has one.
				new Handler().postDelayed(
						new DelayedOperationTask(this, operation, callerMode, timeout, repeatCount),
					waitingTime);
			} else {
				// start search instantly
				startOperation(operation, callerMode, timeout, repeatCount);
			}
		} else {
			startOperation(operation, callerMode, timeout, repeatCount);
		}
	}

	final void startOperation(LockOpeningOperation operation, CallerMode callerMode, long timeout, int repeatCount) {
		// A positive repeatCount dispatches a repeating find command to every target immediately,
		// and all of those commands share the same operation as their callback. A zero or negative
		// repeatCount leaves the scheduling to the dispatcher.
		if (repeatCount > 0) {
			for (CommType commType : dispatcher.getAllTargets()) {
				FindOperationBase command = dispatcher.createCommand(FindOperationBase.class, callerMode, commType);
				command.callback = operation;
				command.setTimeout(timeout);
				command.setRepeatCount(repeatCount);
				command.setFindType(FindType.FIND_ANY_REPEAT_N_TIMES_IF_NOT_FOUND);
				CommandDispatcher.dispatch(command);
			}

		} else {
			dispatcher.scheduleFinding(operation, callerMode, timeout);
		}
	}

	@Override
	public final Boolean canRun(final CallerMode callerMode, final CommType commType) {
		commType.name();
		List<CommType> targets = dispatcher.targetsByChannel.get(callerMode);

		Boolean result;
		if (targets.contains(commType)) {
			String.valueOf(commType);
			result = false;
		} else {
			targets.add(commType);
			result = true;
		}

		return result;
	}

	@Override
	public final Boolean canRunAll(final CallerMode callerMode, final List<CommType> targets) {
		// The && short-circuits, so after the first false no later type is checked or added. For
		// example, with targets [A, B] where A is already claimed, the result is false and B stays
		// unclaimed.
		Boolean result = true;
		for (CommType commType : targets) {
			result = result && canRun(callerMode, commType);
		}

		return result;
	}

	/**
	 * Per default we always have capacity
	 */
	@Override
	public final Boolean hasCapacity() {
		return Boolean.TRUE;
	}

	@Override
	public void clearQueue() {
		// A ConnectionCommand is dispatched in FOREGROUND mode for every target.
		for (CommType commType : dispatcher.getAllTargets()) {
			ConnectionCommand c = dispatcher.createCommand(ConnectionCommand.class, CallerMode.FOREGROUND, commType);
			CommandDispatcher.dispatch(c);
		}
	}

	@Override
	public final void shutdown() {
		// An OpenOperationBase is dispatched in FOREGROUND mode for every target.
		for (CommType commType : dispatcher.getAllTargets()) {
			OpenOperationBase closeDevice = dispatcher.createCommand(OpenOperationBase.class, CallerMode.FOREGROUND, commType);
			CommandDispatcher.dispatch(closeDevice);
		}
	}

	/**
	 * Schedules a QR-code registering operation.
	 *
	 * @param listener operation listener
	 * @param serialNumber serial number
	 * @param adminCode admin code
	 * @param digitKey digit key
	 * @param idForVendor identifier for vendor
	 * @param randomKey random key
	 * @param aesKey the lock's AES key
	 * @param deviceName device name
	 * @param nickname nickname
	 * @param timeout timeout
	 */
	@Override
	public void enqueueHighPriority(final OperationListener listener,
	                                final byte[] serialNumber,
	                                final byte[] adminCode,
	                                final byte[] digitKey,
	                                final byte[] idForVendor,
	                                final byte[] randomKey,
	                                final byte[] aesKey,
	                                final String deviceName,
									final byte[] nickname,
									final long timeout) {

		// Registering always runs in FOREGROUND mode and always goes through scheduleFinding,
		// never the repeating-find path.
		OperationDispatcher.send(listener, CallerMode.FOREGROUND, BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION);
		// create operation
		SmartReadyRegisterOperation operation = SmartReadyRegisterOperation.create(context);
		operation.setOperation(listener);
		operation.setSerialNumber(serialNumber);
		operation.setAdminCode(adminCode);
		operation.digitKey = digitKey;
		operation.idForVendor = idForVendor;
		operation.randomKey = randomKey;
		operation.aesKey = aesKey;
		operation.deviceName = deviceName;
		operation.nickname = nickname;
		dispatcher.scheduleFinding(operation, CallerMode.FOREGROUND, timeout);
	}

	@Override
	public void enqueueForeground(final OperationListener listener,
	                              final byte[] serialNumber,
	                              final byte[] digitKey,
	                              final byte[] idForVendor,
	                              final byte[] randomKey) {
		// With repeatCount 3, foreground openings take the repeating-find path, and each find is
		// given an 800 ms timeout.
		enqueueOperation(listener, CallerMode.FOREGROUND, serialNumber, digitKey, idForVendor, randomKey, Boolean.FALSE, 800L, 3);
	}

	@Override
	public void enqueueBackground(final OperationListener listener,
	                              final byte[] serialNumber,
	                              final byte[] digitKey,
	                              final byte[] idForVendor,
	                              final byte[] randomKey,
	                              final boolean permanentAccess) {
		// The arguments match the foreground case except for BACKGROUND mode, which sets
		// proximityMode to true and may delay the start.
		enqueueOperation(listener, CallerMode.BACKGROUND, serialNumber, digitKey, idForVendor, randomKey, Boolean.valueOf(permanentAccess), 800L, 3);
	}
}
