/*
 * Handles the license dialog's positive button: it flips the window's hide-navigation and
 * immersive-sticky flags, then reports acceptance to the listener the fragment took from its
 * activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

final class AcceptClickListener implements DialogInterface.OnClickListener {
    final LicenseDialogFragment fragment;

    AcceptClickListener(LicenseDialogFragment licenseDialogFragment) {
        fragment = licenseDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Window window = fragment.getDialog().getWindow();
        // XOR toggles both flags, so each one is set if it was clear and cleared if it was set.
        int j = window.getDecorView().getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(j);
        fragment.listener.onAccept();
    }
}
