/*
 * Runnable that, when run, clears the app-wide authenticated flag held by its owning activity.
 */
package unnamed;

final class LockTimeoutTask implements Runnable {
    final ProtectedActivity owner;

    LockTimeoutTask(ProtectedActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.keyApp.authenticated = false;
    }
}
