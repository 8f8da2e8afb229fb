/*
 * Dialog click handler that, whichever button fires it, passes the Uri captured when it was built,
 * with the captured activity, to OpenLockActivity.addLockFromUri.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import de.dorririo.keyapp.app.activity.OpenLockActivity;

/**
 * Click listener for Uris.
 */
public final class OpenLockUriClickListener implements DialogInterface.OnClickListener {
    final OpenLockActivity activity;
    final Uri uri;

    public OpenLockUriClickListener(OpenLockActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OpenLockActivity.addLockFromUri(activity, uri);
    }
}
