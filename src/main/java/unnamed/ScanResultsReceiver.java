/*
 * Receives the scan-finished broadcast and passes the Wi-Fi manager's latest results to the
 * fragment, which unregisters this receiver, so each scan is handled once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.List;

final class ScanResultsReceiver extends BroadcastReceiver {

	final WifiNetworkListFragment fragment;
	
	ScanResultsReceiver(WifiNetworkListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		List<ScanResult> scanResults = fragment.wifiManager.getScanResults();
		fragment.onScanResults(scanResults);
	}
}
