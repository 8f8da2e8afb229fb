/*
 * Maps a signal strength in dBm to a distance zone using fixed thresholds.
 */
package unnamed;

public final class DefaultDistanceEstimator implements DistanceEstimator {
    private final double nearDbm;

    private final double mediumDbm;

    private final double farDbm;

    DefaultDistanceEstimator() {
        nearDbm = -40D;
        mediumDbm = -60D;
        farDbm = -70D;
    }

    @Override
    public final DistanceZone estimateZone(double distance) {
        // At -40 or above is NEARLY_TOUCHES, from -60 up to -40 is LESS_HALF_A_METER, from -70 up
        // to -60 is ABOUT_A_METER_OR_MORE, and below -70 is TOO_FAR; -65 gives
        // ABOUT_A_METER_OR_MORE. Double.compare ranks NaN above everything, so NaN gives
        // NEARLY_TOUCHES.
        return Double.compare(distance, nearDbm) >= 0 ? DistanceZone.NEARLY_TOUCHES : Double.compare(
                distance, nearDbm) < 0 && Double.compare(distance, mediumDbm) >= 0 ? DistanceZone.LESS_HALF_A_METER : Double.compare(
                distance, mediumDbm) < 0 && Double.compare(distance, farDbm) >= 0 ? DistanceZone.ABOUT_A_METER_OR_MORE : DistanceZone.TOO_FAR;
    }
}
