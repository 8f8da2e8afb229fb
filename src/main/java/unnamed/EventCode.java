package unnamed;

/**
 * Marks the enums whose constant names travel as listener event text (OperationDispatcher).
 */
public interface EventCode {
}
