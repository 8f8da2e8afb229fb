/*
 * Callbacks through which the password dialog reports its outcome and asks which wording to use.
 */
package unnamed;

public interface PasswordDialogListener
{
	void onPasswordAccepted();
	void onWrongPassword();
	void onCancel();
	boolean isChangingPassword();
}
