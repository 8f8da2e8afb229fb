package unnamed;

import android.content.Context;

public final class SmartReadyRegisterOperation extends DeviceRegisterOperation {
  private Context context4;
  
  /**
   * Only reachable through create(). It sets the authenticator that onCandidatesExhausted
   * dispatches through.
   */
  private SmartReadyRegisterOperation(final Context appContext) {
    super(appContext);
    this.context4 = appContext;
    this.authenticator = AppCommandDispatcher.getInstance(this.context4);
  }
  
  public static SmartReadyRegisterOperation create(final Context appContext) {
    return new SmartReadyRegisterOperation(appContext);
  }
}
