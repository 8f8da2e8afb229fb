/*
 * QrCode DAO that adds a lookup by the "mac" column and expects at most one row per mac.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.QrCode;

import java.util.List;

public final class DatabaseQrCodeDao extends BaseDatabaseDao<QrCode> implements QrCodeDao {

	public DatabaseQrCodeDao(Context context) {
		super(context, QrCode.class);
	}

	/**
	 * The method returns null when no row matches and throws DataAccessException when two or more
	 * rows match.
	 */
	public final QrCode findByMac(String mac) {
		try {
			List<QrCode> locks = findByFields(new MacQuery(this, mac));
			if (locks == null || locks.isEmpty()) {
				return null;
			} else if (locks.size() > 1) {
				throw new DataAccessException(String.format("More than one lock with mac = %s exists in database! Something is wrong!", mac));
			}
			return locks.get(0);
		} catch (DataAccessException e) {
			// sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
			// checked DataAccessException reaches callers even though the signature does not
			// declare it.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
