package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * Scan screen whose views are bound by looking up ids in its own root view.
 */
public final class WifiScanFragment extends WifiNetworkListFragment
                                    implements HasViews, ScanResultListener {

    /**
     * The fragment's root view.
     */
    private View rootView;

    /**
     * Notifies the listeners once the views are available.
     */
    private final ScopeGuard viewBinder = new ScopeGuard();

    /**
     * Handler on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        // The value returned here goes back to ScopeGuard.swap at the end of onCreate; keep the two calls
        // paired around the setup below.
        final ScopeGuard stored =
                ScopeGuard.swap(this.viewBinder);

        // Instantiate AppPreferences.
        this.prefs = new AppPreferences(this.getActivity());

        // Register this instance to be notified when the views are bound.
        ScopeGuard.register(this);

        // Instantiate the WifiManager.
        this.wifiManager = (WifiManager)
                this.getActivity().getSystemService(Context.WIFI_SERVICE);

        // Call the super implementation.
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so prefs and the WifiManager are assigned before the super
        // setup runs.
        ScopeGuard.swap(stored);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View findViewById(final int id) {
        // Returns null until onCreateView has set the root view, so lookups made earlier yield no
        // views.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {

        // Inflate or branch.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The super layout wins; fragment_wifi is inflated only when super returns null.
        this.rootView = this.rootView != null
                ? this.rootView
                : inflater.inflate(R.layout.fragment_wifi, container, false);

        // Return the rootView.
        return this.rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onViewCreated(final View view,
                                    final Bundle savedInstanceState) {

        // Call the super implementation.
        super.onViewCreated(view, savedInstanceState);

        // Bind views.
        this.viewBinder.notifyViewChanged(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onViewChanged(final HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        this.progressView = hasViews.findViewById(R.id.progress_view);
        this.disabledView = hasViews.findViewById(R.id.disabled_view);
        this.networkList = (ListView)
                hasViews.findViewById(R.id.network_list);
        this.listContainer = hasViews.findViewById(R.id.list_container);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onScanResults(final List<ScanResult> scanResults) {
        // Hands the results to the super implementation on the main looper, which view updates
        // need; the call runs later, not before this returns.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                WifiScanFragment.super.onScanResults(scanResults);
            }
        });
    }
}
