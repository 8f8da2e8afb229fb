/*
 * On every resume, runs setupView and then shows a non-cancelable license dialog if the stored
 * accepted license version is below the current app version. Accepting stores the current app
 * version, so the dialog stays hidden until the version rises. Declining sends the user to the
 * home screen. Subclasses must assign preferences before the first onResume.
 */
package de.dorririo.keyapp.app.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import unnamed.AppPreferences;
import unnamed.LicenseDialogFragment;
import unnamed.LicenseDialogListener;
import unnamed.NumberPreference;
import unnamed.PlatformSupport;

public abstract class LicenseActivity extends Activity
        implements LicenseDialogListener {

    public AppPreferences preferences;
    DialogFragment licenseDialog = new LicenseDialogFragment();

    @Override
    protected void onResume() {
        super.onResume();
        setupView();
        // isAdded stops the same dialog fragment from being shown a second time if the activity
        // resumes while the dialog is still attached.
        if (!licenseDialog.isAdded()) {
            NumberPreference info = preferences.getAcceptedNum();
            if (info.getLicenseVersion(info.version) < PlatformSupport.getAppVersion(this)) {
                // Non-cancelable means back presses and outside touches can't dismiss it; only
                // accept or decline closes it.
                licenseDialog.setCancelable(false);
                licenseDialog.show(getFragmentManager(), "laDialog");
            }
        }
    }

    public void setupView() {
        // override me
    }

    @Override
    public final void onAccept() {
        NumberPreference info = preferences.getAcceptedNum();
        info.setLicenseVersion(PlatformSupport.getAppVersion(this));
    }

    @Override
    public final void onDecline() {
        goHome();
    }

    public final void goHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // The home screen runs in its own task, hence FLAG_ACTIVITY_NEW_TASK. This activity itself
        // is not finished.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
