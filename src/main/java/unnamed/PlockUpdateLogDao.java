/*
 * DAO contract for PlockUpdateLog entities; it adds no methods.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.PlockUpdateLog;

public interface PlockUpdateLogDao extends EntityDao<PlockUpdateLog> {
}
