/*
 * Shows a numeric, masked password prompt as an AlertDialog and routes both its buttons through
 * one PasswordDialogClickListener. onAttach must run first: it keeps the activity as the context
 * and casts it to PasswordDialogListener. That listener decides the wording and receives the
 * result. prefs is left for a subclass to assign before the buttons are used.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

public class PasswordDialogFragment extends DialogFragment {

	public static final String TAG = PasswordDialogFragment.class.getSimpleName();
	
	PasswordDialogListener listener;
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        try {
            // An activity that does not implement PasswordDialogListener makes attaching fail with
            // ClassCastException.
            listener = (PasswordDialogListener) activity;
        } catch (final ClassCastException e) {
            throw e;
        }
    }

	private Context context;

	AppPreferences prefs;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(context);
        String title = context.getString(R.string.enter_password);
        String message = context.getString(R.string.app_name);
        // When the listener reports a password change, change-password wording replaces the
        // default title and message.
        if (listener.isChangingPassword()){
        	title = context.getString(R.string.change_password);
        	message = context.getString(R.string.change_password_explanation);
        }
        PasswordDialogClickListener clickListener = new PasswordDialogClickListener(this, input);
        // Accepts digits only and shows them masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create();
    }
}
