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

    public static final byte[] syncPrefixC = {-8, 1};

    public static final byte[] commandBytesD = {-2, -69, -17};
    public static final byte[] commandBytesE = {-8, 2, 0};
    public static final byte[] commandBytesF = {-8, 2, 1};
    public static final byte[] commandBytesG = {-6, 2};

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
