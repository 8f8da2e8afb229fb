/*
 * Shared state for history commands: an output stream, a map of values keyed by HistoryActivity,
 * and the target device.
 */
package unnamed;

import android.content.Context;

import java.io.OutputStream;
import java.util.Map;

public abstract class HistoryOperationBase extends CommandBase {
  public OutputStream outputStream;
  public Map<HistoryActivity, String> values;
  public DeviceRecord device;

  protected HistoryOperationBase(Context context) {
    super(context);
  }
}
