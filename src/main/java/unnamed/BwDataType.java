package unnamed;

/**
 * Keys for data attached to BW library events
 */
public enum BwDataType {
    /**
     * Key that will be used to hold communication type when it changes
     */
    BW_DEVICE_COMM_TYPE,
    /**
     * Key that will be used to hold communication power state value when it changes
     */
    BW_DEVICE_COMM_POWER_STATE,
    /**
     * Key that will be used to hold information about operation type when it starts
     */
    BW_DEVICE_OPERATION_TYPE,
    /**
     * Key that will be used to hold information about operation initiator
     */
    BW_DEVICE_OPERATION_INITIATOR,
    /**
     * Key that will be used to hold information about operation results
     */
    BW_DEVICE_OPERATION_RESULT,
    /**
     * Key that will be used to hold information about operation log statements
     */
    BW_DEVICE_OPERATION_LOG,
    /**
     * Key that will be used to hold reference to device
     */
    BW_DEVICE;

    /**
     * Qualified the same way as BwEventType keys. Renaming a constant changes its key string.
     */
    public final String key;

    BwDataType() {
        this.key = ClassNameUtil.qualifyEnumName(BwDataType.class, super.toString());
    }
}
