/*
 * Holds the key material and target device for registration. The setters store the given arrays
 * without checks, and RegisterKeysOperation overrides them to enforce lengths. adminCode is
 * private, so it can be set only through setAdminCode.
 */
package unnamed;

import android.content.Context;

public abstract class RegistrationKeysBase extends CommandBase {
  public DeviceRecord device;
  public byte[] serialNumber;
  public byte[] digitKey;
  public byte[] idForVendor;
  public byte[] randomKey;
  private byte[] adminCode;
  public byte[] aesKey;
  public byte[] nickname;
  public String label;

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

  public void setAdminCode(byte[] adminCode) {
    this.adminCode = adminCode;
  }

  public void setAesKey(byte[] aesKey) {
    this.aesKey = aesKey;
  }

  public void setNickname(byte[] nickname) {
    this.nickname = nickname;
  }

  public RegistrationKeysBase(Context context) {
    super(context);
  }
}
