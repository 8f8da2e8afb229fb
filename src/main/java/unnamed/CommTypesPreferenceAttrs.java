package unnamed;

public final class CommTypesPreferenceAttrs {
    /**
     * Index of the defaultEnabled attribute in the {@link #CommTypesPreference} array.
     */
    public static final int CommTypesPreference_defaultEnabled = 0;
    /**
     * The index constants above point into this array, so entry order must be kept.
     */
    public static final int[] CommTypesPreference={
            0x7f010000
    };
}
