/*
 * Runs when the license dialog appears: it disables Yes, then enables it again at once if the text
 * already fits without scrolling, and toggles the window's immersive flags.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class ShowScrollCheckListener implements DialogInterface.OnShowListener {

    final LicenseDialogFragment fragment;
    final AlertDialog dialog;
    final ScrollView scrollView;
    final LinearLayout layout;

    ShowScrollCheckListener(LicenseDialogFragment licenseDialogFragment, AlertDialog dialog, ScrollView scrollView, LinearLayout layout) {
        fragment = licenseDialogFragment;
        this.dialog = dialog;
        this.scrollView = scrollView;
        this.layout = layout;
    }

    @Override
    public final void onShow(DialogInterface dialoginterface) {
        // Disabled first, so acceptance depends on the end-of-text check passing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // This is the same check the scroll listener uses; text whose layout fits inside the
        // scroll view passes at once.
        if (fragment.scrolledToEnd && layout.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
            fragment.scrolledToEnd = false;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
        Window window = dialog.getWindow();
        // XOR flips hide-navigation and immersive-sticky; the accept handler flips the same two
        // flags again.
        int i = window.getDecorView().getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(i);
    }
}
