/*
 * Callback type whose one method receives the flow's result adapter and the purchase.
 */
package unnamed;

/**
 * Told when a purchase flow has finished; purchase is null when it failed.
 */
public interface PairCallback {
    void deliver(ComparePairAdapter result, Purchase purchase);
}
