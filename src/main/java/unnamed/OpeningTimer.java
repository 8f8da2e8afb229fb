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
     * The 'BaseFragment' owner.
     */
    final BaseFragment owner;

    /**
     * Whether to cancel the opening or not.
     */
    boolean cancelled;

    /**
     *	Default constructor.
     */
    OpeningTimer(final BaseFragment owner) {
        this.owner = owner;
    }
}
