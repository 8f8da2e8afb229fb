/*
 * Names the activity request codes, each with its number.
 */
package unnamed;

/**
 * Request codes of activity results (10 and 11 are the registration mails).
 */
public enum RequestCode {
    REQUEST_FOR_BLUETOOTH_ENABLE(1);

    public final Integer code;

    RequestCode(int code) {
        this.code = code;
    }
}
