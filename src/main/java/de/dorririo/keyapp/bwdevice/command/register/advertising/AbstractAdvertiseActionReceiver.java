/*
 * Abstract receiver base adding only a private log tag; concrete subclasses must still implement
 * BroadcastReceiver's onReceive.
 */
package de.dorririo.keyapp.bwdevice.command.register.advertising;

import android.content.BroadcastReceiver;

/**
 * BroadcastReceiver for advertising actions.
 */
public abstract class AbstractAdvertiseActionReceiver extends
		BroadcastReceiver {
	private static final String logTag = AbstractAdvertiseActionReceiver.class.getSimpleName();

}
