/*
 * Row of the units table: a generated id, several text columns, a type and a link to an
 * XmlLockDescription stored in column xml_id. Equality and hashing cover the id and the text and
 * type columns.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.dorririo.keyapp.database.domain.dict.UnitType;

@DatabaseTable(tableName = "units")
public class LockUnit extends Entity {
  @DatabaseField(generatedId = true, canBeNull = false) private Long id;

  @DatabaseField private String encryptedMd5;

  /**
   * Unlike BaseLock's MAC column, this one has no unique or not-null constraint, so units may
   * share or omit it.
   */
  @DatabaseField private String mac;

  @DatabaseField private UnitType type;

  @DatabaseField private String name;

  @DatabaseField private String fileName;

  /**
   * foreignAutoRefresh loads the linked description whenever a unit is read, and foreignAutoCreate
   * inserts it first when a unit is created with a description whose id is unset.
   */
  @DatabaseField(foreign = true, columnName = "xml_id", foreignAutoRefresh = true,
      foreignAutoCreate = true)
  private XmlLockDescription xmlLockDescription;

  @Override
  public Long getId() {
    return this.id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public String getEncryptedMd5() {
    return encryptedMd5;
  }

  public void setEncryptedMd5(String encryptedMd5) {
    this.encryptedMd5 = encryptedMd5;
  }

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public UnitType getType() {
    return type;
  }

  public void setType(UnitType type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public XmlLockDescription getXmlLockDescription() {
    return xmlLockDescription;
  }

  public void setXmlLockDescription(XmlLockDescription xmlLockDescription) {
    this.xmlLockDescription = xmlLockDescription;
  }

  @Override
  public boolean equals(Object o) {
    if(this == o) return true;
    // instanceof is false for null, so a null argument returns false without a separate check.
    if(!(o instanceof LockUnit)) return false;

    LockUnit lockUnit = (LockUnit) o;

    if(encryptedMd5 != null ? !encryptedMd5.equals(lockUnit.encryptedMd5) :
           lockUnit.encryptedMd5 != null) return false;
    if(fileName != null ? !fileName.equals(lockUnit.fileName) : lockUnit.fileName != null)
      return false;
    if(id != null ? !id.equals(lockUnit.id) : lockUnit.id != null) return false;
    if(mac != null ? !mac.equals(lockUnit.mac) : lockUnit.mac != null) return false;
    if(name != null ? !name.equals(lockUnit.name) : lockUnit.name != null) return false;
    // type is compared with !=, that is by reference.
    if(type != lockUnit.type) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Example: id 7 with every other field null gives 7 multiplied by 31 five times, 200404057.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
    result = 31 * result + (mac != null ? mac.hashCode() : 0);
    result = 31 * result + (encryptedMd5 != null ? encryptedMd5.hashCode() : 0);
    return result;
  }
}
