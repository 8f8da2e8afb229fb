/*
 * Serialises a BwCommand and its field values into a framed packet. encode appends the length
 * byte, the code, two zero bytes and each responseFields value, and checks the count against the
 * length byte. It then prepends the start byte and appends the checksum.
 */
package unnamed;

import android.content.Context;

import com.dorririo.keyapp.wrapper.BwLibrary;

import java.util.HashMap;

public class PacketEncoder {

    private static final String TAG = PacketEncoder.class.getSimpleName();

    private Context context;

    public PacketEncoder(Context context) {
        this.context = context;
    }

    /**
     * Output is STX, length byte, code, two zero bytes, fields, then BwLibrary.computeChecksum over everything
     * before it. The total is the length byte + 2.
     */
    public static byte[] encode(BwCommand command, HashMap<DataField, byte[]> commandParams) throws PacketBuildException {
        PacketBuilder builder = new PacketBuilder();
        byte lengthByte = (byte) command.headerLength;

        // Only FILE_TRANSMISSION has headerLength 0, and its length is 6 plus the DFU_DATA size. A
        // null map or a missing DFU_DATA entry becomes a PacketBuildException.
        if (lengthByte == 0 && command.equals(BwCommand.FILE_TRANSMISSION)) {
            try {
                lengthByte = (byte) (6 + commandParams.get(DataField.DFU_DATA).length);
            } catch (NullPointerException e) {
                throw new PacketBuildException(e);
            }
        }

        builder.appendByte(lengthByte)
               .appendByte((byte) command.code)
               .appendBytes(BwConstants.zeroPayload);

        for (DataField field : command.responseFields) {
            byte[] values = null;

            // A null map or an absent field appends nothing, so the gap surfaces only in the size
            // check.
            if (commandParams != null)
                values = commandParams.get(field);

            builder.appendBytes(values);
        }

        // The count runs from the length byte through the last field. For example, ADMIN_RIGHT
        // needs 1 + 1 + 2 + 16 = 20 = 0x14.
        if (builder.bytes.size() != (0xFF & builder.bytes.get(0))) {
            throw new PacketBuildException("Error while building: packet is shorter than it should be!");
        } else {
            // add STX in front
            builder.bytes.add(0, (byte) 0x02);

            // append CRC
            byte[] bytes = new byte[builder.bytes.size()];
            for (int i = 0; i < builder.bytes.size(); i++)
                bytes[i] = builder.bytes.get(i);
            // The checksum covers STX onward, matching PacketDecoder's recomputation over every
            // byte but the last.
            builder.appendByte(BwLibrary.computeChecksum(bytes));

            byte[] arr = new byte[builder.bytes.size()];
            for (int i = 0; i < builder.bytes.size(); i++)
                arr[i] = builder.bytes.get(i);

            return arr;
        }
    }


}
