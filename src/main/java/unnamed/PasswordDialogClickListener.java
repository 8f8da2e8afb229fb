/*
 * Handles both buttons of the password dialog and reports the outcome to the fragment's listener;
 * nothing happens when no listener is attached.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class PasswordDialogClickListener implements DialogInterface.OnClickListener {

	final PasswordDialogFragment fragment;
	final EditText input;
	
	PasswordDialogClickListener(PasswordDialogFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment.listener != null)
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    final String oldPassword = String.valueOf(input.getText());
                	// The entered text must equal the stored password preference exactly for the
                	// password to be accepted.
                	String realPassword = fragment.prefs.stringPreference("password", "").get();
                    if (realPassword.equals(oldPassword))  {
                    	fragment.listener.onPasswordAccepted();
                    }
                    else {
                    	fragment.listener.onWrongPassword();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                	fragment.listener.onCancel();
                    break;
                // Any button other than OK or Cancel counts as a wrong password; the dialog built
                // in PasswordDialogFragment sets only those two.
                default:
                    fragment.listener.onWrongPassword();
            }
	}
	
}
