/*
 * Common persisted fields of a lock: a generated id, a display name and a MAC address stored in a
 * required, unique column named by MAC; equality and hashing use all three.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseLock extends Entity {

  public static final String MAC = "mac";

  protected @DatabaseField(generatedId = true, canBeNull = false) Long id;

  protected @DatabaseField String name;

  /**
   * The unique constraint means inserting a second row with the same address fails in the
   * database.
   */
  protected @DatabaseField(columnName = MAC, canBeNull = false, unique = true) String macAddress;

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || !(o instanceof BaseLock))
      return false;

    BaseLock baseLock = (BaseLock) o;

    // Ids are compared too, so an unsaved lock (id null) never equals a stored one with the same
    // address and name.
    if (id != null ? !id.equals(baseLock.id) : baseLock.id != null)
      return false;
    if (macAddress != null ? !macAddress.equals(baseLock.macAddress) : baseLock.macAddress != null)
      return false;
    if (name != null ? !name.equals(baseLock.name) : baseLock.name != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Example: id 5 with null name and address hashes to 5, then 155, then 4805.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (macAddress != null ? macAddress.hashCode() : 0);
    return result;
  }
}
