package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Row adapter for scan results, showing each network's SSID and signal level.
 */
final class WifiScanAdapter extends ArrayAdapter<ScanResult> {

    /**
     * The hosting activity.
     */
    Activity activity;

    /**
     * The 'layout item identifier' id.
     */
    int layoutId;

    /**
     * The list holding the wireless networks.
     */
    List<ScanResult> results;

    /**
     * Default constructor.
     */
    public WifiScanAdapter(final Context context,
                           final List<ScanResult> items) {

        // Call the super implementation.
        super(context, R.layout.simple_wifi_item, items);

        // Member initialization.
        this.activity = (Activity) context;
        this.layoutId = R.layout.simple_wifi_item;
        // Keeps the caller's list itself, so rows show what it holds at draw time.
        this.results = items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView(final int position,
                              final View convertView, final ViewGroup parent) {

        // Variable declaration.
        final LayoutInflater inflater = this.activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is never reused; false applies the
        // parent's layout params without attaching.
        final View rowView = inflater.inflate(
                this.layoutId, parent, false);
        final TextView ssidTextView;
        final TextView rssiTextView;
        final ScanResult item;

        // Nullcheck.
        if (rowView != null) {

            // Retrieve the SSID and RSSI TextViews.
            ssidTextView = (TextView) rowView.findViewById(R.id.exampleSSID);
            rssiTextView = (TextView) rowView.findViewById(R.id.exampleRSSI);

            // Assign fields and mark the tag.
            item = this.results.get(position);
            ssidTextView.setText(item.SSID);
            // level is the signal in dBm, shown as a plain integer, e.g. -67 becomes "-67".
            rssiTextView.setText(String.format("%d", item.level));
            // Code holding the row can get its ScanResult back from the tag.
            rowView.setTag(item);
        }

        // Return the view.
        return rowView;
    }
}
