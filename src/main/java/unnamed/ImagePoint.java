package unnamed;

import com.google.zxing.ResultPoint;

/**
 * A point in image coordinates with readable fields.
 */
public class ImagePoint extends ResultPoint {
    public final float x;
    public final float y;

    public ImagePoint(float x, float y) {
        super(x, y);
        this.x = x;
        this.y = y;
    }
}
