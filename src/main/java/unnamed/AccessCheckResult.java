/*
 * Maps a lock result byte to one of five outcomes. Each outcome has a display message and a flag
 * telling whether the lock opens, and only ACCESS_SUCCESSFUL sets that flag.
 */
package unnamed;

public enum AccessCheckResult {
    WRONG_CODE(0x01, "Wrong code!", false),
    WRONG_CODE_1_MIN_BLOCK(0x02, "Wrong code! 1 min block", false),
    WRONG_CODE_2_MIN_BLOCK(0x03, "Wrong code! 3 min block", false),
    ACCESS_SUCCESSFUL(0x04, "Access successful! Please, turn the knob", true),
    MANIPULATION_BLOCKING(0x0D, "Manipulation blocking", false);


    private int code;
    private String message;
    private boolean opensLock;

    AccessCheckResult(int code, String message, boolean opensLock) {
        this.code = code;
        this.message = message;
        this.opensLock = opensLock;
    }

    /**
     * The byte is masked to 0–255 before matching. A code outside the five listed, such as 0x05,
     * throws IllegalArgumentException instead of falling back to a default.
     */
    public static AccessCheckResult fromCode(byte code) {
        int asInt = code & 0xFF;
        for (AccessCheckResult accessCheckResult : AccessCheckResult.values()) {
            if (accessCheckResult.code == asInt)
                return accessCheckResult;
        }

            throw new IllegalArgumentException(String.format("No opening state with code = %s exists!", String.valueOf(asInt)));
    }
}
