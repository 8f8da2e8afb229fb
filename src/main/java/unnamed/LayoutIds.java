package unnamed;

public final class LayoutIds
{
    /**
     * This is assigned in a static initializer, so it is not a compile-time constant and cannot
     * serve as a switch case label.
     */
    public static final int custom_scroll_alert_dlg;

    static {
        custom_scroll_alert_dlg = 2130903057;
    }
}
