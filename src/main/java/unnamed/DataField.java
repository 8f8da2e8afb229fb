/*
 * Byte widths of packet fields, which are laid back to back in BwCommand's order, so each offset
 * is 5 plus the widths before it. For example, in a BW_UNIT_SYNC reply MAC_BWUNIT starts at byte 5
 * and ADV_DATA_BWUNIT at byte 11.
 */
package unnamed;

public enum DataField {
    RANDOM_KEY(16),

    MAC_BWUNIT(6),
    ADV_DATA_BWUNIT(14),
    SERIAL_NUMBER(4),
    DIGIT_KEY(3),
    ACCESS_KEY(16),
    ENCRYPTION_KEY(16),


    BATTERY_STATE(1),
    MANIPULATION(1),
    BLOCKING_TIME(1),
    OPENING_STATE(1),
    TIME(1),
    PERMANENT_OPENING_STATE(1),
    DFU_NUMBER_OF_PACKETS(2),
    DFU_DATE(3),
    DFU_TIME(2),
    DFU_MD5(16),
    FILE_TRANSMISSION_INIT_STATE(1),
    PACKET_COUNTER(2),
    /**
     * -1 marks DFU_DATA, whose size the encoder takes from the supplied array.
     */
    DFU_DATA(-1),
    FILE_TRANSMISSION_STATE(1),
    FILE_CHECK_STATE(1),
    ADMIN_CODE(16),
    ADMIN_RIGHT_STATE(1),
    HISTORY_CMD(1),
    HISTORY_DATE(3),
    HISTORY_TIME(2),
    HISTORY_NAME(16),
    HISTORY_ACTIVITY(1),
    NICKNAME(8),
    REGISTER_STATE(1),
    LOCK_NICKNAME(16);

    int length;
    DataField(int length) {
        this.length = length;
    }
}
