/*
 * Describes each lock command by its code byte, the length bytes of outgoing and incoming packets,
 * a timeout and two ordered field lists. PacketEncoder writes responseFields and uses headerLength
 * as the length byte. PacketDecoder reads requestFields and requires the received length byte to
 * equal expectedLength. Both lengths count the length byte, the code byte, two zero bytes and the
 * fields, but not the start byte or the checksum.
 */
package unnamed;

public enum BwCommand {
    /**
     * Outgoing length: 4 + 4 + 3 + 16 = 27 = 0x1B. Incoming length: 4 + 16 + 6 + 14 = 40 = 0x28.
     */
    REGISTER_DEVICE(0xA0, 0x1B, 0x28, 300,
            new DataField[] {
                    DataField.ENCRYPTION_KEY,
                    DataField.MAC_BWUNIT,
                    DataField.ADV_DATA_BWUNIT
            },
            new DataField[] {
                    DataField.SERIAL_NUMBER,
                    DataField.DIGIT_KEY,
                    DataField.ACCESS_KEY}),

    BW_UNIT_SYNC(0xA1, 0x04, 0x18, 300,
            new DataField[] {
                    DataField.MAC_BWUNIT,
                    DataField.ADV_DATA_BWUNIT
            },
            new DataField[0]),

    BW_SYNC_WORD(0xA2, 0x08, 0x17, 300,
            new DataField[] {
                    DataField.ENCRYPTION_KEY,
                    DataField.BATTERY_STATE,
                    DataField.MANIPULATION,
                    DataField.BLOCKING_TIME
            },
            new DataField[] {DataField.SERIAL_NUMBER}),

    OPENING_PROCESS(0xA3, 0x1B, 0x06, 800,
            new DataField[] {
                    DataField.OPENING_STATE,
                    DataField.TIME
            },
            new DataField[] {
                    DataField.SERIAL_NUMBER,
                    DataField.ACCESS_KEY,
                    DataField.DIGIT_KEY
            }),

    PERMANENT_OPENING(0xA4, 0x04, 0x05, 300,
            new DataField[] {DataField.PERMANENT_OPENING_STATE},
            new DataField[0]),

    INIT_FILE_TRANSMISSION(0xA5, 0x1B, 0x05, 1000,
            new DataField[] {DataField.FILE_TRANSMISSION_INIT_STATE},
            new DataField[] {
                    DataField.DFU_NUMBER_OF_PACKETS,
                    DataField.DFU_DATE,
                    DataField.DFU_TIME,
                    DataField.DFU_MD5
            }),

    /**
     * headerLength 0 makes PacketEncoder compute the length from the DFU_DATA array instead; the
     * incoming reply still has a fixed length, 4 + 2 + 1 = 7.
     */
    FILE_TRANSMISSION(0xA6, 0x00, 0x07, 300,
            new DataField[] {
                    DataField.PACKET_COUNTER,
                    DataField.FILE_TRANSMISSION_STATE
            },
            new DataField[] {
                    DataField.PACKET_COUNTER,
                    DataField.DFU_DATA
            }),

    FILE_CHECK(0xA7, 0x04, 0x05, 40000,
            new DataField[] {DataField.FILE_CHECK_STATE},
            new DataField[0]),

    ADMIN_RIGHT(0xA8, 0x14, 0x05, 300,
            new DataField[] {DataField.ADMIN_RIGHT_STATE},
            new DataField[] {DataField.ADMIN_CODE}),

    READOUT_HISTORY(0xA9, 0x05, 0x1A, 300,
            new DataField[] {
                    DataField.HISTORY_DATE,
                    DataField.HISTORY_TIME,
                    DataField.HISTORY_NAME,
                    DataField.HISTORY_ACTIVITY},
            new DataField[] {DataField.HISTORY_CMD}),

    REGISTER_SMARTPHONE_KEY(0xAA, 0x23, 0x15, 1000,
            new DataField[] {
                    DataField.REGISTER_STATE,
                    DataField.LOCK_NICKNAME
            },
            new DataField[] {
                    DataField.NICKNAME,
                    DataField.SERIAL_NUMBER,
                    DataField.ACCESS_KEY,
                    DataField.DIGIT_KEY
            }),
    ;

    public int code;
    /**
     * headerLength must equal 4 plus the widths of responseFields, or encode throws.
     */
    int headerLength, expectedLength;
    /**
     * Field order here is the byte order on the wire, so reordering shifts every later offset.
     */
    DataField[] requestFields, responseFields;
    public int timeout;

    BwCommand(int code, int headerLength, int expectedLength, int timeout,
              DataField[] requestFields, DataField[] responseFields) {
        this.code = code;
        this.headerLength = headerLength;
        this.expectedLength = expectedLength;
        this.requestFields = requestFields;
        this.responseFields = responseFields;
        this.timeout = timeout;
    }


    /**
     * Masks the signed byte so that codes from 0x80 upward match: byte 0xA3 arrives as -93,
     * becomes 163 and selects OPENING_PROCESS. An unknown code throws IllegalArgumentException,
     * which PacketDecoder reports as an invalid command.
     */
    public static BwCommand fromCode(byte code) {
        int asInt = code & 0xFF;
        for (BwCommand command : BwCommand.values())
            if (command.code == asInt)
                return command;
        throw new IllegalArgumentException(String.format("No command with code = %s exists!", String.valueOf(asInt)));
    }
}
