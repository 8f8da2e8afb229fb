package unnamed;

import de.dorririo.keyapp.database.domain.Timer;

/**
 * Timer persistence using only the generic operations; it declares no methods of its own.
 */
public interface TimerDao extends EntityDao<Timer> {
}
