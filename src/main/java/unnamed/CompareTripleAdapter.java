/*
 * InventoryQueryTask fills this map; a repeated product id replaces the earlier purchase.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases the billing service says are owned, by product id.
 */
public final class CompareTripleAdapter {
    Map<String, Purchase> purchaseMap = new HashMap<>();
}
