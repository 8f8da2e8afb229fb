package unnamed;

import de.dorririo.keyapp.database.domain.LockUnit;

/**
 * Repository for LockUnit with only the generic save, delete and findAll.
 */
public interface LockUnitStore extends Repository<LockUnit> {
}
