/*
 * Opens the GATT connection to one device for a GattConnection, which posts this task to the main
 * looper. The task prepares the adapter and pauses 20 ms. Then, holding gattLock, it connects with
 * autoConnect off and stores the new BluetoothGatt in the owner, so code that reads gatt under the
 * same lock sees either the old value or the new one.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ConnectTask implements Runnable {
    final GattConnection owner;
    final BluetoothDevice device;
    ConnectTask(GattConnection owner, BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run() {
        BluetoothAdapterHelper.beforeConnect(owner.adapter);
        try {
            // An interrupt only cuts the pause short; the connection is still started in the
            // finally block.
            Thread.sleep(20L);
        } catch (InterruptedException e) {
        } finally {

            synchronized (owner.gattLock) {

                // From API 21 the connectGatt overload that takes a transport is found by
                // reflection. This forces the connection onto LE rather than letting the system
                // choose the transport.
                if (Build.VERSION.SDK_INT >= 21) {
                    // 通过反射调用带 transport 参数的 connectGatt，2 为 TRANSPORT_LE
                    Method method = null;
                    try {
                        method = this.device.getClass().getMethod("connectGatt", new Class[]{Context.class, Boolean.TYPE, BluetoothGattCallback.class, Integer.TYPE});
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    try {
                        owner.gatt = ((BluetoothGatt) method.invoke(this.device, new Object[]{owner.context, Boolean.FALSE, owner.gattCallback, Integer.valueOf(BluetoothDevice.TRANSPORT_LE)}));
                    } catch (IllegalAccessException e) {
                    } catch (IllegalArgumentException e) {
                    } catch (InvocationTargetException e) {
                    }
                } else {
                    owner.gatt = this.device.connectGatt(owner.context, false, owner.gattCallback);
                }

            }


        }
    }
}
