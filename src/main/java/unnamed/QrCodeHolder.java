/*
 * Holds a single QrCode reference, passed in at construction.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.QrCode;

public final class QrCodeHolder
{
	QrCode qrCode;

	public QrCodeHolder(QrCode qrCode)
	{
		this.qrCode = qrCode;
	}

}
