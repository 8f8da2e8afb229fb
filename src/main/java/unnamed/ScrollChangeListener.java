/*
 * Enables the license dialog's Yes button once the user has scrolled to the end of the text.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    final LicenseDialogFragment fragment;
    final AlertDialog dialog;
    final ScrollView scrollView;
    final LinearLayout layout;

    ScrollChangeListener(LicenseDialogFragment licenseDialogFragment, AlertDialog dialog, ScrollView scrollView, LinearLayout layout) {
        fragment = licenseDialogFragment;
        this.dialog = dialog;
        this.scrollView = scrollView;
        this.layout = layout;
    }

    @Override
    public final void onScrollChanged() {
        // The bottom is reached when content height is at most scroll offset plus visible height:
        // 1200 <= 700 + 500 enables Yes. Clearing the shared flag stops later scrolls from
        // repeating this.
        if (fragment.scrolledToEnd && layout.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
            fragment.scrolledToEnd = false;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
