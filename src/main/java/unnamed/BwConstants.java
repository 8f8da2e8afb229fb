package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class BwConstants {
    /**
     * Two zero bytes PacketEncoder puts after the command code. PacketDecoder skips the same two
     * positions by reading fields from index 5.
     */
    public static final byte[] zeroPayload = {0x0, 0x0};

    public static final byte[] syncPrefixB = {-10, 1};

    public static final byte[] handshakeRequest = {-8, 1};

    public static final byte[] handshakeAccepted = {-2, -69, -17};
    public static final byte[] sessionAccepted = {-8, 2, 0};
    public static final byte[] sessionRefused = {-8, 2, 1};
    public static final byte[] disconnectRequest = {-6, 2};

    /**
     * Short packet sent once ffe1 and ffe2 are both subscribed; the lock answers with its F8
     * handshake.
     */
    public static final byte[] initialCommand = handshakeRequest;

    /**
     * The only short packet whose failed write is no fault: the disconnect request, when the lock
     * drops the link at once.
     */
    public static final byte[] expectedReply = disconnectRequest;

    /**
     * Codes without an entry return null from get.
     */
    public static final Map<Integer, String> batteryLabels = new HashMap<>();
    static {
        batteryLabels.put(0x01, "Bat. 0 Empty");
        batteryLabels.put(0x02, "Bat. 1/4");
        batteryLabels.put(0x03, "Bat. 1/2");
        batteryLabels.put(0x04, "Bat. 3/4");
        batteryLabels.put(0x05, "Bat. 4/4 Full");
        batteryLabels.put(0x00, "");
    }
}
