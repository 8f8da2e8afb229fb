package unnamed;

import android.content.DialogInterface;

import de.dorririo.keyapp.app.activity.OpenLockActivity;

/**
 * Click listener for selecting from possible locks.
 */
public final class OpenLockDialogClickListener implements DialogInterface.OnClickListener {
    final OpenLockActivity activity;
    final int index;

    public OpenLockDialogClickListener(OpenLockActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * The lock index is fixed when the listener is built, not taken from which. Selecting a lock
     * also hides the progress indicator.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.lockSelector.select(index);
        activity.setProgressVisible(false);
    }
}
