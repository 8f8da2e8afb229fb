/*
 * Request that targets one GATT characteristic together with a RequestType; the characteristic is
 * stored as passed and stays publicly reassignable.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicRequest extends BleRequest {
            public BluetoothGattCharacteristic characteristic;

            public CharacteristicRequest(RequestType type, BluetoothGattCharacteristic characteristic) {
                super(type);
                this.characteristic = characteristic;
            }
        }
