package unnamed;

import de.dorririo.keyapp.database.domain.PLock;

/**
 * PLock persistence using only the generic operations; it declares no methods of its own.
 */
public interface PlockDao extends EntityDao<PLock> {
}
