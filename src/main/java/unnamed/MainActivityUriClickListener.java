/*
 * Dialog click handler that, whichever button fires it, passes the Uri captured when it was built,
 * with the captured activity, to MainActivity.addLockFromUri.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import de.dorririo.keyapp.app.MainActivity;

/**
 * Click listener for Uris.
 */
public final class MainActivityUriClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final Uri uri;

    public MainActivityUriClickListener(MainActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.addLockFromUri(activity, uri);
    }
}
