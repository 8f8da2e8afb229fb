/*
 * Repository contract for XmlLockDescription entities; it adds no methods.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.XmlLockDescription;

public interface XmlLockDescriptionRepository extends Repository<XmlLockDescription> {

}
