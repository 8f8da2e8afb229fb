/*
 * Deprecated operation whose execute does nothing. It keeps a two-byte marker array and a tag
 * built from the canonical class name.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;

@Deprecated
@TargetApi(19)
public class LegacyOperation extends LegacyOperationBase {
  private static final String TAG;
  private static byte[] markerBytes;

  static {
    markerBytes = new byte[]{-1, -32};
    TAG = LegacyOperation.class.getCanonicalName();
  }

  public LegacyOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
  }
}
