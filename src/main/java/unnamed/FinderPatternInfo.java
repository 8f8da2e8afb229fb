/*
 * Holds three finder patterns by corner role, taken from an array in bottom-left, top-left,
 * top-right order.
 */
package unnamed;

public final class FinderPatternInfo {
    final FinderPattern bottomLeft;
    final FinderPattern topLeft;
    final FinderPattern topRight;

    public FinderPatternInfo(FinderPattern[] patterns) {
        bottomLeft = patterns[0];
        topLeft = patterns[1];
        topRight = patterns[2];
    }
}
