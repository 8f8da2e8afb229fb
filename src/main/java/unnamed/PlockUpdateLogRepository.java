/*
 * Repository contract for PlockUpdateLog entities; it adds no methods.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.PlockUpdateLog;

public interface PlockUpdateLogRepository extends Repository<PlockUpdateLog> {
}
