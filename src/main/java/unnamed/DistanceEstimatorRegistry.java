/*
 * Picks one DistanceEstimator for the running device by matching its build against known
 * fingerprints, and caches the choice for the life of the process.
 */
package unnamed;

import java.util.HashMap;

public class DistanceEstimatorRegistry {
    public static final String TAG = DistanceEstimatorRegistry.class.getSimpleName();

    private static HashMap<BuildFingerprint, DistanceEstimator> models;

    private static BuildFingerprint defaultFingerprint = new BuildFingerprint("5.0.1", "LRX22C", "GT-I9505", "samsung");

    private static DefaultDistanceEstimator defaultEstimator = new DefaultDistanceEstimator();

    private static DistanceEstimator cachedEstimator = null;

    /**
     * Synchronized, so the map and the cache are built once; every later call returns the cached
     * estimator.
     */
    public synchronized static DistanceEstimator getEstimator() {
        if (cachedEstimator == null) {
            BuildFingerprint fp = new BuildFingerprint(android.os.Build.VERSION.RELEASE, android.os.Build.ID, android.os.Build.MODEL, android.os.Build.MANUFACTURER);
            // The map is created lazily, holding only the default fingerprint and estimator.
            if (models == null) {
                models = new HashMap<BuildFingerprint, DistanceEstimator>();
                models.put(defaultFingerprint, defaultEstimator);
            }
            // The lookup uses the returned key instance itself, and BuildFingerprint does not
            // override equals or hashCode, so the map matches by identity.
            DistanceEstimator sp = models.get(findClosestFingerprint(fp));
            cachedEstimator = sp != null ? sp : defaultEstimator;
        }

        return cachedEstimator;
    }

    private static BuildFingerprint findClosestFingerprint(BuildFingerprint s) {
        BuildFingerprint result = null;
        int rank = 0;
        java.util.Set<BuildFingerprint> profiles = models.keySet();
        for (BuildFingerprint f : profiles) {
            // The comparison is strictly greater, so on a tie the first key in HashMap iteration
            // order wins; if every score is 0, the default fingerprint is returned.
            if (f.matchScore(s) > rank) {
                rank = f.matchScore(s);
                result = f;
            }
        }
        return result == null ? defaultFingerprint : result;
    }
}
