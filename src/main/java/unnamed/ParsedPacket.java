/*
 * Result of PacketDecoder.decode: the length byte, the matched command and the field slices keyed
 * by DataField.
 */
package unnamed;

import java.util.Map;

public final class ParsedPacket {
    private int length;
    public BwCommand command;
    public Map<DataField, byte[]> fields;

    public ParsedPacket(byte length, BwCommand command, Map<DataField, byte[]> fields) {
        this.length = length;
        this.command = command;
        this.fields = fields;
    }
}
