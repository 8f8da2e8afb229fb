/*
 * DAO contract for Lock entities; it adds no methods.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.Lock;

public interface LockDao extends EntityDao<Lock> {
}
