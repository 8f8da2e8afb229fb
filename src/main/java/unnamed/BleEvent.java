/*
 * Names the events raised during scanning, connection, characteristic I/O and command exchange
 * with the lock. BT_STATE_CHANGED reuses Android's adapter state-change action string as its
 * label, and the other constants build theirs from the class and constant name through
 * ClassNameUtil.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

public enum BleEvent {
    BT_STATE_CHANGED (BluetoothAdapter.ACTION_STATE_CHANGED),
    SCANNING_FOR_BLE_DEVICES_STARTED,
    SCANNING_FOR_BLE_DEVICES_FINISHED,
    NEW_BLE_DEVICE_FOUND,
    BLE_DEVICE_CONNECTED,
    BLE_DEVICE_DISCONNECTED,
    SERVICES_DISCOVERED,
    CHARACTERISTIC_READ,
    CHARACTERISTIC_CHANGED,
    CHARACTERISTIC_WRITING_SUCCESS,
    CHARACTERISTIC_WRITING_FAILURE,

    BW_COMMAND_SENDING_FAILURE,
    BW_COMMAND_SENT_SUCCESSFULLY,
    SUBSCRIBED_FOR_NOTIFICATIONS_SUCCESSFULLY,
    BW_RESPONSE_RECEIVED,
    BW_RESPONSE_RECEIVED_CORRUPTED,
    SUBSCRIPTION_FOR_NOTIFICATIONS_FAILED,
    USER_PRESSED_BUTTON_FOR_PERMANENT_ACCESS,
    USER_DID_NOT_PRESS_PERMANENT_ACCESS,

    SHORT_PACKAGE_SENT_SUCCESSFULLY,
    SHORT_PACKAGE_SENDING_FAILED,

    BW_DEVICE_CONNECTED_AND_READY,
    BW_PAIRING_COMPLETED,
    BW_PAIRING_FAILED;

    private String label;

    BleEvent() {
        this.label = ClassNameUtil.qualifyEnumName(BleEvent.class, super.toString());
    }

    BleEvent(String label) {
        this.label = label;
    }

    /**
     * Tries an exact label match first, then falls back to valueOf on the label's last segment,
     * which throws IllegalArgumentException when no constant has that name.
     */
    public static BleEvent fromLabel(String label) {
        for (BleEvent ev : values()) {
            if (ev.label.equals(label))
                return ev;
        }
        return valueOf(ClassNameUtil.lastSegment(label));
    }
}
