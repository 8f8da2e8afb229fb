package unnamed;

import android.content.DialogInterface;

import de.dorririo.keyapp.app.activity.OpenLockActivity;

/**
 * OK on the demo-mode dialog: adds the demo amount of openings.
 */
public final class OpenLockDialogClickListener implements DialogInterface.OnClickListener {
    final OpenLockActivity activity;
    final int amount;

    public OpenLockDialogClickListener(OpenLockActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    /**
     * The amount is fixed when the listener is built, not taken from which. Adding it also hides
     * the progress indicator.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.unlockService.addCount(amount);
        activity.setProgressVisible(false);
    }
}
