/*
 * Common base that holds the context, the scanning flag and the default scan timeout. The support
 * and enabled checks are left to subclasses.
 */
package unnamed;

import android.content.Context;

/**
 * 蓝牙状态的基类，由{@link BluetoothController}作为代理使用。
 */
public abstract class BluetoothState {

    /**
     * In milliseconds. GattConnection uses it as the scan timeout when no positive timeout is
     * given.
     */
    public static final Long DEFAULT_TIMEOUT = 1700L;
    public Boolean scanning = false;

    //是否可用
    private Boolean enabled = false;
    public final Context context;

    /**
     *
     * @param context 应用上下文
     */
    public BluetoothState(Context context) {
        this.context = context;
    }

    /**
     * 是否支持蓝牙
     */
    public abstract Boolean isSupported();

    /**
     * 设备的蓝牙是否开启
     */
    public abstract Boolean isEnabled();

}
