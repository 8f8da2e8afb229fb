package unnamed;

import de.dorririo.keyapp.database.domain.XmlLockDescription;

/**
 * XmlLockDescription persistence using only the generic operations; it declares no methods of its own.
 */
public interface XmlLockDescriptionDao extends EntityDao<XmlLockDescription> {
}
