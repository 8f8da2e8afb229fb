package unnamed;

/**
 * An operation listener that can reject device records it does not accept.
 */
public interface ValidatingListener extends OperationListener {
    // whether the given device record is valid for this listener
    boolean isValid(DeviceRecord record);
}
