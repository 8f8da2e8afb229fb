/*
 * Runs the end-of-scroll check when the license text is tapped, so Yes can also be enabled without
 * a scroll event.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class TextClickListener implements View.OnClickListener {
    final LicenseDialogFragment fragment;
    final AlertDialog dialog;
    final ScrollView scrollView;
    final LinearLayout layout;

    TextClickListener(LicenseDialogFragment licenseDialogFragment, AlertDialog dialog, ScrollView scrollView, LinearLayout layout) {
        fragment = licenseDialogFragment;
        this.dialog = dialog;
        this.scrollView = scrollView;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Enables Yes at most once: the shared flag is cleared as soon as the content height fits
        // within scroll offset plus view height.
        if (fragment.scrolledToEnd && layout.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
            fragment.scrolledToEnd = false;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
