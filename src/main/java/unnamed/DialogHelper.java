/*
 * Static factories over AlertDialog.Builder that set the title, message and buttons and return the
 * created dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds dialogs without showing them; the caller must call show().
 */
public final class DialogHelper {

    /**
     * The single button uses android.R.string.ok, and the platform dismisses the dialog after
     * okListener runs.
     */
    public static AlertDialog createOkDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, okListener).create();
    }

    /**
     * Yes and no buttons use the platform's own localized labels.
     */
    public static AlertDialog createYesNoDialog(Context context, String title, String message, DialogInterface.OnClickListener yesListener,
            DialogInterface.OnClickListener noListener) {
        // Yes is the positive button and no is the negative one, so the listeners receive
        // BUTTON_POSITIVE and BUTTON_NEGATIVE as which.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes, yesListener)
                .setNegativeButton(android.R.string.no, noListener).create();
    }

}
