/*
 * Repository contract for PLock entities; it adds no methods.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.PLock;

public interface PLockRepository extends Repository<PLock> {
}
