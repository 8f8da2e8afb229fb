/*
 * Receives broadcast intents without acting on them, rejecting only a null intent with
 * IllegalArgumentException.
 */
package de.dorririo.keyapp.radiocomm.bluetooth.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@Deprecated
public class MockBroadcastReceiver extends BroadcastReceiver {

	private static final String tag = MockBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null) {
			throw new IllegalArgumentException("Intent cannot be null");
		}

		intent.getAction();
	}
}
