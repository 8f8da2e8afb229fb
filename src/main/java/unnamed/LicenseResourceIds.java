/*
 * Raw resource ids; the license agreement id is the one LicenseDialogFragment reads its text from.
 */
package unnamed;

public final class LicenseResourceIds
{
	public static final int bw_20060707hl_lisenseagreement_ = 2131034112;
	public static final int rssi_config = 2131034114;
}
