package unnamed;

import com.google.zxing.ResultPointCallback;

/**
 * Told about candidate points FinderPatternFinder finds (stored there, never called).
 */
public interface PointCallback extends ResultPointCallback {
}
