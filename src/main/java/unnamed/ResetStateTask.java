/*
 * Runnable that, when run, returns the owning background service to BackgroundState.DEFAULT
 * through its static mode setter.
 */
package unnamed;

import de.dorririo.keyapp.app.bgservice.KeyAppBackground;

public final class ResetStateTask implements Runnable {
    final KeyAppBackground backgroundService;

    public ResetStateTask(KeyAppBackground owner) {
        this.backgroundService = owner;
    }

    @Override
    public final void run() {
        KeyAppBackground.setMode(this.backgroundService, BackgroundState.DEFAULT);
    }

}
