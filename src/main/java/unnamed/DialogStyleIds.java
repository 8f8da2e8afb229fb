/*
 * Integer style resource ids; dlg_full_screen is the theme passed to the license dialog's builder.
 */
package unnamed;

public final class DialogStyleIds
{
	public static final int DialogTitleStyle = 2131492870;
	public static final int dlg_full_screen = 2131492872;
	public static final int textAppearanceDlgWindTitle = 2131492873;
}
