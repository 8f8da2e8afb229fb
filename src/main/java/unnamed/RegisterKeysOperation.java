/*
 * Registers keys with a lock. Each setter throws IllegalArgumentException for null or a wrong
 * length: 4 bytes for the serial number, 3 for the digit key and the admin code, 16 for the vendor
 * ID, random key and AES key, and 8 for the nickname. execute installs a new RegisteringOperation,
 * built with this object, as the GATT listener and then calls startRegistration.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;

import java.util.Objects;

@TargetApi(19)
public final class RegisterKeysOperation extends RegistrationKeysBase {
  @Override
  public final void setSerialNumber(byte[] serialNumber) {
    // The check runs before anything is stored, so a rejected value leaves the earlier one in
    // place.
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

  @Override
  public final void setNickname(byte[] nickname) {
    if (nickname != null && nickname.length == 8) {
      super.setNickname(nickname);
    } else {
      throw new IllegalArgumentException("Nickname is null or length is incorrect!");
    }
  }

  @Override
  public final void setAesKey(byte[] aesKey) {
    if (aesKey != null && aesKey.length == 16) {
      super.setAesKey(aesKey);
    } else {
      throw new IllegalArgumentException("Aes is null or length is incorrect!");
    }
  }

  @Override
  public final void setAdminCode(byte[] adminCode) {
    if (adminCode != null && adminCode.length == 3) {
      super.setAdminCode(adminCode);
    } else {
      throw new IllegalArgumentException("Admin code is null or length is incorrect!");
    }
  }

  public RegisterKeysOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    // The controller must be a BluetoothControllerImpl, or this cast throws.
    BluetoothControllerImpl controller = (BluetoothControllerImpl)this.controller;
    GattConnection gatt = controller.gatt;
    RegisteringOperation operation = new RegisteringOperation(this.callback, this.mode, this);
    // The listener and both handlers must be in place before startRegistration starts sending.
    gatt.setListener(operation);
    operation.setHandler(new Handler());
    gatt.setHandler(new GattHandler(Objects.requireNonNull(gatt)));
    operation.startRegistration();
  }
}
