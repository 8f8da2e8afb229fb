/*
 * Walks the home-WLAN screen under Robolectric. With Wi-Fi off, the screen shows its disabled
 * view. The action bar switch turns detection on and enables Wi-Fi, and a scan-results broadcast
 * fills the list with one row per SSID. Picking a row and confirming stores homeWlanName, which
 * the settings row then shows in its summary. Switching off again stores false and brings the
 * disabled view back.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import de.dorririo.keyapp.R;

public class WifiNetworkListFragmentTest extends SettingsTestBase {

    @Test
    public void homeWlanIsScannedChosenAndShown() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the screen opens on its disabled view.
        wifi.setWifiEnabled(false);
        // "home" appears twice, at -50 and -70 dBm, and "cafe" once, so the list must merge
        // duplicate SSIDs.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("home", -50), scan("home", -70), scan("cafe", -80)));
        openSettings();
        click("isHomeWlanDetectionEnabled");
        WifiNetworkListFragment screen = (WifiNetworkListFragment) content();
        assertEquals(View.VISIBLE, screen.disabledView.getVisibility());

        ((Switch) activity.getActionBar().getCustomView()).performClick();
        // The switch both stores the preference and turns Wi-Fi on.
        assertTrue(prefs.getBoolean("isHomeWlanDetectionEnabled", false));
        assertTrue(wifi.isWifiEnabled());
        // Robolectric delivers the broadcast on the main looper, so it only reaches the screen
        // after idle.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        ListView list = screen.networkList;
        assertEquals(2, list.getCount()); // one row per SSID
        View row = list.getChildAt(0);
        assertEquals("home", ((TextView) row.findViewById(R.id.exampleSSID)).getText().toString());
        // The "home" row shows -50, the first and stronger of its two scan results.
        assertEquals("-50", ((TextView) row.findViewById(R.id.exampleRSSI)).getText().toString());

        list.performItemClick(row, 0, 0);
        press(YES);
        assertEquals("home", prefs.getString("homeWlanName", null));
        // After confirming, the settings list is shown again, and the row's summary names the
        // chosen network.
        assertEquals(app.getString(R.string.home_wlan_value_summary, "home"),
                ((TextView) row("isHomeWlanDetectionEnabled").findViewById(android.R.id.summary)).getText().toString());

        click("isHomeWlanDetectionEnabled");
        ((Switch) activity.getActionBar().getCustomView()).performClick();
        assertFalse(prefs.getBoolean("isHomeWlanDetectionEnabled", true));
        assertEquals(View.VISIBLE, ((WifiNetworkListFragment) content()).disabledView.getVisibility());
    }

    /**
     * Builds a ScanResult through its public fields, setting only SSID and level.
     */
    static ScanResult scan(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        return result;
    }
}
