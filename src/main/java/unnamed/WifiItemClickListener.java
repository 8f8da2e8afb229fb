/*
 * Asks the user to confirm a tapped network as the home WLAN, naming its SSID, and hands a Yes to
 * HomeWlanConfirmListener; No has no listener.
 */
package unnamed;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

final class WifiItemClickListener implements AdapterView.OnItemClickListener {

	final WifiNetworkListFragment fragment;
	final Activity activity;
	
	WifiItemClickListener(WifiNetworkListFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The row view's tag must hold the ScanResult; any other tag fails the cast.
        ScanResult item = (ScanResult) view.getTag();
        String ssid = item.SSID;
        DialogHelper.createYesNoDialog(fragment.getActivity(),
                activity.getString(R.string.set_home_wlan),
                String.format(activity.getString(R.string.set_home_wlan_content), ssid), 
                new HomeWlanConfirmListener(this, ssid), null)
        		.show();
	}
}
