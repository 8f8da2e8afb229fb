package unnamed;

/**
 * Represents communication power state events
 */
public enum PowerEvent
{
    /**
     * Communication power has been turned on
     */
    POWER_ON,
    /**
     * Communication power has been turned off
     */
    POWER_OFF,
}
