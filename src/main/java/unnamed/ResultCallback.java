/*
 * Callback type whose one method receives the query's result adapter and its inventory.
 */
package unnamed;

/**
 * Told when the query of owned purchases has finished; inventory is null when it failed.
 */
public interface ResultCallback {
    void complete(ComparePairAdapter result, CompareTripleAdapter inventory);
}
