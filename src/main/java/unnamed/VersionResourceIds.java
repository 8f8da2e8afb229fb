/*
 * String resource ids; license_title_string supplies the license dialog's title.
 */
package unnamed;

public final class VersionResourceIds
{
    public static final int version_string = 2131427534;
    public static final int license_title_string = 2131427433;
}
