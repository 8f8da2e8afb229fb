/*
 * Shows the license text in a full-screen dialog whose Yes button stays disabled until the text
 * has been scrolled to its end. onAttach takes the host activity as both the context and the
 * LicenseDialogListener. onCreateDialog builds the dialog and gives it scroll, text-click and show
 * listeners, which share the fragment's scrolledToEnd flag. The accept and decline listeners
 * report back through the same LicenseDialogListener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class LicenseDialogFragment extends DialogFragment {

    public static final String TAG = LicenseDialogFragment.class.getSimpleName();

    private Context context;

    /**
     * Set in onAttach and called by the button listeners.
     */
    LicenseDialogListener listener;
    /**
     * While this is true, the next check that finds the text fully scrolled enables Yes and clears
     * the flag, so Yes is enabled once per dialog.
     */
    boolean scrolledToEnd = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        try {
            // The host activity must implement LicenseDialogListener; if it does not, the
            // ClassCastException propagates and attaching fails.
            listener = (LicenseDialogListener) activity;
        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        String licenseAgreementText = TextResourceReader.readTextResource(context, LicenseResourceIds.bw_20060707hl_lisenseagreement_);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, DialogStyleIds.dlg_full_screen);
        builder.setTitle(context.getString(VersionResourceIds.license_title_string));
        builder.setPositiveButton(android.R.string.yes, new AcceptClickListener(this));
        builder.setNegativeButton(android.R.string.no, new DeclineClickListener(this));

        // setup custom view
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(LayoutIds.custom_scroll_alert_dlg, null);
        builder.setView(dialogView);

        TextView textView = (TextView) dialogView.findViewById(DialogIds.dlgTextView);
        final ScrollView scrollView = (ScrollView) dialogView.findViewById(DialogIds.dlgScrollView);
        final LinearLayout layout = (LinearLayout) dialogView.findViewById(DialogIds.dlgLinearLayout);
        textView.setText(licenseAgreementText);

        final AlertDialog dialog = builder.create();

        // Reset for each new dialog so the scroll check runs again.
        scrolledToEnd = true;
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this, dialog, scrollView, layout));
        textView.setOnClickListener(new TextClickListener(this, dialog, scrollView, layout));
        // Makes the dialog fill the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // AlertDialog buttons exist only once the dialog is shown, so the initial disable and
        // check are done in the show listener.
        dialog.setOnShowListener(new ShowScrollCheckListener(this, dialog, scrollView, layout));
        return dialog;
    }
}
