/*
 * Callback the license dialog's host activity implements to learn whether the user accepted or
 * declined.
 */
package unnamed;

public interface LicenseDialogListener {
    public void onAccept();

    public void onDecline();
}
