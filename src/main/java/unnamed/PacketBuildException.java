/*
 * Thrown by PacketEncoder.encode on a size mismatch, or wrapping the NullPointerException caused
 * by missing DFU_DATA.
 */
package unnamed;

public final class PacketBuildException extends Exception {
    public PacketBuildException(String s) {
        super(s);
    }

    public PacketBuildException(Throwable throwable) {
        super(throwable);
    }

    public PacketBuildException() {
    }
}
