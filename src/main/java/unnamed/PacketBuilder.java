/*
 * Growable byte list that PacketEncoder fills and then edits directly through the package-private
 * field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PacketBuilder {
    List<Byte> bytes = new ArrayList<>();

    public final PacketBuilder appendByte(byte b) {
        bytes.add(b);
        return this;
    }

    /**
     * A null array appends nothing, so the encoder's size check is what catches the gap.
     */
    public final PacketBuilder appendBytes(byte[] bytes) {
        if (bytes != null)
            for (int i = 0; i < bytes.length; i++) {
                this.bytes.add(bytes[i]);
            }
        return this;
    }

}
