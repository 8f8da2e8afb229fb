/*
 * Builds notifications that open the app's launch activity and posts them through the system
 * NotificationManager. On Android 8 and later, the constructor registers the channel, which has to
 * exist before anything posted with CHANNEL_ID can show. buildNotification picks the channel-aware
 * builder on those versions and the plain one below them, so each helper must be constructed
 * before it builds.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.dorririo.keyapp.R;

/**
 * Notifications of the key-less service: one shown notification (id 15767826, replaced by the next
 * one) and the service's own foreground notification. Both start the app.
 */
public final class NotificationHelper {

    private static final String CHANNEL_ID = "keyless";

    public NotificationManager notificationManager;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists does not add a second channel, so each
        // new helper can repeat this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void showNotification(String title, String text) {
        notificationManager.notify(15767826, buildNotification(title, text));
    }

    public Notification buildNotification(String title, String text) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage can return null; the notification is then built without a tap
        // action.
        if (intent != null) {
            // Request code 0 with the same launch intent yields the same PendingIntent on every
            // build.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
