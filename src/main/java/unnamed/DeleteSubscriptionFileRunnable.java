/*
 * Runnable that deletes the file held in the fragment's exportFile field; a null field does
 * nothing, and the field still points at the file afterwards.
 */
package unnamed;

/**
 * Deletes the subscription export file if there is one; a failed delete leaves the file in place.
 */
final class DeleteSubscriptionFileRunnable implements Runnable {

    final SettingsPreferenceFragment fragment;

    DeleteSubscriptionFileRunnable(SettingsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.exportFile != null) {
            if (!fragment.exportFile.delete()) {
                fragment.exportFile.getAbsolutePath();
            }
        }
    }
}
