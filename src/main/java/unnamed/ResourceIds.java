/*
 * Integer resource identifiers kept as compile-time constants, with their values as given.
 */
package unnamed;

/**
 * Wrapper for resource Ids.
 */
public final class ResourceIds {
	public static final int ormlite_config = 2131034113;
	public static final int bw_20060707hl_lisenseagreement_ = 2131034112;
	public static final int rssi_config = 2131034114;
}
