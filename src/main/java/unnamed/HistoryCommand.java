/*
 * Two history command bytes, 0x00 and 0x02. fromCode accepts only these and throws
 * IllegalArgumentException for anything else, reporting the value as unsigned.
 */
package unnamed;

public enum HistoryCommand {

    START_HISTORY_READOUT((byte) 0x00),
    NEXT_HISTORY_ENTRY((byte) 0x02);


    public byte code;

    HistoryCommand(byte code) {
        this.code = code;
    }

    public static HistoryCommand fromCode(byte code) {
        switch (code) {
            case 0x00:
                return START_HISTORY_READOUT;
            case 0x02:
                return NEXT_HISTORY_ENTRY;
            default:
                throw new IllegalArgumentException(String.format("Unknown history command code: %d", code & 0xFF));
        }
    }
}
