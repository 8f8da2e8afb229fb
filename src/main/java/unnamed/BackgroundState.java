/*
 * Modes of the background service's home-network detection and timer cycle.
 */
package unnamed;

public enum BackgroundState {
    DEFAULT,
    DETECTED_TIMER_SET,
    DETECTED_TIMER_EXPIRED,
    OUT_OF_RANGE_TIMER_SET,
    OUT_OF_RANGE_TIMER_EXPIRED
}
