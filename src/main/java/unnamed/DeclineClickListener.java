/*
 * Handles the license dialog's negative button by passing the decline straight to the listener the
 * fragment took from its activity.
 */
package unnamed;

import android.content.DialogInterface;

final class DeclineClickListener implements DialogInterface.OnClickListener {
    final LicenseDialogFragment fragment;

    DeclineClickListener(LicenseDialogFragment licenseDialogFragment) {
        fragment = licenseDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        fragment.listener.onDecline();
    }
}
