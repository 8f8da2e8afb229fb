/*
 * Scan settings read by FindDeviceOperation: the timeout (defaulting to -1, where 0 or less means
 * the default timeout), the scan type (defaulting to FIND_ALL_FOR_SPECIFIC_TIME) and the repeat
 * count (defaulting to 1).
 */
package unnamed;

import android.content.Context;

public abstract class FindOperationBase extends CommandBase {
  protected long timeout = -1L;
  protected FindType findType = FindType.FIND_ALL_FOR_SPECIFIC_TIME;
  protected int repeatCount = 1;

  protected FindOperationBase(Context context) {
    super(context);
  }

  public final void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public final void setFindType(FindType findType) {
    this.findType = findType;
  }

  public final void setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
  }
}
