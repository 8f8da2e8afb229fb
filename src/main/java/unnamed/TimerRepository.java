/*
 * Repository contract for Timer entities; it adds no methods.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.Timer;

public interface TimerRepository extends Repository<Timer> {

}
