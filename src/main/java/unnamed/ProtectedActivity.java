/*
 * Base activity that guards screens behind an optional password and drops authentication once the
 * app leaves the screen. A static count of started instances tells onStop whether any protected
 * activity is still started; when it reaches zero, authentication is cleared. While a result from
 * a started activity is awaited, onStop instead posts LockTimeoutTask for three minutes, and the
 * next onStart cancels it if it is still pending. This lets short trips to other apps keep the
 * user signed in. setupView shows a non-cancellable password dialog when protection is on and the
 * user is not authenticated.
 */
package unnamed;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import de.dorririo.keyapp.app.KeyApp;
import de.dorririo.keyapp.app.activity.ActionBarIconNoMarginsActivity;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ProtectedActivity extends ActionBarIconNoMarginsActivity implements PasswordDialogListener, LicenseDialogListener {

    public KeyApp keyApp;
    private Handler handler;

    /**
     * One instance per activity, so onStart removes exactly the callback that this activity's
     * onStop posted.
     */
    private Runnable lockTimeoutTask = new LockTimeoutTask(this);

    private boolean authDialogShown = false;
    DialogFragment authDialog = new AuthDialogFragment();

    /**
     * Static and shared by every protected activity; it is set when a result request is started
     * from here, and cleared on the result or on the next onStart.
     */
    private static boolean awaitingExternalResult = false;

    /**
     * Shared across subclasses so a switch between two protected activities is seen as one
     * continuous visit.
     */
    private static AtomicInteger startedActivityCount = new AtomicInteger(0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application's main looper, so the delayed lock task runs on the UI thread.
        handler = new Handler(keyApp.getMainLooper());
    }

    // Update the authentication flag according to the auth dialog result

    @Override
    public void onPasswordAccepted() {
        keyApp.authenticated = true;
    }

    @Override
    public void onWrongPassword() {
        keyApp.authenticated = false;
        // Marks the dialog as shown for isChangingPassword, then shows a fresh non-cancellable
        // dialog for the retry.
        authDialogShown = true;
        authDialog = new AuthDialogFragment();
        authDialog.setCancelable(false);
        authDialog.show(getFragmentManager(), "authDialog");
    }

    @Override
    public void onCancel() {
        keyApp.authenticated = false;
        // Cancelling the password prompt leaves the protected screen without authenticating.
        goHome();
    }

    @Override
    public boolean isChangingPassword() {
        return authDialogShown;
    }

    // Dialog displaying routines

    @Override
    public void setupView() {
        super.setupView();
        // Check demo mode
        if(this.preferences.getPreference("isDemoModeOn", false).get()) {
            setTitle("DEMO MODE");
        }
        // Prompt for password if protection is set
        if(this.preferences.getPreference("isAppProtectionEnabled", false).get() &&
                !keyApp.authenticated &&
                !authDialog.isAdded()) {
            // isAdded above stops a second copy of the dialog when setupView runs again while it
            // is still attached.
            authDialog.setCancelable(false);
            authDialog.show(getFragmentManager(), "authDialog");
        }
    }

    // Activity lifecycle tracking routines

    @Override
    protected void onStop() {
        // Decrementing first gives the count still started after this stop; switching from A to B
        // runs B.onStart (count 2) before A.onStop (count 1), so authentication is kept.
        int activeCount = startedActivityCount.decrementAndGet();
        if(awaitingExternalResult) {
            // 180000 ms is three minutes, the time authentication survives while another app
            // handles the request.
            handler.postDelayed(lockTimeoutTask, 180000L);
        } else {
            keyApp.authenticated = activeCount > 0;
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        if(awaitingExternalResult) {
            handler.removeCallbacks(lockTimeoutTask);
            awaitingExternalResult = false;
        }
        startedActivityCount.getAndIncrement();
        super.onStart();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // A requestCode of -1 is what plain startActivity passes, so only real result requests set
        // the flag.
        if(requestCode != -1) {
            awaitingExternalResult = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The round trip ends once a result arrives, so the next onStop drops authentication
        // again.
        if(requestCode != -1) {
            awaitingExternalResult = false;
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        if(requestCode != -1) {
            awaitingExternalResult = true;
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        super.startActivityFromFragment(fragment, intent, requestCode, options);
        if(requestCode != -1) {
            awaitingExternalResult = true;
        }
    }

}
