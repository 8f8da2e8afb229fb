/*
 * Thrown by PacketDecoder.decode, with a message naming the failed check.
 */
package unnamed;

public final class PacketParseException extends Exception {
    public PacketParseException(String message) {
        super(message);
    }
    public PacketParseException() {
    }
}
