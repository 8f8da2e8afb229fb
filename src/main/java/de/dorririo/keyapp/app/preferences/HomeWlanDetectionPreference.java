/*
 * A check box preference for home WLAN detection. Clicking the row opens a wifi scan fragment,
 * while the check box stores its own state. Each bind reads the stored checked flag and the stored
 * homeWlanName, shows the name in the summary when one is stored, and hands the name to a new
 * WifiCheckedListener. The static helpers let the listeners open the scan screen or write the
 * checked flag under this preference's key.
 */
package de.dorririo.keyapp.app.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import de.dorririo.keyapp.R;
import unnamed.WifiCheckedListener;
import unnamed.WifiScanFragment;
import unnamed.WlanPreferenceChangeListener;

public class HomeWlanDetectionPreference extends CheckBoxPreference {

    public static void openWlanDetection(HomeWlanDetectionPreference preference) {
        preference.openWlanDetection();
    }

    /**
     * Writes synchronously with commit; does nothing when no shared preferences are attached.
     */
    public static void saveCheckedState(HomeWlanDetectionPreference preference, boolean checked) {
        SharedPreferences sharedPreferences = preference.getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(preference.getKey(), checked).commit();
        }
    }

    public HomeWlanDetectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreferenceChangeListener(new WlanPreferenceChangeListener(this));
    }

    @Override
    protected void onBindView(View view) {
        // Stays false when no shared preferences are attached.
        boolean checked = false;
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Read out current preference value
        if (sharedPreferences != null) {
            checked = sharedPreferences.getBoolean(getKey(), false);
        }

        String storedWlanName = null;
        sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            storedWlanName = sharedPreferences.getString("homeWlanName", null);
        }

        // When a name is stored it fills the format argument of the value summary; otherwise the
        // generic summary is shown.
        if (storedWlanName != null) {
            setSummary(String.format(getContext().getString(R.string.home_wlan_value_summary), storedWlanName));
        } else {
            setSummary(getContext().getString(R.string.home_wlan_summary));
        }

        CheckBox checkBox = ((CheckBox) view.findViewById(android.R.id.checkbox));
        // The summary is set, and the last bind's listener taken off the reused check box, before
        // super.onBindView fills the row's views.
        checkBox.setOnCheckedChangeListener(null);
        super.onBindView(view);
        // Set after super.onBindView so the stored value wins over the one the base class binds,
        // and with no listener attached nothing is written.
        checkBox.setClickable(true);
        checkBox.setChecked(checked);
        // Attached last so the setChecked call above does not fire it.
        checkBox.setOnCheckedChangeListener(new WifiCheckedListener(this, storedWlanName));
    }

    @Override
    protected void onClick() {
        openWlanDetection();
    }

    /**
     * The context must be an Activity or the cast fails; the back stack entry lets Back return to
     * the settings.
     */
    private void openWlanDetection() {
        ((Activity) getContext()).getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new WifiScanFragment())
                .addToBackStack(getFragment()).commit();
    }
}
