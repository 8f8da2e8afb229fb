package unnamed;

public enum Priority {
  /**
   * Declaration order sets compareTo: LOW sorts before HIGH. Reordering the constants changes
   * queue order.
   */
  LOW, HIGH
}
