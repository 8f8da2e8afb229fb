/*
 * Serializable base of the stored records; subclasses define id access, equality and hashing, and
 * isNew is true while getId returns null.
 */
package de.dorririo.keyapp.database.domain;

import java.io.Serializable;

public abstract class Entity implements Serializable {
  private static final long serialVersionUID = 1L;

  public boolean isNew() {
    return (this.getId() == null);
  }

  @Override
  public abstract boolean equals(Object o);

  public abstract Long getId();

  @Override
  public abstract int hashCode();

  public abstract void setId(Long id);

}
