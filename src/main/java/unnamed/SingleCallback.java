/*
 * Callback type whose one method receives the setup's result adapter.
 */
package unnamed;

/**
 * Told when the billing setup has finished.
 */
public interface SingleCallback {
    void accept(ComparePairAdapter result);
}
