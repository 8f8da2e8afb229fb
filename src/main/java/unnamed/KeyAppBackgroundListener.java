/*
 * Callbacks through which the device session layer asks the background service whether a found
 * device may be handled, and tells it how operations went. isSupported and isReadyFor look the
 * device up by MAC address in the lock repository, and a LockException yields false. The operation
 * callbacks mark the service running when a background device search starts, and not running when
 * a background opening result arrives. When a background opening finishes, its result string is
 * parsed into a LockOpenEvent. On success the last-seen time is stored under the service lock, and
 * a notification reports success, failure or nothing to open.
 */
package unnamed;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.app.bgservice.KeyAppBackground;
import de.dorririo.keyapp.database.domain.Lock;

public final class KeyAppBackgroundListener implements DeviceSession {

    final KeyAppBackground backgroundService;

    public KeyAppBackgroundListener(KeyAppBackground owner) {
        this.backgroundService = owner;
    }

    @Override
    public final boolean isSupported(DeviceRecord device) {
        boolean result = false;
        try {
            // If findByMac throws LockException, the empty catch below leaves result false.
            Lock lock = this.backgroundService.lockRepository.findByMac(device.address);
            result = lock.getKeyLessModeEnabled();
        } catch (LockException err) {
        }
        return result;
    }

    @Override
    public final boolean isReadyFor(DeviceRecord device) {
        boolean result = false;
        // An opening that waited in the queue still needs what updateLockState asked for it: the
        // app not in the foreground and openings left.
        if(this.backgroundService.app.foreground || this.backgroundService.keyRepository.getCount() <= 0) {
            return result;
        }
        try {
            Lock lock = this.backgroundService.lockRepository.findByMac(device.address);
            // With manual unblocking on, key-less mode alone is not enough: the lock must also
            // have been unblocked by hand, a flag cleared again after each successful opening
            // below.
            if(this.backgroundService.settings.getPreference("isManualUnblockingEnabled", false).get()) {
                result = lock.getKeyLessModeEnabled() && lock.getManuallyUnblocked();
            } else {
                result = lock.getKeyLessModeEnabled();
            }
        } catch (LockException err) {
        }
        return result;
    }

    @Override
    public final long getElapsedTime() {
        // Reads the last-seen time under the same lock that onOperationFinished takes when it
        // writes it.
        synchronized(KeyAppBackground.getLock(this.backgroundService)) {
            return KeyAppBackground.getLastSeen(this.backgroundService);
        }
    }

    @Override
    public final void onOperationStarted(CallerMode calleeMode, BwOperationType operationType) {
        if(CallerMode.FOREGROUND.equals(calleeMode)) {
            KeyAppBackground.getTag();
        } else if(CallerMode.BACKGROUND.equals(calleeMode) && operationType == BwOperationType.BW_DEVICE_FINDING_OPERATION) {
            KeyAppBackground.getTag();
            KeyAppBackground.setRunning(this.backgroundService, true);
        }
    }

    @Override
    public final void onOperationResult(CallerMode calleeMode, BwOperationType operationType, OperationResult result) {
        if(CallerMode.FOREGROUND.equals(calleeMode)) {
            KeyAppBackground.getTag();
        } else if(CallerMode.BACKGROUND.equals(calleeMode) && operationType == BwOperationType.BW_DEVICE_OPENING_OPERATION) {
            KeyAppBackground.getTag();
            KeyAppBackground.setRunning(this.backgroundService, false);
        }
    }

    @Override
    public final void onOperationFinished(CallerMode calleeMode, BwOperationType operationType, String resultValue, DeviceRecord device) {
        if(CallerMode.BACKGROUND.equals(calleeMode)) {
            // Only opening operations carry a LockOpenEvent name in resultValue; other operation
            // types pass through untouched.
            boolean isString = BwOperationType.BW_DEVICE_OPENING_OPERATION.equals(operationType);
            try {
                if(isString) {
                    // valueOf throws IllegalArgumentException for a string with no matching
                    // constant, caught at the end of the method; a null string throws
                    // NullPointerException instead.
                    LockOpenEvent event = LockOpenEvent.valueOf(resultValue);
                    switch(event) {
                        case BW_DEVICE_OPENING_SUCCESS:
                        // Success and waiting for permanent access are both treated as an opening:
                        // the time is stored, the key repository is told, and the manual unblock
                        // is used up.
                        case WAITING_FOR_PERMANENT_ACCESS:                            synchronized(KeyAppBackground.getLock(this.backgroundService)) {
                            KeyAppBackground.setLastSeen(this.backgroundService, System.currentTimeMillis());
                        }
                            this.backgroundService.keyRepository.notifyLockOpened();
                            if(this.backgroundService.settings.getPreference("isManualUnblockingEnabled", false).get()) {
                                try {
                                    Lock foundLock = this.backgroundService.lockRepository.findByMac(device.address);
                                    // Clearing the flag means the next opening needs another
                                    // manual unblock, which isReadyFor checks.
                                    foundLock.setManuallyUnblocked(false);
                                    this.backgroundService.lockRepository.save(foundLock);
                                } catch (LockException err) {
                                    KeyAppBackground.getTag();
                                }
                            }
                            KeyAppBackground.getNotifier(this.backgroundService).showNotification("EKeyAPP | Key-less service", this.backgroundService.getString(R.string.lock_opened_message));
                            break;
                        case BW_DEVICE_OPENING_FAILURE:
                            KeyAppBackground.getNotifier(this.backgroundService).showNotification("EKeyAPP | Key-less service", this.backgroundService.getString(R.string.lock_open_fail_message));
                            break;
                        case NOTHING_TO_OPEN:
                            KeyAppBackground.getNotifier(this.backgroundService).showNotification("EKeyAPP | Key-less service", this.backgroundService.getString(R.string.nothing_to_open_message));
                            break;
                        default:
                            KeyAppBackground.getTag();
                            String.valueOf(event);
                    }
                }
            } catch (IllegalArgumentException err) {
                KeyAppBackground.getTag();
            }
        }
    }

}
