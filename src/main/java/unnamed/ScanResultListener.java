/*
 * Single-method listener that ScopeGuard notifies with the screen's view lookup.
 */
package unnamed;

/**
 * Called when the views of the screen it was registered with exist.
 */
public interface ScanResultListener {
    void onViewChanged(HasViews hasViews);
}
