/*
 * Concrete controller that builds the GattConnection suited to the platform release and exposes it
 * as the delegate. It can also ask the user to switch Bluetooth on.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BluetoothControllerImpl extends BluetoothController {

    private static final String TAG = BluetoothControllerImpl.class.getSimpleName();


    /**
     * 构造时传入的上下文
     */
    private final Context context;

    /**
     * 实际的 GATT 连接
     */
    public GattConnection gatt;

    /**
     * bluetooth控制器的代理类
     */
    @Override
    public final BluetoothState getDelegate() {
        return gatt;
    }

    /**
     * 蓝牙控制类
     */
    public BluetoothControllerImpl(Context context) {
        this.context = context;
        // Below API 21 the connection scans with the adapter's LE scan calls. From API 21 it uses
        // the BluetoothLeScanner-based connection.
        if (Build.VERSION.SDK_INT < 21) {
            gatt = new LegacyGattConnection(context);
        } else {
            gatt = new LollipopGattConnection(context);
        }
    }


    @Override
    public final void requestEnable(Context context) {
        // Only an Activity can start the system enable dialog, so any other context is ignored.
        // The answer comes back to that Activity under the REQUEST_FOR_BLUETOOTH_ENABLE code.
        if (context instanceof Activity) {
            Intent lIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            Activity activity = (Activity) context;
            activity.startActivityForResult(lIntent, RequestCode.REQUEST_FOR_BLUETOOTH_ENABLE.code);
        }
    }
}
