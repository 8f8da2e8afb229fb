/*
 * Reports a SUCCESS result for the opening operation as soon as it runs, without contacting a
 * device. Unlike RegistrationBase, it counts as ready even with no device set.
 */
package unnamed;

import android.content.Context;

public class OpeningSuccessOperation extends RegistrationBase {
  private static final String TAG = OpeningSuccessOperation.class.getSimpleName();

  public OpeningSuccessOperation(Context context) {
    super(context);
  }

  @Override
  public final Boolean isReady() {
    return true;
  }

  @Override
  public final void execute() {
    OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, OperationResult.SUCCESS);
  }
}
