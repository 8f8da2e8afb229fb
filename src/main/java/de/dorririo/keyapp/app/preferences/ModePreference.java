/*
 * A switch that asks for confirmation before the mode is turned off. Switching on returns true at
 * once, and first stops the background service if keyless entry is active. Switching off shows a
 * warning whose proceed and cancel buttons go to ModeConfirmListener and ModeCancelListener, and
 * returns false so the framework does not change the value itself. Keyless entry counts as active
 * only when isKeylessEntryEnabled (default false) and isKeyFunctionEnabled (default true) are both
 * true.
 */
package de.dorririo.keyapp.app.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

import de.dorririo.keyapp.R;
import unnamed.BackgroundServiceController;
import unnamed.LockRepository;
import unnamed.ModeCancelListener;
import unnamed.ModeConfirmListener;
import unnamed.SharedLockRepository;

public class ModePreference extends SwitchPreference {

    /**
     * Static wrappers give listeners access to protected and private members; both refresh helpers
     * call notifyChanged.
     */
    public static boolean isEnabledOf(ModePreference preference) {
        return preference.isKeylessEntryActive();
    }

    public static void refreshPreference(ModePreference preference) {
        preference.notifyChanged();
    }

    public static void refreshSummary(ModePreference preference) {
        preference.notifyChanged();
    }

    public static final String TAG = ModePreference.class.getSimpleName();

    /**
     * Taken from the shared singleton for this context at construction.
     */
    public LockRepository lockRepository;

    public ModePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        lockRepository = SharedLockRepository.getInstance(context);
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        boolean isChecked = (Boolean) newValue;
        if (isChecked) {
            if (isKeylessEntryActive()) {
                BackgroundServiceController.stopBackgroundService(getContext());
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getContext().getString(R.string.warning_keyless_entry));
            builder.setMessage(getContext().getString(R.string.warning_keyless_entry_detail));
            builder.setPositiveButton(getContext().getString(R.string.proceed_button_text),
                    new ModeConfirmListener(this));
            builder.setNegativeButton(getContext().getString(R.string.cancel_button_text),
                    new ModeCancelListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
            // The value is left unchanged here; whether it changes depends on the dialog buttons.
            isChecked = false;
        }
        return isChecked;
    }

    private boolean isKeylessEntryActive() {
        return getPreferenceManager().getSharedPreferences().getBoolean("isKeylessEntryEnabled", false)
                && getPreferenceManager().getSharedPreferences().getBoolean("isKeyFunctionEnabled", true);
    }
}
