/*
 * Callback type taking the consumed purchase first, then the result adapter.
 */
package unnamed;

/**
 * Told when consuming a purchase has finished.
 */
public interface SwappedPairCallback {
    void deliver(Purchase purchase, ComparePairAdapter result);
}
