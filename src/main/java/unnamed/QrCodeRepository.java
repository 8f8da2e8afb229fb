package unnamed;

import de.dorririo.keyapp.database.domain.QrCode;

/**
 * Adds lookups by mac and by key, which return null when nothing matches. save, delete and findAll
 * come from Repository.
 */
public interface QrCodeRepository extends Repository<QrCode> {

	/**
	 * Searches for qr code by mac address
	 * @param mac mac address of keypad to search
	 * @return QrCode entity or null if qr code with given address doesn't exist
	 */
	QrCode findByMac(String mac);

	/**
	 * Searches for qr code by key
	 * @param key key to search
	 * @return QrCode entity or null if qr code with given key doesn't exist
	 */
	QrCode findByKey(String key);
}
