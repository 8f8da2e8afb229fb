/*
 * Broadcast receiver that ignores the intent's contents and calls the activity's
 * onInventoryRefreshed for each broadcast it receives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.dorririo.keyapp.app.activity.OpenLockActivity;

public final class OpenLockActivityReceiver extends BroadcastReceiver {
    final OpenLockActivity activity;

    public OpenLockActivityReceiver(OpenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.onInventoryRefreshed();
    }
}
