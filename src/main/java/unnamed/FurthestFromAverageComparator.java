/*
 * Orders finder patterns by how far their module size lies from the given average, farthest first.
 * With average 4.0, sizes 6.0 and 4.5 compare as -1, so 6.0 comes first.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class FurthestFromAverageComparator implements Serializable, Comparator {
    private final float average;

    public FurthestFromAverageComparator(float average, byte unused) {
        this(average);
    }

    @Override
    public final int compare(Object first, Object second) {
        FinderPattern firstPattern = (FinderPattern) first;
        float secondDiff = Math.abs(((FinderPattern) second).estimatedModuleSize - average);
        float firstDiff = Math.abs(firstPattern.estimatedModuleSize - average);
        return secondDiff < firstDiff ? -1 : secondDiff == firstDiff ? 0 : 1;
    }

    private FurthestFromAverageComparator(float average) {
        this.average = average;
    }
}
