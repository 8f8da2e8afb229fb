package unnamed;

/**
 * Timing for one opening in milliseconds; elapsed is set when a foreground result arrives.
 */
final class OpeningTimer {

    /**
     *  The start time of the opening operation.
     */
    long startTime;

    /**
     * The 'elapsed' time of the opening.
     */
    long elapsed;

    /**
     * The 'OpenLockFragment' owner.
     */
    final OpenLockFragment owner;

    /**
     * Whether to cancel the opening or not.
     */
    boolean cancelled;

    /**
     *	Default constructor.
     */
    OpeningTimer(final OpenLockFragment owner) {
        this.owner = owner;
    }
}
