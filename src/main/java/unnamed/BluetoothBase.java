/*
 * Base for the connection classes: it gets the Bluetooth adapter once, when the object is built,
 * and answers the support and enabled checks from it. A null adapter means the device has no
 * Bluetooth.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

/**
 * 持有蓝牙适配器的基类
 */
public abstract class BluetoothBase extends BluetoothState {
    private static final String TAG = BluetoothBase.class.getSimpleName();

    BluetoothAdapter adapter;

    public BluetoothBase(Context context) {
        super(context);
        // From API 18 the adapter comes from BluetoothManager. Older releases fall back to the
        // default adapter.
        if (Build.VERSION.SDK_INT >= 18) {
            adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        } else {
            //蓝牙适配器
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    @Override
    public final Boolean isSupported() {
        return adapter != null;
    }

    @Override
    public final Boolean isEnabled() {
        //是否启动了蓝牙
        return isSupported() && adapter.isEnabled();
    }

}
