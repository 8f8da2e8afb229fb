/*
 * Extends the generic entity DAO for QrCode with a single query by mac.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.QrCode;

/**
 * QrCode persistence with a lookup by the mac column.
 */
public interface QrCodeDao extends EntityDao<QrCode> {
	QrCode findByMac(String mac);
}
