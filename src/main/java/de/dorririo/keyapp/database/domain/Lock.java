/*
 * Row of the locks table, adding timestamps, mode and status flags, byte-array key data, a demo
 * marker and a sort position to the BaseLock fields. All constructors go through init, which
 * stamps the creation date with the current time and sets the name and keyless mode. equals and
 * hashCode extend the BaseLock versions with the timestamps, the keyless, battery and demo flags,
 * the two byte arrays and the order.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@DatabaseTable(tableName = "locks")
public class Lock extends BaseLock {

  /**
   * Kept as a constant because it is also the column name given to isDemoLock below.
   */
  public static final String ISDEMOLOCK = "isdemolock";
  /**
   * Required column; every constructor fills it via init, so a new Lock can be inserted without
   * setting it.
   */
  private @DatabaseField(canBeNull = false) Date creationDate;

  private @DatabaseField Date modificationDate;

  /**
   * Required column: the two constructors without a keyless argument store false, while
   * Lock(String, Boolean) stores whatever it is given, so a null there is rejected by the NOT NULL
   * column on insert.
   */
  private @DatabaseField(canBeNull = false) Boolean keyLessModeEnabled;

  private @DatabaseField(canBeNull = false, defaultValue = "false") Boolean manuallyUnblocked;

  public Boolean getManuallyUnblocked() {
    return manuallyUnblocked;
  }

  public void setManuallyUnblocked(Boolean manuallyUnblocked) {
    this.manuallyUnblocked = manuallyUnblocked;
  }

  /**
   * Stored as raw blobs; equals and hashCode compare them by content through Arrays, not by
   * reference.
   */
  private @DatabaseField(dataType = DataType.BYTE_ARRAY) byte[] additionalInformation;
  private @DatabaseField(dataType = DataType.BYTE_ARRAY) byte[] accessKey;

  private @DatabaseField Date lastNotificationSent;

  /**
   * Primitive, so it starts false and can never be null, unlike the Boolean columns.
   */
  private @DatabaseField boolean batteryIsEmpty;

  private @DatabaseField(columnName  = ISDEMOLOCK) Boolean isDemoLock;

  public Lock(String name) {
    this.init(name, Calendar.getInstance().getTime(),false);
  }

  public Lock(String name, Boolean keyLess) {
    this.init(name, Calendar.getInstance().getTime(),keyLess);
  }

  /**
   * The no-argument constructor, which ORMLite uses to build objects for rows it reads, also sets
   * the placeholder name "New lock" and the current time.
   */
  public Lock() {
    this.init("New lock", Calendar.getInstance().getTime(),false);
  }

  private void init(String name, Date creationDate, Boolean keyLessModeEnabled) {
    this.name = name;
    this.creationDate = creationDate;
    this.keyLessModeEnabled = keyLessModeEnabled;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof Lock))
      return false;
    // Delegates the id, name and MAC comparison to BaseLock before checking the fields below.
    if (!super.equals(o))
      return false;

    Lock lock = (Lock) o;

    if (batteryIsEmpty != lock.batteryIsEmpty)
      return false;
    if (!Arrays.equals(accessKey, lock.accessKey))
      return false;
    if (!Arrays.equals(additionalInformation, lock.additionalInformation))
      return false;
    if (creationDate != null ? !creationDate.equals(lock.creationDate) : lock.creationDate != null)
      return false;
    if (isDemoLock != null ? !isDemoLock.equals(lock.isDemoLock) : lock.isDemoLock != null)
      return false;
    if (keyLessModeEnabled != null ? !keyLessModeEnabled.equals(lock.keyLessModeEnabled) : lock.keyLessModeEnabled != null)
      return false;
    if (lastNotificationSent != null ? !lastNotificationSent.equals(lock.lastNotificationSent) : lock.lastNotificationSent != null)
      return false;
    if (modificationDate != null ? !modificationDate.equals(lock.modificationDate) : lock.modificationDate != null)
      return false;
    if (order != null ? !order.equals(lock.order) : lock.order != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (isDemoLock != null ? isDemoLock.hashCode() : 0);
    result = 31 * result + (order != null ? order.hashCode() : 0);
    result = 31 * result + (creationDate != null ? creationDate.hashCode() : 0);
    result = 31 * result + (modificationDate != null ? modificationDate.hashCode() : 0);
    result = 31 * result + (keyLessModeEnabled != null ? keyLessModeEnabled.hashCode() : 0);
    result = 31 * result + (accessKey != null ? Arrays.hashCode(accessKey) : 0);
    result = 31 * result + (additionalInformation != null ? Arrays.hashCode(additionalInformation) : 0);
    result = 31 * result + (lastNotificationSent != null ? lastNotificationSent.hashCode() : 0);
    // Example: with every field null and batteryIsEmpty true, each earlier step keeps 0 and this
    // one yields 31*0+1 = 1.
    result = 31 * result + (batteryIsEmpty ? 1 : 0);
    return result;
  }

  public Boolean getIsDemoLock() {
    return isDemoLock;
  }

  public void setIsDemoLock(Boolean isDemoLock) {
    this.isDemoLock = isDemoLock;
  }

  /**
   * Sort position; null when never assigned.
   */
  public Long getOrder() {
    return order;
  }

  public void setOrder(Long order) {
    this.order = order;
  }

  private @DatabaseField Long order;

  public Date getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  public Date getModificationDate() {
    return modificationDate;
  }

  public void setModificationDate(Date modificationDate) {
    this.modificationDate = modificationDate;
  }

  public Boolean getKeyLessModeEnabled() {
    return keyLessModeEnabled;
  }

  public void setKeyLessModeEnabled(Boolean keyLessModeEnabled) {
    this.keyLessModeEnabled = keyLessModeEnabled;
  }

  public byte[] getAccessKey() {
    return accessKey;
  }

  /**
   * The array is stored as passed, not copied, so later changes the caller makes to it show in
   * this Lock.
   */
  public void setAccessKey(byte[] accessKey) {
    this.accessKey = accessKey;
  }

  public byte[] getAdditionalInformation() {
    return additionalInformation;
  }

  public void setAdditionalInformation(byte[] additionalInformation) {
    this.additionalInformation = additionalInformation;
  }

  public Date getLastNotificationSent() {
    return lastNotificationSent;
  }

  public void setLastNotificationSent(Date lastNotificationSent) {
    this.lastNotificationSent = lastNotificationSent;
  }

  public boolean isBatteryIsEmpty() {
    return batteryIsEmpty;
  }

  public void setBatteryIsEmpty(boolean batteryIsEmpty) {
    this.batteryIsEmpty = batteryIsEmpty;
  }
}
