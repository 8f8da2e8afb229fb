/*
 * Static helpers, in a class that cannot be instantiated, that read the installed package's
 * version code and the presence and state of the Bluetooth adapter.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Static checks of the platform the app runs on.
 */
public final class PlatformSupport {

    private PlatformSupport() {
    }

    /**
     * The app's version code, or 0 if the package is not found.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, so false covers both "no
        // adapter" and "adapter switched off".
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Bluetooth LE needs API 18 and a Bluetooth adapter.
     */
    public static boolean isSupported() {
        // Only the API level and the adapter's presence are tested. An adapter that is switched
        // off still passes.
        return Build.VERSION.SDK_INT >= 18 && BluetoothAdapter.getDefaultAdapter() != null;
    }
}
