/*
 * Common base for the opening operations, adding nothing to CommandBase.
 */
package unnamed;

import android.content.Context;

public abstract class OpenOperationBase extends CommandBase {
  public OpenOperationBase(Context context) {
    super(context);
  }
}
