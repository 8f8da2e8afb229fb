/*
 * Orders locks by their order value in ascending order. Null locks and locks with a null order
 * sort last, and two such entries compare as equal. For example, orders 2, null, 1 sort as 1, 2,
 * null.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.Lock;

import java.util.Comparator;

public final class LockOrderComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		int result = 0;

		Lock l = (Lock) lhs;
		Lock r = (Lock) rhs;
		if (l == null) {
			if (r != null) {
				result = 1;
			}
		} else if (r == null) {
			result = -1;
		} else {
			Long lo = l.getOrder();
			Long ro = r.getOrder();
			if (lo == null) {
				if (ro != null) {
					result = 1;
				}
			} else {
				result = ro == null ? -1 : lo.compareTo(ro);
			}
		}

		return result;
	}
}
