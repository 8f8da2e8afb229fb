/*
 * ORMLite row of system_properties that stores string values addressed by a category and a key.
 * Both column names are public constants. Apart from the id, only the value has accessors, and
 * equality covers every field.
 */
package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "system_properties")
public class SystemProperty extends Entity {
  /**
   * Public so that queries can name the same columns the field mappings below use.
   */
  public static final String CATEGORY = "category";
  public static final String KEY = "key";

  @DatabaseField(generatedId = true, canBeNull = false) private Long id;

  @DatabaseField(columnName = CATEGORY) private String category;

  /**
   * Mapped to a column whose name is literally key.
   */
  @DatabaseField(columnName = KEY) private String key;

  @DatabaseField private String value;

  public SystemProperty() {
  }

  /**
   * Builds an unsaved property; its id stays null until the row is inserted.
   */
  public SystemProperty(String category, String key, String value) {
    this.category = category;
    this.key = key;
    this.value = value;
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SystemProperty)) return false;

    SystemProperty that = (SystemProperty) o;

    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    if (category != null ? !category.equals(that.category) : that.category != null) return false;
    if (key != null ? !key.equals(that.key) : that.key != null) return false;
    // The value takes part in equals and hashCode. A property whose value changes after it was put
    // in a hash set is therefore no longer found there.
    return value != null ? value.equals(that.value) : that.value == null;
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (key != null ? key.hashCode() : 0);
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }
}
