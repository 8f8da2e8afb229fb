/*
 * Maps result codes 0x00 to 0x04 to registration outcomes. fromCode compares signed bytes
 * directly, which works because every code is below 0x80, and throws IllegalArgumentException for
 * any other value.
 */
package unnamed;

public enum RegisterKeyResult {
    SUCCESS((byte) 0x00),
    NOT_ENOUGH_MEMORY((byte) 0x01),
    KEY_ALREADY_EXIST((byte) 0x02),
    KEY_INVALID((byte) 0x03),
    ERROR((byte) 0x04),
    ;

    private byte code;

    RegisterKeyResult(byte code) {
        this.code = code;
    }

    public static RegisterKeyResult fromCode(byte code) {

        for (RegisterKeyResult result : RegisterKeyResult.values()) {
            if (result.code == code)
                return result;
        }

        throw new IllegalArgumentException(String.format("No register smartphone key state with code = %s exists!", String.valueOf(code)));
    }
}
