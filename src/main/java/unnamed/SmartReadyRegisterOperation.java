package unnamed;

import android.content.Context;

public final class SmartReadyRegisterOperation extends DeviceRegisterOperation {
  private Context appContext;
  
  /**
   * Only reachable through create(). It sets the authenticator that runMainAction
   * dispatches through.
   */
  private SmartReadyRegisterOperation(final Context appContext) {
    super(appContext);
    this.appContext = appContext;
    this.authenticator = AppCommandDispatcher.getInstance(this.appContext);
  }
  
  public static SmartReadyRegisterOperation create(final Context appContext) {
    return new SmartReadyRegisterOperation(appContext);
  }
}
