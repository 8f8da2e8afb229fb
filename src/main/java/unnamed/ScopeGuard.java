/*
 * Keeps one static current guard. A screen swaps its guard in, listeners register with whichever
 * guard is current, and the guard's notifyViewChanged later hands the views to every listener it
 * collected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listeners registered while a screen's guard was current that the screen's views
 * exist, so that they can look them up. One guard is current at a time (main thread only).
 */
public final class ScopeGuard {

    private static ScopeGuard current;

    /**
     * The list is never cleared, so each call to notifyViewChanged reaches every listener
     * registered so far.
     */
    private final List<ScanResultListener> listeners = new ArrayList<>();

    /**
     * Makes the given guard current (null for none) and returns the one that was.
     */
    public static ScopeGuard swap(ScopeGuard guard) {
        // Returning the previous guard lets the caller swap it back in afterwards.
        ScopeGuard previous = current;
        current = guard;
        return previous;
    }

    public static void register(ScanResultListener listener) {
        // When no guard is current, the listener is dropped without any notice.
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public void notifyViewChanged(HasViews hasViews) {
        for (ScanResultListener listener : listeners) {
            listener.onViewChanged(hasViews);
        }
    }
}
