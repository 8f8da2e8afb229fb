package unnamed;

import de.dorririo.keyapp.database.domain.Lock;

import java.util.Calendar;

public class LockFactory {
	public static final String TAG = LockFactory.class.getSimpleName();

	/**
	 * Creates Lock instance from device record.
	 */
	public static Lock createLock(DeviceRecord familyInstance) {
		if (familyInstance == null)
			throw new IllegalArgumentException("BwLock cannot be null");

		Lock lock = new Lock(familyInstance.id, false);
		lock.setCreationDate(Calendar.getInstance().getTime());
		lock.setMacAddress(familyInstance.address);
		lock.setIsDemoLock(familyInstance.paired);
		lock.setAccessKey(familyInstance.challenge);
		lock.setManuallyUnblocked(false);
		return lock;
	}
}
