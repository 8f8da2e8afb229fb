/*
 * ORMLite row of plock_update_logs that links one update log to its lock through the foreign pLock
 * column. The generated id alone decides identity.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "plock_update_logs")
public class PlockUpdateLog extends Entity {
  /**
   * Generated by the database on insert, so it stays null until the row is saved.
   */
  @DatabaseField(generatedId = true, canBeNull = false) private Long id;

  /**
   * Saving a log also inserts a lock that has no id yet.
   */
  @DatabaseField(foreign = true, foreignAutoCreate = true) private PLock pLock;

  public PlockUpdateLog() {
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

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PlockUpdateLog)) return false;

    PlockUpdateLog that = (PlockUpdateLog) o;

    // Only the id counts. Two unsaved logs, both with a null id, are equal, and the hash changes
    // from 0 to the id's hash once saving assigns the id.
    return id != null ? id.equals(that.id) : that.id == null;
  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : 0;
  }
}
