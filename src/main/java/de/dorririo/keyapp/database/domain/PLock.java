/*
 * ORMLite mapping of the plocks table. It adds two eagerly loaded child collections to BaseLock:
 * the update logs and the XML descriptions. Each is filled from the child rows whose foreign pLock
 * column points at this lock.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "plocks")
public class PLock extends BaseLock {

  /**
   * Eager, so the children are loaded with the lock and can still be read after its DAO is closed.
   */
  @ForeignCollectionField(eager = true)
  private Collection<PlockUpdateLog> updateLogs;

  /**
   * maxEagerLevel 2 lets the eager load reach one level further. When a lock is read, each
   * description's own eager units collection is filled as well.
   */
  @ForeignCollectionField(eager = true, maxEagerLevel = 2)
  private Collection<XmlLockDescription> availableXml;

  /**
   * No-argument constructor that ORMLite uses to build instances from rows.
   */
  public PLock() {
  }

  public Collection<PlockUpdateLog> getUpdateLogs() {
    return updateLogs;
  }

  public void setUpdateLogs(Collection<PlockUpdateLog> updateLogs) {
    this.updateLogs = updateLogs;
  }

  public Collection<XmlLockDescription> getAvailableXml() {
    return availableXml;
  }

  public void setAvailableXml(Collection<XmlLockDescription> availableXml) {
    this.availableXml = availableXml;
  }
}
