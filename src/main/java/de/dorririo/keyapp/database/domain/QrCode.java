/*
 * ORMLite row of the qrcodes table. It holds the serial number, MAC, AES string and module type of
 * one code. The MAC column name is public for queries, and equality compares every field, the
 * generated id included.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.dorririo.keyapp.database.domain.dict.UnitType;

@DatabaseTable(tableName = "qrcodes")
public class QrCode extends Entity {
  /**
   * Column name shared by the field mapping below and by any query that looks codes up by MAC.
   */
  public static final String MAC = "mac";

  /**
   * Null until the row is inserted; the database generates it.
   */
  @DatabaseField(generatedId = true, canBeNull = false) private Long id;

  @DatabaseField private String serialNumber;

  @DatabaseField(columnName = MAC) private String mac;

  @DatabaseField private String aes;

  /**
   * ORMLite stores an enum field by the constant's name by default.
   */
  @DatabaseField private UnitType moduleType;

  public QrCode() {
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public String getAes() {
    return aes;
  }

  public void setAes(String aes) {
    this.aes = aes;
  }

  public UnitType getModuleType() {
    return moduleType;
  }

  public void setModuleType(UnitType moduleType) {
    this.moduleType = moduleType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof QrCode)) return false;

    QrCode qrCode = (QrCode) o;

    // Null-aware comparison field by field. An unsaved code and the same code after saving are not
    // equal, because only one of them has an id.
    if (id != null ? !id.equals(qrCode.id) : qrCode.id != null) return false;
    if (serialNumber != null ? !serialNumber.equals(qrCode.serialNumber) : qrCode.serialNumber != null)
      return false;
    if (mac != null ? !mac.equals(qrCode.mac) : qrCode.mac != null) return false;
    if (aes != null ? !aes.equals(qrCode.aes) : qrCode.aes != null) return false;
    // Enum constants are singletons, so == is enough here.
    return moduleType == qrCode.moduleType;
  }

  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier combination over the same fields that equals compares, with
    // null counting as 0, so hashCode stays consistent with equals.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (serialNumber != null ? serialNumber.hashCode() : 0);
    result = 31 * result + (mac != null ? mac.hashCode() : 0);
    result = 31 * result + (aes != null ? aes.hashCode() : 0);
    result = 31 * result + (moduleType != null ? moduleType.hashCode() : 0);
    return result;
  }
}
