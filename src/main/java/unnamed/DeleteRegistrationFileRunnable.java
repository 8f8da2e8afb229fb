/*
 * Runnable that deletes the file held in the fragment's importFile field; a null field does
 * nothing, and the field is not cleared afterwards.
 */
package unnamed;

/**
 * Deletes the registration export held in importFile if there is one; a failed delete leaves it in
 * place.
 */
final class DeleteRegistrationFileRunnable implements Runnable {

    final SettingsPreferenceFragment fragment;

    DeleteRegistrationFileRunnable(SettingsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.importFile != null) {
            if (!fragment.importFile.delete()) {
                fragment.importFile.getAbsolutePath();
            }
        }
    }
}
