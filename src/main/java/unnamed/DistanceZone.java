/*
 * Distance bands from closest to farthest; isNear covers the two closest.
 */
package unnamed;

public enum DistanceZone {
	NEARLY_TOUCHES,
	LESS_HALF_A_METER,
	ABOUT_A_METER_OR_MORE,
	TOO_FAR;

	public final boolean isNear() {
		return this == NEARLY_TOUCHES || this == LESS_HALF_A_METER;
	}
}
