/*
 * Runnable that, when run, sets the owning background service's mode to DETECTED_TIMER_EXPIRED
 * through its static setter.
 */
package unnamed;

import de.dorririo.keyapp.app.bgservice.KeyAppBackground;

public final class DetectedTimerExpiredTask implements Runnable {
    final KeyAppBackground backgroundService;

    public DetectedTimerExpiredTask(KeyAppBackground owner) {
        this.backgroundService = owner;
    }

    @Override
    public final void run() {
        KeyAppBackground.setMode(this.backgroundService, BackgroundState.DETECTED_TIMER_EXPIRED);
    }

}
