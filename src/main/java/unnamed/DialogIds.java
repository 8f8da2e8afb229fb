/*
 * Holds three integer IDs, dlgLinearLayout, dlgScrollView and dlgTextView, each assigned once in a
 * static initializer.
 */
package unnamed;

public final class DialogIds
{
    public static final int dlgLinearLayout;
    public static final int dlgScrollView;
    public static final int dlgTextView;

    static {
        dlgLinearLayout = 2131296307;
        dlgScrollView = 2131296306;
        dlgTextView = 2131296308;
    }
}
