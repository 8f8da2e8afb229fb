/*
 * Strategy that turns a signal strength in dBm into a DistanceZone.
 */
package unnamed;

public interface DistanceEstimator {
	DistanceZone estimateZone(double dbm);
}
