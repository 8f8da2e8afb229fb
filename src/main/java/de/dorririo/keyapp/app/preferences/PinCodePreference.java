/*
 * A switch for PIN code protection. When it is switched on, it replaces the activity content with
 * the fragment in pinFragment and adds that change to the back stack. Each time the view is
 * created, the switch is unchecked unless password_protection_setting is stored as true.
 */
package de.dorririo.keyapp.app.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PinCodePreference extends SwitchPreference {

    private Fragment pinFragment;


    @Override
    protected View onCreateView(ViewGroup parent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key defaults to false, so it also unchecks the switch.
        if (!sharedPreferences.getBoolean("password_protection_setting", false)) {
            setChecked(false);
        }
        return super.onCreateView(parent);
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        boolean isSet = (Boolean) newValue;
        if (isSet) {
            Activity activity = (Activity) getContext();
            if (activity != null) {
                activity.getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, pinFragment)
                        .addToBackStack(null).commit();
            }

        }
        // The value is still passed on, so the registered listener decides whether the switch
        // changes.
        return super.callChangeListener(newValue);
    }

    public PinCodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
