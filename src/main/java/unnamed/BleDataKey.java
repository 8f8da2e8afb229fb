/*
 * Keys for BLE data items; each label comes from ClassNameUtil, applied to the class and the
 * constant name.
 */
package unnamed;

public enum BleDataKey {
    BLE_DEVICE,
    RSSI_LEVEL,
    ADV_DATA,
    GATT_SERVICE_ARRAY_LIST,
    GATT_CHARACTERISTIC,
    ACCESS_KEY;

    public final String label;

    BleDataKey() {
        this.label = ClassNameUtil.qualifyEnumName(BleDataKey.class, super.toString());
    }
}
