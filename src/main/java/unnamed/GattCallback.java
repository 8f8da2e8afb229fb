/*
 * Turns platform GATT callbacks into calls on listener and messages to handler. A successful
 * connection starts service discovery, and the discovered UUIDs go to the listener. Characteristic
 * and descriptor writes send 123321 on success and 123322 on failure. Notifications copy their
 * bytes into a Bundle under "packet_chunk" and send it as message 123323. Any disconnect sends
 * 123324. listener may be null and is then skipped, but handler must be set before any callback
 * arrives.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Platform GATT callback of a GattConnection. Connection and service discovery go to the listener;
 * write results, received chunks and disconnects go to GattHandler as messages 123321..123324.
 */
final class GattCallback extends BluetoothGattCallback {

    /**
     * This is set after construction, so each listener call checks it for null first.
     */
    BleCallback listener;

    Handler handler;

    final Context context;

    GattCallback(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Disconnection is checked first and sends 123324 whatever the status, so a link that
        // drops with an error becomes a disconnect message, not onConnectionError.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            handler.sendEmptyMessage(123324);
        } else if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            if (listener != null) {
                listener.onConnected(gatt.getDevice());
            }
            // Discovery starts right after the listener is told, and its outcome arrives in
            // onServicesDiscovered.
            gatt.discoverServices();
        } else if (status != BluetoothGatt.GATT_SUCCESS && listener != null) {
            // Other states with a failing status reach here; a successful state that is neither
            // connected nor disconnected does nothing.
            listener.onConnectionError();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        List<UUID> uuids = new ArrayList<UUID>();
        // When discovery fails, the listener is still called, with an empty list.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            for (BluetoothGattService service : gatt.getServices()) {
                uuids.add(service.getUuid());
            }
        }
        if (listener != null) {
            listener.onServicesDiscovered(uuids);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Descriptor writes send the same two codes, so the handler can't tell the two kinds of
        // write apart.
        handler.sendEmptyMessage(status == BluetoothGatt.GATT_SUCCESS ? 123321 : 123322);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        handler.sendEmptyMessage(status == BluetoothGatt.GATT_SUCCESS ? 123321 : 123322);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        Bundle data = new Bundle();
        // The copy keeps later changes to the characteristic's value out of the queued chunk; a
        // null value is passed as null.
        data.putByteArray("packet_chunk", value == null ? null : Arrays.copyOf(value, value.length));
        Message message = handler.obtainMessage(123323);
        message.setData(data);
        handler.sendMessage(message);
    }
}
