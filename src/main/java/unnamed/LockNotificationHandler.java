/*
 * Runs on the owner's thread when OpeningStateListener posts message 1111, one second after a
 * foreground opening result. If the owner has a low-battery alert pending, it looks up the lock by
 * the owner's alertAddress. It then stamps that lock's last-notification date, saves it and opens
 * a mail intent to the stored user address. Whatever happens on that path, it then calls
 * finishOpening on the owner. Other message codes go to the default Handler handling.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import de.dorririo.keyapp.database.domain.Lock;

/**
 * The no-argument super constructor binds this handler to the Looper of the thread that creates
 * it.
 */
final class LockNotificationHandler extends Handler {

    /**
     *  The 'OpenLockFragment' owner.
     */
    final OpenLockFragment owner;

    /**
     *  Default constructor.
     *
     *  @param owner the 'OpenLockFragment' owner.
     */
    LockNotificationHandler(final OpenLockFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public final void handleMessage(final Message msg) {

        // Branch.
        switch (msg.what) {

            // Low battery notification message.
            case 1111: {

                // Branch
                if (this.owner.lowBatteryAlert) {

                    // Notify the user about the low battery by e-mail.
                    try {
                        // alertAddress is set next to notifyLowBattery when the battery state is
                        // EMPTY or QUARTER.
                        final Lock lock = this.owner.lockRepository
                                .findByMac(this.owner
                                        .alertAddress);
                        // The date is saved before any mail is tried, so later openings on the
                        // same day fail the before(currentDate) check and raise no second alert,
                        // even if no mail is sent.
                        lock.setLastNotificationSent(OpenLockFragment.currentDate());
                        this.owner.lockRepository.save(lock);
                        final DataExporter exporter = this.owner.exporter;

                        // Delegate.
                        final Activity context = this.owner.getActivity();
                        // After the one-second delay the fragment may be detached; then no mail is
                        // sent, but the date stamp stays saved.
                        if (context != null) {

                            // Build data for the intent.
                            final String email = exporter.settings.getUserEmail().get();
                            // The body format's first two placeholders take the lock name and MAC
                            // address.
                            if (email != null && !email.isEmpty()) {
                                // lowBatteryBody is the format; its first two placeholders take the
                                // lock name and MAC address.
                                final String body = String.format(
                                        exporter.lowBatteryBody,
                                        lock.getName(),
                                        lock.getMacAddress());

                                // Build the intent.
                                final Intent emailIntent = DataExporter.createMailIntent(
                                        new String[]{email},
                                        exporter.lowBatterySubject,
                                        body);

                                // Try to start the activity.
                                try {
                                    // Request code 12 marks this mail in the activity's result
                                    // callback.
                                    context.startActivityForResult(
                                            emailIntent,
                                            12);
                                } catch (ActivityNotFoundException exception) {
                                    // The application context is used because the message outlives
                                    // the fragment's activity.
                                    Toast.makeText(
                                            exporter.app.getApplicationContext(),
                                            exporter.errorText,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (LockException exception) {
                        // Ignored.
                    }
                }

                // Finish opening.
                this.owner.finishOpening();

                // finishOpening runs for message 1111 whether the alert flag was off, the lookup
                // threw LockException or the mail failed.
                break;
            }

            default: {
                super.handleMessage(msg);
            }
        }
    }
}
