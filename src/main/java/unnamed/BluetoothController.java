/*
 * Generic facade that answers the Bluetooth support and enabled checks through a delegate
 * BluetoothState. Both checks give false when the subclass returns no delegate, and subclasses
 * decide how to ask for Bluetooth to be turned on.
 */
package unnamed;

import android.content.Context;

public abstract class BluetoothController<T extends BluetoothState> {

    public BluetoothController() {
    }

    public abstract T getDelegate();
    /**
     * 是否支持ble蓝牙
     */
    public Boolean isAvailable() {
        return getDelegate() != null && getDelegate().isSupported();
    }

    /**
     *  是否已经开始ble 蓝牙，蓝牙是否已开启
     */
    public Boolean isEnabled() {
        return getDelegate() != null && getDelegate().isEnabled();
    }


    public abstract void requestEnable(Context context);
}
