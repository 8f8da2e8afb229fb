/*
 * Polling step of the background service that runs every four seconds and moves the service mode
 * according to whether the home Wi-Fi is visible. Each run refreshes state, records whether any
 * locks exist, and ends early when no round is needed. With home network detection off, any
 * running mode is cancelled back to DEFAULT and lock state is updated. With it on, seeing the home
 * network from DEFAULT posts a three-minute check task, and losing it while a timer state holds
 * posts a three-minute sync task. Any exception shows an error notification, and the finally block
 * reschedules the task unless the service has stopped.
 */
package unnamed;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.app.bgservice.KeyAppBackground;

public final class WlanStateTask implements Runnable {

    final KeyAppBackground backgroundService;

    public WlanStateTask(KeyAppBackground owner) {
        this.backgroundService = owner;
    }

    @Override
    public final void run() {
        try {
            // A true result from refreshState ends this run early; the finally block still
            // reschedules it.
            if(KeyAppBackground.refreshState(this.backgroundService)) {
                return;
            }
            KeyAppBackground.setHasLocks(this.backgroundService,
                    this.backgroundService.getLocks().size() != 0);
            boolean windowsExist = this.backgroundService.getActiveWindows().size() != 0;
            // Go on only when locks were found and either no windows exist or a current window is set.
            // Otherwise the mode is left untouched.
            boolean skipRound = !(KeyAppBackground.hasLocks(this.backgroundService) &&
                    (!windowsExist || KeyAppBackground.getCurrentWindow(this.backgroundService) != null));
            if(skipRound) {
                return;
            }
            if(KeyAppBackground.isWifiEnabled(this.backgroundService)) {
                this.backgroundService.settings.getPreference("isHomeWlanDetectionEnabled", false).get();
            }
            if(!this.backgroundService.settings.getPreference("isHomeWlanDetectionEnabled", false).get()) {
                if(KeyAppBackground.getMode(this.backgroundService) != BackgroundState.DEFAULT) {
                    // Both pending tasks are removed before forcing DEFAULT, so neither can fire
                    // later and change the mode again.
                    KeyAppBackground.getHandler(this.backgroundService).removeCallbacks(KeyAppBackground.getCheckTask(this.backgroundService));
                    KeyAppBackground.getHandler(this.backgroundService).removeCallbacks(KeyAppBackground.getSyncTask(this.backgroundService));
                    KeyAppBackground.setMode(this.backgroundService, BackgroundState.DEFAULT);
                }
                KeyAppBackground.updateLockState(this.backgroundService);
                return;
            }
            if(KeyAppBackground.isWifiEnabled(this.backgroundService) && this.backgroundService.isHomeWifiVisible()) {
                switch(KeyAppBackground.getMode(this.backgroundService)) {
                    case DEFAULT:
                        // DEFAULT to DETECTED_TIMER_SET: the check task is posted for 180000 ms,
                        // three minutes.
                        KeyAppBackground.setMode(this.backgroundService, BackgroundState.DETECTED_TIMER_SET);
                        KeyAppBackground.getHandler(this.backgroundService).postDelayed(KeyAppBackground.getCheckTask(this.backgroundService), 180000L);
                        KeyAppBackground.updateLockState(this.backgroundService);
                        return;
                    case OUT_OF_RANGE_TIMER_SET:
                        // Back in range before the sync task fired: it is cancelled and the
                        // detected state resumes, while any check task posted earlier stays
                        // pending.
                        KeyAppBackground.getHandler(this.backgroundService).removeCallbacks(KeyAppBackground.getSyncTask(this.backgroundService));
                        KeyAppBackground.setMode(this.backgroundService, BackgroundState.DETECTED_TIMER_SET);
                        KeyAppBackground.updateLockState(this.backgroundService);
                        return;
                    case DETECTED_TIMER_SET:
                        KeyAppBackground.updateLockState(this.backgroundService);
                        return;
                    // Already expired while in range, so this round does nothing.
                    case DETECTED_TIMER_EXPIRED:
                        return;
                    case OUT_OF_RANGE_TIMER_EXPIRED:
                        // Back in range after the sync task expired: the state goes straight to
                        // DETECTED_TIMER_EXPIRED without a lock update this round.
                        KeyAppBackground.getHandler(this.backgroundService).removeCallbacks(KeyAppBackground.getSyncTask(this.backgroundService));
                        KeyAppBackground.setMode(this.backgroundService, BackgroundState.DETECTED_TIMER_EXPIRED);
                        break;
                    default:
                        KeyAppBackground.getTag();
                        KeyAppBackground.getMode(this.backgroundService).name();
                }
            } else {
                switch(KeyAppBackground.getMode(this.backgroundService)) {
                    // Out of range in DEFAULT: no timer is started, only the lock state is
                    // refreshed.
                    case DEFAULT:
                        KeyAppBackground.updateLockState(this.backgroundService);
                        return;
                    case DETECTED_TIMER_SET:
                        // Home network lost while the check task runs: the sync task is posted for
                        // three minutes and the check task stays pending.
                        KeyAppBackground.getHandler(this.backgroundService).postDelayed(KeyAppBackground.getSyncTask(this.backgroundService), 180000L);
                        KeyAppBackground.setMode(this.backgroundService, BackgroundState.OUT_OF_RANGE_TIMER_SET);
                        return;
                    case OUT_OF_RANGE_TIMER_SET:
                    // The sync task is already running or has expired, so there is nothing to
                    // start.
                    case OUT_OF_RANGE_TIMER_EXPIRED:
                        return;
                    case DETECTED_TIMER_EXPIRED:
                        // Lost after the check task expired: the sync task is posted for three
                        // minutes from the expired state.
                        KeyAppBackground.getHandler(this.backgroundService).postDelayed(KeyAppBackground.getSyncTask(this.backgroundService), 180000L);
                        KeyAppBackground.setMode(this.backgroundService, BackgroundState.OUT_OF_RANGE_TIMER_EXPIRED);
                        return;
                    default:
                        KeyAppBackground.getTag();
                        KeyAppBackground.getMode(this.backgroundService).name();
                }
            }
        } catch (Exception err) {
            // Any failure, such as reading Wi-Fi state, notifies the user, and the round is still
            // rescheduled in finally.
            KeyAppBackground.getNotifier(this.backgroundService).showNotification("EKeyAPP | Key-less service", this.backgroundService.getString(R.string.error_reading_wifi_settings));
            KeyAppBackground.getTag();
        } finally {
            if(!KeyAppBackground.isStopped()) {
                // Removing first keeps at most one pending copy of this task on the handler, even
                // if it was posted elsewhere as well.
                KeyAppBackground.getHandler(this.backgroundService).removeCallbacks(this);
                // 4000 ms is the four-second polling interval.
                KeyAppBackground.getHandler(this.backgroundService).postDelayed(this, 4000L);
            }
        }
    }

}
