/*
 * Sends a lock's serial number. The setters accept only fixed-length arrays and throw
 * IllegalArgumentException otherwise: 4 bytes for the serial number, 3 for the digit key, and 16
 * for the vendor ID and the random key. execute installs a new OpeningOperation as the GATT
 * listener and sends BW_SYNC_WORD with the serial number, allowing three sends.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

public class SerialNumberSyncOperation extends RegistrationBase {
  private static final String TAG = SerialNumberSyncOperation.class.getSimpleName();

  @Override
  public final void setSerialNumber(byte[] serialNumber) {
    if (serialNumber != null && serialNumber.length == 4) {
      super.setSerialNumber(serialNumber);
    } else {
      throw new IllegalArgumentException("Serial number is null or length is incorrect!");
    }
  }

  @Override
  public final void setDigitKey(byte[] digitKey) {
    if (digitKey != null && digitKey.length == 3) {
      super.setDigitKey(digitKey);
    } else {
      throw new IllegalArgumentException("Digit key is null or length is incorrect!");
    }
  }

  @Override
  public final void setIdForVendor(byte[] idForVendor) {
    if (idForVendor != null && idForVendor.length == 16) {
      super.setIdForVendor(idForVendor);
    } else {
      throw new IllegalArgumentException("IdForVendor is null or length is incorrect!");
    }
  }

  @Override
  public final void setRandomKey(byte[] randomKey) {
    if (randomKey != null && randomKey.length == 16) {
      super.setRandomKey(randomKey);
    } else {
      throw new IllegalArgumentException("Random key is null or length is incorrect!");
    }
  }

  public SerialNumberSyncOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    OpeningOperation operation = new OpeningOperation(this.callback, this.mode, this);
    GattConnection gatt = ((BluetoothControllerImpl)this.controller).gatt;
    // No Handler is set on the operation here, so its timeouts run on the Handler it created for
    // itself.
    gatt.setListener(operation);
    GattHandler gattHandler = new GattHandler(Objects.requireNonNull(gatt));
    gatt.setHandler(gattHandler);
    HashMap<DataField, byte[]> params = new HashMap<>();
    // execute does not check that setSerialNumber was called; a null serial number goes into the
    // params unchanged.
    byte[] serialNumber = this.serialNumber;
    params.put(DataField.SERIAL_NUMBER, serialNumber);

    operation.beginCommandWithParams(BwCommand.BW_SYNC_WORD, params, 3);
  }
}
