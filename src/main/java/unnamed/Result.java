package unnamed;

/**
 * Marks the enums whose constant names travel as operation event text (OperationNotifier).
 */
public interface Result {
}
