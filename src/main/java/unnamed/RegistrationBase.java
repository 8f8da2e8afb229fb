/*
 * Common base for operations on a registered device. It holds the serial number, digit key, vendor
 * ID and random key through plain setters, and is ready only when a device is set and CommandBase
 * also reports ready.
 */
package unnamed;

import android.content.Context;

public abstract class RegistrationBase extends CommandBase {
  public byte[] serialNumber;
  public byte[] digitKey;
  public byte[] idForVendor;
  public byte[] randomKey;
  public DeviceRecord device;

  public void setSerialNumber(byte[] serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setDigitKey(byte[] digitKey) {
    this.digitKey = digitKey;
  }

  public void setIdForVendor(byte[] idForVendor) {
    this.idForVendor = idForVendor;
  }

  public void setRandomKey(byte[] randomKey) {
    this.randomKey = randomKey;
  }

  protected RegistrationBase(Context context) {
    super(context);
  }

  @Override
  public Boolean isReady() {
    Boolean ready;
    if (this.device != null && super.isReady()) {
      ready = true;
    } else {
      ready = false;
    }
    return ready;
  }
}
