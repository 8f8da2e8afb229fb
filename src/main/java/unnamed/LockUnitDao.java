/*
 * DAO contract for LockUnit entities; it adds no methods.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.LockUnit;

public interface LockUnitDao extends EntityDao<LockUnit> {
}
