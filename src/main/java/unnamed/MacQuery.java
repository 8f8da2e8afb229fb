/*
 * Field-value map that matches QrCode rows by the "mac" column.
 */
package unnamed;

import java.util.HashMap;

final class MacQuery extends HashMap<String, Object> {

	final DatabaseQrCodeDao dao;
	final String mac;

	@SuppressWarnings("unused")
	MacQuery(DatabaseQrCodeDao dao, String mac) {
		this.dao = dao;
		this.mac = mac;
		put("mac", mac);
	}
}
