/*
 * Turns device broadcasts into calls on an OperationCallback: the constructor builds an
 * IntentFilter holding the key of every BwEventType, and onReceive maps the intent action back to
 * an event type, reads the extras named by BwDataType keys, converts them to enums and forwards
 * them. Nothing is dispatched while lockListener is null.
 */
package de.dorririo.keyapp.bwdevice.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.BwDataType;
import unnamed.BwEventType;
import unnamed.CallerMode;
import unnamed.CommType;
import unnamed.BwOperationType;
import unnamed.DeviceRecord;
import unnamed.OperationCallback;
import unnamed.OperationResult;
import unnamed.PowerEvent;

@Deprecated
public class LockBroadcastReceiver extends BroadcastReceiver {

	private static final String logTag = LockBroadcastReceiver.class.getSimpleName();

	private IntentFilter intentFilter;

	private OperationCallback lockListener;

	public LockBroadcastReceiver() {
		this.intentFilter = new IntentFilter();
		// Looping over values() keeps the filter in step with the enum, so a new event type is
		// matched without changing this constructor.
		for (BwEventType type : BwEventType.values()) {
			intentFilter.addAction(type.key);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The action is converted before the listener check, so the lookup runs for every intent,
		// even when no listener is set.
		BwEventType eventType = BwEventType.fromString(intent.getAction());
		if (lockListener != null) {
			switch (eventType) {
			
			case COMMUNICATION_POWER_STATE_CHANGED:
				{
					// Each valueOf throws if its extra is missing (null) or names no constant,
					// which ends onReceive before the callback runs.
					CallerMode initiator = CallerMode.valueOf(intent
							.getStringExtra(BwDataType.BW_DEVICE_OPERATION_INITIATOR.key));
					// the communication type extra is parsed but not passed on
					CommType.valueOf(intent
							.getStringExtra(BwDataType.BW_DEVICE_COMM_TYPE.key));
					lockListener.onStateChanged(
							initiator,
							PowerEvent.valueOf(intent
									.getStringExtra(BwDataType.BW_DEVICE_COMM_POWER_STATE.key)));
					break;
				}
			case BW_DEVICE_OPERATION_STARTED:
				// the initiator extra is parsed but not passed on
				CallerMode.valueOf(intent
						.getStringExtra(BwDataType.BW_DEVICE_OPERATION_INITIATOR.key));
				lockListener.onOperationStarted(
						BwOperationType.valueOf(intent
								.getStringExtra(BwDataType.BW_DEVICE_OPERATION_TYPE.key)));
				break;

			case BW_DEVICE_OPERATION_FINISHED:
				lockListener.onOperationResult(
						CallerMode.valueOf(intent
								.getStringExtra(BwDataType.BW_DEVICE_OPERATION_INITIATOR.key)),
						BwOperationType.valueOf(intent
								.getStringExtra(BwDataType.BW_DEVICE_OPERATION_TYPE.key)),
						OperationResult.valueOf(intent
								.getStringExtra(BwDataType.BW_DEVICE_OPERATION_RESULT.key)));
				break;

			// Progress carries a free-text log line and a serialized DeviceRecord besides the
			// initiator and operation type; a missing record extra arrives as null.
			case BW_DEVICE_OPERATION_PROGRESS_UPDATE:
				lockListener
						.onOperationEvent(
								CallerMode.valueOf(intent
										.getStringExtra(BwDataType.BW_DEVICE_OPERATION_INITIATOR.key)),
								BwOperationType
										.valueOf(intent
												.getStringExtra(BwDataType.BW_DEVICE_OPERATION_TYPE.key)),
								intent.getStringExtra(BwDataType.BW_DEVICE_OPERATION_LOG.key),
								(DeviceRecord) intent
										.getSerializableExtra(BwDataType.BW_DEVICE.key));
				break;
			// Any other event type yields no callback.
			default:
				String.valueOf(eventType);
				break;

			}
		}
	}

}
