/*
 * Validates a received packet and splits its payload by field. decode checks framing, checksum and
 * lengths, then finds the BwCommand from the code byte at index 2. It passes that command's
 * requestFields to readFields, which copies consecutive slices into a map keyed by DataField.
 */
package unnamed;

import com.dorririo.keyapp.wrapper.BwLibrary;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PacketDecoder {

    public static final String TAG = PacketDecoder.class.getSimpleName();

    /**
     * Checks run in this order: start byte, trailing byte against BwLibrary.computeChecksum, length byte against
     * buffer size, then the command's expected length. An empty buffer throws
     * ArrayIndexOutOfBoundsException instead.
     */
    public static ParsedPacket decode(byte[] responseBuffer) throws PacketParseException {
        assert responseBuffer != null;
        if (responseBuffer[0] != 0x02)
            throw new PacketParseException("The first byte was not equal to start byte!");

        boolean crcCheckPassed = BwLibrary.computeChecksum(Arrays.copyOfRange(responseBuffer, 0, responseBuffer.length - 1)) == responseBuffer[responseBuffer.length - 1];
        if(!crcCheckPassed)
            throw new PacketParseException("CRC check failed!");

        // The length byte counts neither the start byte nor the checksum, so a 29-byte buffer must
        // carry 27.
        byte packetLength = responseBuffer[1];
        if ((packetLength & 0xFF) != responseBuffer.length - 2)
            throw new PacketParseException("Incorrect length of packet: packet byte value not equal to packet length");

        try {
            BwCommand responseCommand = BwCommand.fromCode(responseBuffer[2]);

            if (packetLength != (byte) responseCommand.expectedLength)
                throw new PacketParseException("Incorrect length of packet: packet byte value not equal to expected value of received command length");

            Map<DataField, byte[]> fields = new HashMap<>();
            readFields(fields, responseCommand.requestFields, responseBuffer);
            return new ParsedPacket(packetLength, responseCommand, fields);

        } catch (IllegalArgumentException e) {
            // Only fromCode's IllegalArgumentException for an unknown code is reported as an
            // invalid command. The length PacketParseException thrown inside the try is not an
            // IllegalArgumentException and passes through unchanged.
            throw new PacketParseException("Invalid command!");
        }
    }

    private static void readFields(Map<DataField, byte[]> map, DataField[] fields, byte[] buffer) {
        // Offset 5 skips the start, length and code bytes and the two bytes after the code. In an
        // OPENING_PROCESS reply, OPENING_STATE is byte 5 and TIME is byte 6.
        int startPosition = 5;
        for (DataField field : fields) {
            map.put(field, Arrays.copyOfRange(buffer, startPosition, startPosition + field.length));
            startPosition += field.length;
        }
    }
}
