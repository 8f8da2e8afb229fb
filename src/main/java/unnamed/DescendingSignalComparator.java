/*
 * Raw Comparator over DeviceRecord; other element types throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sorts DeviceRecords by counter, highest first.
 */
public final class DescendingSignalComparator implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        // The second counter minus the first: for counters 2 and 5 it gives 3, so 5 comes first.
        return ((DeviceRecord)obj1).counter - ((DeviceRecord)obj).counter;
    }

    public DescendingSignalComparator()
    {
    }
}
