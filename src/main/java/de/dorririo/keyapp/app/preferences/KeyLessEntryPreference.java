/*
 * Ties the keyless entry check box to the background service. Every Boolean passed to
 * callChangeListener starts the service when it is true and isKeyFunctionEnabled holds (default
 * true), and stops it otherwise. Binding restores the stored value on the check box and attaches a
 * KeyLessCheckedListener; when that value is true, binding calls callChangeListener, so each bind
 * starts the service again. Tapping the row opens a KeyLessEntryFragment instead of toggling.
 */
package de.dorririo.keyapp.app.preferences;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import unnamed.BackgroundServiceController;
import unnamed.KeyLessChangeListener;
import unnamed.KeyLessCheckedListener;
import unnamed.KeyLessEntryFragment;

/**
 * Checkbox preference for keyless entry that starts or stops the background service.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class KeyLessEntryPreference extends CheckBoxPreference {

    /**
     * Commits synchronously under this preference's key; skipped when no shared preferences are
     * attached.
     */
    public static void saveCheckedState(KeyLessEntryPreference preference, boolean checked) {
        SharedPreferences sharedPreferences = preference.getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(preference.getKey(), checked).commit();
        }
    }

    public static final String TAG = KeyLessEntryPreference.class.getSimpleName();

    public KeyLessEntryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreferenceChangeListener(new KeyLessChangeListener(this));
    }

    @Override
    protected void onClick() {
        ((Activity) getContext()).getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new KeyLessEntryFragment())
                .addToBackStack(getFragment()).commit();
    }

    @Override
    protected void onBindView(View view) {
        // The reused check box still holds the last bind's listener, which would store the old
        // state that super.onBindView puts back.
        ((CheckBox) view.findViewById(android.R.id.checkbox)).setOnCheckedChangeListener(null);
        super.onBindView(view);

        // Read out current preference value
        boolean checked;
        SharedPreferences sharedPreferences = getSharedPreferences();
        // A missing store or key counts as unchecked.
        if (sharedPreferences != null && sharedPreferences.getBoolean(getKey(), false)) {
            checked = true;
        } else {
            checked = false;
        }

        CheckBox checkBox = ((CheckBox) view.findViewById(android.R.id.checkbox));
        // Clickable but not focusable, so the box takes touches directly without taking focus away
        // from the row.
        checkBox.setClickable(true);
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new KeyLessCheckedListener(this));

        if (checked) {
            // Also forwards true to the registered KeyLessChangeListener through
            // super.callChangeListener.
            callChangeListener(true);
        }
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        if (newValue instanceof Boolean) {
            boolean isSet = (Boolean) newValue;
            // Example: isSet true with isKeyFunctionEnabled false stops the service. Values that
            // are not Boolean skip the service step but are still forwarded.
            if (isSet && getPreferenceManager().getSharedPreferences().getBoolean("isKeyFunctionEnabled", true)) {
                BackgroundServiceController.startBackgroundService(getContext());
            } else {
                BackgroundServiceController.stopBackgroundService(getContext());
            }
        }
        return super.callChangeListener(newValue);
    }

}
