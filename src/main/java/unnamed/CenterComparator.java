/*
 * Orders finder patterns so that those with a higher detection count come first. Among equal
 * counts, the pattern whose module size lies closest to the given average comes first.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class CenterComparator implements Serializable, Comparator {
    private final float average;

    public CenterComparator(float average, byte unused) {
        this(average);
    }

    @Override
    public final int compare(Object first, Object second) {
        FinderPattern firstPattern = (FinderPattern) first;
        FinderPattern secondPattern = (FinderPattern) second;
        int result;
        // With average 4.0, counts 3 and 2 give 2 - 3 = -1, so the count-3 pattern sorts first.
        // With equal counts, sizes 4.5 and 3.0 differ from the average by 0.5 and 1.0, so 4.5
        // sorts first.
        if (secondPattern.count == firstPattern.count) {
            float secondDiff = Math.abs(secondPattern.estimatedModuleSize - average);
            float firstDiff = Math.abs(firstPattern.estimatedModuleSize - average);
            if (secondDiff < firstDiff)
                result = 1;
            else
                result = secondDiff != firstDiff ? -1 : 0;
        } else
            result = secondPattern.count - firstPattern.count;
        return result;
    }

    private CenterComparator(float average) {
        this.average = average;
    }
}
