/*
 * Opening operation that is always ready and does nothing when executed; it sends no notification.
 */
package unnamed;

import android.content.Context;

public class NoOpOperation extends OpenOperationBase {
  public static final String TAG = NoOpOperation.class.getSimpleName();

  public NoOpOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
  }

  @Override
  public final Boolean isReady() {
    return true;
  }
}
