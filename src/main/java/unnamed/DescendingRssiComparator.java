/*
 * Raw Comparator over DeviceRecord; any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sorts DeviceRecords by progress, highest first.
 */
public final class DescendingRssiComparator implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        // The operands are swapped, so progress 0.8 sorts before 0.3.
        return Double.compare(((DeviceRecord)obj1).progress, ((DeviceRecord)obj).progress);
    }

    public DescendingRssiComparator()
    {
    }
}
