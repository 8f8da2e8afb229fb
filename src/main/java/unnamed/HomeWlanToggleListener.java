/*
 * Stores the action bar switch state in the home WLAN detection preference, then starts a scan or
 * shows the disabled view.
 */
package unnamed;

import android.widget.CompoundButton;

final class HomeWlanToggleListener implements CompoundButton.OnCheckedChangeListener {

	final WifiNetworkListFragment fragment;
	
	HomeWlanToggleListener(WifiNetworkListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			final boolean isChecked) {
		// Saved before acting, because onScanResults rereads this preference and drops results
		// once it is false.
		fragment.prefs.getPreference("isHomeWlanDetectionEnabled", false).set(isChecked);
		if (isChecked)
			fragment.startScanning();
		else
			fragment.showDisabledState();
	}
}
