/*
 * ORMLite row of the timers table holding a start date, a stop date and a TimerPeriod. The class
 * only stores and compares them, with equality over every field including the generated id.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.dorririo.keyapp.database.domain.dict.TimerPeriod;

import java.util.Date;

@DatabaseTable(tableName = "timers")
public class Timer extends Entity {
  @DatabaseField(generatedId = true, canBeNull = false) private Long id;

  /**
   * java.util.Date is mutable and the getter returns the stored instance. Changing a returned date
   * therefore changes this timer.
   */
  @DatabaseField private Date startAt;

  @DatabaseField private Date stopAt;

  /**
   * Stored through ORMLite's enum handling; null while no period is set.
   */
  @DatabaseField private TimerPeriod period;

  public Timer() {
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public Date getStartAt() {
    return startAt;
  }

  public void setStartAt(Date startAt) {
    this.startAt = startAt;
  }

  public Date getStopAt() {
    return stopAt;
  }

  public void setStopAt(Date stopAt) {
    this.stopAt = stopAt;
  }

  public TimerPeriod getPeriod() {
    return period;
  }

  public void setPeriod(TimerPeriod period) {
    this.period = period;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Timer)) return false;

    Timer timer = (Timer) o;

    if (id != null ? !id.equals(timer.id) : timer.id != null) return false;
    // Date.equals compares millisecond times, so two distinct Date objects holding the same
    // instant match.
    if (startAt != null ? !startAt.equals(timer.startAt) : timer.startAt != null) return false;
    if (stopAt != null ? !stopAt.equals(timer.stopAt) : timer.stopAt != null) return false;
    // Enum values are compared by identity.
    return period == timer.period;
  }

  @Override
  public int hashCode() {
    // Combines the same fields as equals using the 31 multiplier, with null counting as 0.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (startAt != null ? startAt.hashCode() : 0);
    result = 31 * result + (stopAt != null ? stopAt.hashCode() : 0);
    result = 31 * result + (period != null ? period.hashCode() : 0);
    return result;
  }
}
