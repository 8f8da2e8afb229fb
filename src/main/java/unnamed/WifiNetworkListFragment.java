/*
 * Lists nearby Wi-Fi networks so one can be chosen as the home WLAN, gated by a stored detection
 * flag that an action bar switch toggles. When the flag is on, startScanning registers
 * ScanResultsReceiver, turns Wi-Fi on, starts a scan and shows progress. The receiver's callback
 * unregisters it, drops duplicate SSIDs and fills the list. wifiManager, prefs and the views are
 * never assigned here and must be set before onActivityCreated.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WifiNetworkListFragment extends Fragment
{
	WifiManager wifiManager;
	View progressView;
	ListView networkList;
	View listContainer;
	View disabledView;
	/**
	 * True only between a successful registerReceiver and the next unregister, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered;

	private BroadcastReceiver scanReceiver = new ScanResultsReceiver(this); 

	AppPreferences prefs;
	
	@Override
	public void onResume()
	{
		super.onResume();
		Activity parentActivity = getActivity();
		if (parentActivity != null)
			parentActivity.setTitle(R.string.hidden_wlan_settings);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		unregisterScanReceiver();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		boolean enabled = isDetectionEnabled();

		Activity parentActivity = getActivity();
		
		if (parentActivity != null) {
			ActionBar actionBar = parentActivity.getActionBar();
			if (actionBar != null) {
				Switch switchActionView = new Switch(parentActivity);
				switchActionView.setChecked(enabled);
				final CompoundButton.OnCheckedChangeListener changeListener = new HomeWlanToggleListener(this);
				switchActionView.setOnCheckedChangeListener(changeListener);
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
				actionBar.setCustomView(
				    switchActionView,
				    new ActionBar.LayoutParams(
				        ActionBar.LayoutParams.WRAP_CONTENT,
				        ActionBar.LayoutParams.WRAP_CONTENT,
				        Gravity.CENTER_VERTICAL | Gravity.END
				    )
				);
			}
			
			// The initial screen state follows the stored flag, which the switch was also set
			// from.
			if (enabled)
				startScanning();
			else
				showDisabledState();
		}
		
	}

	final void showDisabledState() {
		listContainer.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        disabledView.setVisibility(View.VISIBLE);
		unregisterScanReceiver();
	}

	private void unregisterScanReceiver() {
		Activity activity = getActivity();
		if ((activity != null) && receiverRegistered) {
			activity.unregisterReceiver(scanReceiver);
			receiverRegistered = false;
		}
	}

	final void startScanning() {
		listContainer.setVisibility(View.VISIBLE);
		disabledView.setVisibility(View.GONE);
		IntentFilter scanFilter = new IntentFilter();
		scanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		Activity activity = getActivity();
		// Without an activity the receiver is not registered, yet the scan still starts, so its
		// results go unheard.
		if (activity != null) {
			activity.registerReceiver(scanReceiver, scanFilter);
			receiverRegistered = true;
		}
		enableWifiAndScan();
	}

	private void enableWifiAndScan()
	{
		if (!wifiManager.isWifiEnabled())
		{
			// Scanning needs Wi-Fi on, so it is switched on first if it is off.
			wifiManager.setWifiEnabled(true);
		}
		wifiManager.startScan();
		showProgress(true);
	}
	
	void onScanResults(List<ScanResult> scanResults) {
		// Unregistered first, so later scan broadcasts are ignored until startScanning runs again.
		unregisterScanReceiver();
		boolean enabled = isDetectionEnabled();
		// The flag is read again because the switch may have turned detection off while the scan
		// ran.
		if (enabled){
			showProgress(false);
			Activity activity = getActivity();
			if (activity != null) {
				List<ScanResult> filteredResults = filterUniqueSsids(scanResults);
				networkList.setAdapter(new WifiScanAdapter(activity, filteredResults));
				networkList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				networkList.setOnItemClickListener(new WifiItemClickListener(this, activity));
			}
		}
	}

	private boolean isDetectionEnabled()
	{
		return prefs.getPreference("isHomeWlanDetectionEnabled", false).get();
	}

	private static List<ScanResult> filterUniqueSsids(List<ScanResult> scanResults)
	{
		Set<String> uniqueNames = new HashSet<>(); 
		List<ScanResult> uniqueResults = new ArrayList<>();
			// Keeps the first result for each SSID in scan order; for example, SSIDs A, B, A give
			// the results for A and B.
			for (ScanResult res : scanResults) {
				if (uniqueNames.contains(res.SSID))
					continue;
				uniqueNames.add(res.SSID);
				uniqueResults.add(res);
			}
		return uniqueResults;
	}

	/**
	 * Fades the progress view in or out and toggles the list accordingly.
	 */
	private void showProgress(final boolean show)
	{
		Activity activity = getActivity();
		// Without an activity the platform's short animation time cannot be read, so the fade
		// lasts 200 ms.
		int shortAnimTime = activity != null ? activity.getResources().getInteger(android.R.integer.config_shortAnimTime) : 200;

		// Made visible before the fade so a fade-in can be seen; VisibilityAnimatorListener
		// receives the show flag.
		progressView.setVisibility(View.VISIBLE);
		ViewPropertyAnimator viewPropertyAnimator = progressView.animate();
		if (viewPropertyAnimator != null) {
			viewPropertyAnimator.setDuration(shortAnimTime).alpha(
					show ? 1 : 0).setListener(new VisibilityAnimatorListener(this, show));
			// The list is hidden while progress shows, but only when an animator exists.
			listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

}
