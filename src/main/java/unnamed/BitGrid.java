package unnamed;

import com.google.zxing.common.BitMatrix;

/**
 * A black/white image read by FinderPatternFinder; wraps a zxing BitMatrix.
 */
public final class BitGrid {
    public final int width;
    public final int height;
    private final BitMatrix matrix;

    public BitGrid(BitMatrix matrix) {
        this.matrix = matrix;
        this.width = matrix.getWidth();
        this.height = matrix.getHeight();
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }
}
