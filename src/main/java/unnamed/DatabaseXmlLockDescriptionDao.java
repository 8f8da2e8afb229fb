/*
 * Binds the generic ORMLite DAO to the XmlLockDescription entity, with no added queries.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.XmlLockDescription;

public final class DatabaseXmlLockDescriptionDao extends BaseDatabaseDao<XmlLockDescription> implements XmlLockDescriptionDao {

	public DatabaseXmlLockDescriptionDao(Context context) {
		super(context, XmlLockDescription.class);
	}
}
