/*
 * Relays application operation broadcasts to an OperationListener: the constructor puts each
 * AppOperationType's qualified name into an IntentFilter, and onReceive maps the action back to a
 * type, decodes the extras named by AppOperationField into enums and calls the matching listener
 * method. A null intent is rejected with IllegalArgumentException; with no listener set, nothing
 * else happens.
 */
package de.dorririo.keyapp.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.AppOperationField;
import unnamed.AppOperationType;
import unnamed.CallerMode;
import unnamed.BwOperationType;
import unnamed.DeviceRecord;
import unnamed.OperationListener;
import unnamed.OperationResult;

/**
 * Receiver for application related operations.
 */
@Deprecated
public class AppBroadcastReceiver extends BroadcastReceiver {

	private static final String logTag = AppBroadcastReceiver.class.getSimpleName();

	private IntentFilter intentFilter;
	private OperationListener appListener;

	public AppBroadcastReceiver() {
		this.intentFilter = new IntentFilter();

		AppOperationType[] values = AppOperationType.values();
		for (AppOperationType value : values) {
			intentFilter.addAction(value.qualifiedName);
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null) {
			throw new IllegalArgumentException("Intent cannot be null");
		}
		if (this.appListener != null) {
			// The action is resolved only after the listener check, so intents arriving without a
			// listener are not parsed at all.
			AppOperationType operationType = AppOperationType.fromString(intent.getAction());
			switch (operationType) {
			
			case APP_OPERATION_BEGIN:
				// valueOf throws when an extra is absent or holds an unknown name, so a sender
				// must supply both initiator and type.
				appListener.onOperationStarted(
						CallerMode.valueOf(intent
								.getStringExtra(AppOperationField.APP_OPERATION_INITIATOR.qualifiedName)),
						BwOperationType.valueOf(intent
								.getStringExtra(AppOperationField.APP_OPERATION_TYPE.qualifiedName)));
				break;

			case APP_OPERATION_END:
				appListener.onOperationResult(
						CallerMode.valueOf(intent
								.getStringExtra(AppOperationField.APP_OPERATION_INITIATOR.qualifiedName)),
						BwOperationType.valueOf(intent
								.getStringExtra(AppOperationField.APP_OPERATION_TYPE.qualifiedName)),
						OperationResult.valueOf(intent
								.getStringExtra(AppOperationField.APP_OPERATION_RESULT.qualifiedName)));
				break;

			case APP_OPERATION_UPDATE:
				// An update intent is delivered through onOperationFinished, with the update text
				// and a DeviceRecord that is null when that extra is missing.
				appListener
						.onOperationFinished(
								CallerMode.valueOf(intent
										.getStringExtra(AppOperationField.APP_OPERATION_INITIATOR.qualifiedName)),
								BwOperationType.valueOf(intent
										.getStringExtra(AppOperationField.APP_OPERATION_TYPE.qualifiedName)),
								intent.getStringExtra(AppOperationField.APP_OPERATION_UPDATE.qualifiedName),
								(DeviceRecord) intent
										.getSerializableExtra(AppOperationField.APP_OPERATION_DEVICE.qualifiedName));
				break;
			// Unhandled operation types produce no listener call.
			default:
				intent.getAction();
				break;

			}
		}

	}

}
