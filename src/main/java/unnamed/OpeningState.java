/*
 * Maps the opening-state byte to one of fifteen outcomes, each with a display message and an
 * opensLock flag. The flag is set for successful access and for starting or ending permanent
 * access. Unlike AccessCheckResult, unknown codes do not throw.
 */
package unnamed;

public enum OpeningState {
    WRONG_CODE(0x01, "Wrong code!", false),
    WRONG_CODE_1_MIN_BLOCK(0x02, "Wrong code! 1 min block", false),
    WRONG_CODE_2_MIN_BLOCK(0x03, "Wrong code! 3 min block", false),
    ACCESS_SUCCESSFUL(0x04, "Access successful! Please, turn the knob", true),
    LOCKED_BY_TIMER(0x05, "Locked by the timer functions", false),
    ENTER_NEXT_AUTHORISATION(0x06, "Code correct! Enter next authorisation", false),
    AUTHORISATION_FAILED(0x07, "Authorisation failed!", false),
    TWICE_SAME_CODE(0x08, "Twice same code input", false),
    START_PERMANENT_ACCESS(0x0B, "Code correct! Push the button to start permanent access", true),
    PERMANENT_ACCESS_TERMINATED(0x0C, "Permanent access terminated", true),
    MANIPULATION_BLOCKING(0x0D, "Manipulation blocking", false),
    REPLACE_BATTERIES(0x0E, "Please, replace batteries", false),
    REPLACE_BATTERIES_ADMIN_CODE(0x0F, "Please, replace batteries. Administrator code required", false),
    OPENING_DELAY(0x10, "Opening delay", false),
    UNKNOWN_STATE(0x00, "What's going on? This was not documented!", false);

    private int code;
    public String message;
    public boolean opensLock;

    OpeningState(int code, String message, boolean opensLock) {
        this.code = code;
        this.message = message;
        this.opensLock = opensLock;
    }

    /**
     * The byte is masked to 0–255. Unlisted codes such as 0x09, 0x0A or anything above 0x10 fall
     * through to UNKNOWN_STATE, and 0x00 reaches it by its own match.
     */
    public static OpeningState fromCode(byte code) {
        int asInt = code & 0xFF;
        for (OpeningState openingState : OpeningState.values()) {
            if (openingState.code == asInt)
                return openingState;
        }

        return UNKNOWN_STATE;
    }
}
