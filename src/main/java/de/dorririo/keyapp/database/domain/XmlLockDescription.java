/*
 * ORMLite row of xml_descriptions. It belongs to one lock through its pLock column and owns an
 * eagerly loaded collection of LockUnit rows. The generated id alone decides identity.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "xml_descriptions")
public class XmlLockDescription extends Entity {
  /**
   * Null until the row is inserted.
   */
  @DatabaseField(generatedId = true, canBeNull = false) private Long id;

  /**
   * Saving a description also inserts a lock that has no id yet.
   */
  @DatabaseField(foreign = true, foreignAutoCreate = true) private PLock pLock;

  /**
   * Filled through LockUnit's xml_id column.
   */
  @ForeignCollectionField(eager = true)
  private Collection<LockUnit> units;

  public XmlLockDescription() {
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public PLock getpLock() {
    return pLock;
  }

  public void setpLock(PLock pLock) {
    this.pLock = pLock;
  }

  public Collection<LockUnit> getUnits() {
    return units;
  }

  public void setUnits(Collection<LockUnit> units) {
    this.units = units;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof XmlLockDescription)) return false;

    XmlLockDescription that = (XmlLockDescription) o;

    // Unsaved descriptions (null ids) are equal to each other. The hash changes from 0 to the id's
    // hash after the insert.
    return id != null ? id.equals(that.id) : that.id == null;
  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : 0;
  }
}
