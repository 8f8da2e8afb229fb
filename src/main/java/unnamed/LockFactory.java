/*
 * Builds new, unsaved Lock entities from discovered device records.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.Lock;

import java.util.Calendar;

public class LockFactory {
	public static final String TAG = LockFactory.class.getSimpleName();

	/**
	 * Creates Lock instance from device record.
	 */
	public static Lock createLock(DeviceRecord device) {
		// A null record is rejected before any field is read.
		if (device == null)
			throw new IllegalArgumentException("BwLock cannot be null");

		// The creation date is taken from the current time, and the demo flag is copied from
		// device.paired.
		Lock lock = new Lock(device.id, false);
		lock.setCreationDate(Calendar.getInstance().getTime());
		lock.setMacAddress(device.address);
		lock.setIsDemoLock(device.paired);
		lock.setAccessKey(device.challenge);
		lock.setManuallyUnblocked(false);
		return lock;
	}
}
