/*
 * Lazily built single OperationSubmitter bound to the application context, with its dispatcher set
 * to the AppCommandDispatcher for that context.
 */
package unnamed;

import android.content.Context;

public final class OperationSubmitterSingleton extends OperationSubmitter {
  private static OperationSubmitterSingleton instance;

  private OperationSubmitterSingleton(final Context appContext) {
    super(appContext);
    this.appContext = appContext;
  }
  
  public static OperationSubmitterSingleton getInstance(final Context appContext) {
    // Only the first call's context is used; later calls return the existing instance whatever
    // context they pass.
    if (instance == null) {
      // clear the current state while creating the instance, then restore it
      final ScopeGuard previousState = ScopeGuard.swap(null);
      instance = new OperationSubmitterSingleton(appContext.getApplicationContext());
      instance.dispatcher = AppCommandDispatcher.getInstance(instance.appContext);
      ScopeGuard.swap(previousState);
    }
    
    return instance;
  }
  
  private Context appContext;
}
