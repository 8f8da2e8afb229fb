package unnamed;

import de.dorririo.keyapp.database.domain.QrCode;

/**
 * Parses scanned QR texts and stores the parsed codes.
 */
public interface QrCodeParserContract extends Repository<QrCode> {

	/**
	 * @param content the 4-line text of a scanned QR code
	 * @return the parsed code, not yet stored
	 */
	QrCode parse(String content) throws QrCodeFormatException;

	/**
	 * @param mac mac address of the code to search
	 * @return QrCode entity or null if no code with the given address is stored
	 */
	QrCode findByMac(String mac) throws LockException;
}
