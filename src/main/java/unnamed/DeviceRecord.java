package unnamed;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Mutable state of one device, shared by commands and callbacks. equals and hashCode cover every
 * field but the scan values progress and counter and the session's payload, so do not change a
 * record while it is a key in a hash-based collection.
 */
public final class DeviceRecord implements Serializable {

    /**
     * Change this when the serialized field set changes incompatibly, or records written earlier
     * will fail to load.
     */
    private static final long serialVersionUID = 1L;

    public String        deviceName;
    public String           address;

    public Boolean paired;
    public Boolean ble;

    public byte[]       serialNumber;

    public byte[]   adminCode;

    public byte[]  challenge;

    public byte state;

    public boolean admin;

    public int retryCount;
    public int timeoutCountdown;
    public AccessCheckResult permanentAccessState;
    public OpeningState openingState;
    public RegisterKeyResult operationResultType;

    public byte[]   notification;

    public int setting;

    public double   batteryLevel;

    public String id;

    /**
     * Filtered RSSI in dBm of the latest scan. Like counter, it stays out of equals: FindingOperation
     * looks up a repeat sighting's stored record with a fresh one.
     */
    public double progress;

    /**
     * Signal of the latest scan as 0..100 %.
     */
    public int counter;

    /**
     * Key of the latest BW_SYNC_WORD reply.
     */
    public byte[] payload;

    /**
     * Only id is set here; the other fields start as null, zero or false. A null Boolean is not
     * equal to FALSE in equals.
     */
    public DeviceRecord(String id) {
        this.id = id;
    }


      @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceRecord)) return false;

        DeviceRecord that = (DeviceRecord) o;

        if (state != that.state) return false;
        if (admin != that.admin) return false;
        if (retryCount != that.retryCount) return false;
        if (timeoutCountdown != that.timeoutCountdown) return false;
        if (setting != that.setting) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(that.batteryLevel, batteryLevel) != 0) return false;
        if (deviceName != null ? !deviceName.equals(that.deviceName) : that.deviceName != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (address != null ? !address.equals(that.address) : that.address != null)
            return false;
        if (paired != null ? !paired.equals(that.paired) : that.paired != null) return false;
        if (ble != null ? !ble.equals(that.ble) : that.ble != null) return false;
        // Arrays are compared by content, and a null array equals only null.
        if (!Arrays.equals(serialNumber, that.serialNumber)) return false;
        if (!Arrays.equals(adminCode, that.adminCode)) return false;
        if (!Arrays.equals(challenge, that.challenge)) return false;
        if (permanentAccessState != that.permanentAccessState) return false;
        if (openingState != that.openingState) return false;
        if (operationResultType != that.operationResultType) return false;
        return Arrays.equals(notification, that.notification);
    }

    @Override
    public final int hashCode() {
        long temp;
        int result = deviceName != null ? deviceName.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (paired != null ? paired.hashCode() : 0);
        result = 31 * result + (ble != null ? ble.hashCode() : 0);
        result = 31 * result + (serialNumber != null ? Arrays.hashCode(serialNumber) : 0);
        result = 31 * result + (adminCode != null ? Arrays.hashCode(adminCode) : 0);
        result = 31 * result + (challenge != null ? Arrays.hashCode(challenge) : 0);
        // The byte is sign-extended, so a state of 0xFF adds -1, not 255.
        result = 31 * result + (int) state;
        result = 31 * result + (admin ? 1 : 0);
        result = 31 * result + retryCount;
        result = 31 * result + timeoutCountdown;
        result = 31 * result + (permanentAccessState != null ? permanentAccessState.hashCode() : 0);
        result = 31 * result + (openingState != null ? openingState.hashCode() : 0);
        result = 31 * result + (operationResultType != null ? operationResultType.hashCode() : 0);
        result = 31 * result + (notification != null ? Arrays.hashCode(notification) : 0);
        result = 31 * result + setting;
        // Folds the long into an int. For example, batteryLevel 1.0 has bits 0x3FF0000000000000,
        // and temp ^ (temp >>> 32) cast to int gives 0x3FF00000.
        temp = Double.doubleToLongBits(batteryLevel);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
