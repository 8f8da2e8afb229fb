package unnamed;

public enum Priority {
  /**
   * Declaration order sets compareTo: HIGH sorts before LOW, so waiting foreground tasks leave the
   * queue first. Reordering the constants changes queue order.
   */
  HIGH, LOW
}
