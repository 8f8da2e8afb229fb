/*
 * Creates an opening operation bound to an Android context, with its task manager taken from
 * AppCommandDispatcher for that context.
 */
package unnamed;

import android.content.Context;

public final class SimpleOpeningOperation extends LockOpeningOperation {
  private Context appContext;

  /**
   * Private, so instances come only from create.
   */
  private SimpleOpeningOperation(Context context) {
    super(context);
    this.appContext = context;
    //noinspection ConstantConditions
    this.taskManager = AppCommandDispatcher.getInstance(this.appContext);
  }

  /**
   * @param context - context
   */
  public static SimpleOpeningOperation create(Context context) {
    return new SimpleOpeningOperation(context);
  }
}
