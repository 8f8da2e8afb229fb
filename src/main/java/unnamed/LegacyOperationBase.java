/*
 * Deprecated common base for the legacy operations, adding nothing to CommandBase.
 */
package unnamed;

import android.content.Context;

@Deprecated
public abstract class LegacyOperationBase extends CommandBase {
  public LegacyOperationBase(Context context) {
    super(context);
  }
}
