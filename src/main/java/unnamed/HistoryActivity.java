/*
 * Maps history activity codes 0 to 12 to named activities. fromCode scans all constants and throws
 * IllegalArgumentException for any value outside that range, negative ones included.
 */
package unnamed;

public enum HistoryActivity {
    NO_PROCESS(0),
    CODE_ENTRY(1),
    E_KEY(2),
    RELEASE_OPENING(3),
    BLOCKING(4),
    FINGERPRINT(5),
    TIME_DATE_OLD(6),
    TIME_DATA_NEW(7),
    CODE_CHANGE(8),
    PERMANENT_OPEN_END(9),
    TRANSPONDER(10),
    GUEST_CARD(11),
    FACE_RECOGNITION(12);

    private int code;

    HistoryActivity(int code) {
        this.code = code;
    }

    public static HistoryActivity fromCode(int code) {
        for (HistoryActivity activity : values()) {
            if (activity.code == code)
                return activity;
        }

        throw new IllegalArgumentException(String.format("No history activity with code = '%d' exists!", code));
    }
}
