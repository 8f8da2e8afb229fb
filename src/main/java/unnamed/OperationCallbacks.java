/*
 * Contract for a component that reports whether work can run, manages its queue and accepts three
 * kinds of request. High-priority requests add an admin code, AES key, name, nickname and delay,
 * and background requests add a permanentAccess flag. The checks return a boxed Boolean, so a
 * result may be null.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface OperationCallbacks {
  Boolean canRun(CallerMode callerMode, CommType commType);
  Boolean canRunAll(CallerMode callerMode, List<CommType> commTypes);
  Boolean isAvailable(Context context, CallerMode callerMode);
  Boolean hasCapacity();
  void shutdown();
  void clearQueue();
  void enqueueHighPriority(OperationListener callback, byte[] serialNumber, byte[] adminCode, byte[] digitKey, byte[] idForVendor, byte[] randomKey, byte[] aesKey, String deviceName, byte[] nickname, long delay);
  void enqueueForeground(OperationListener listener, byte[] serialNumber, byte[] digitKey, byte[] idForVendor, byte[] randomKey);
  void enqueueBackground(OperationListener listener, byte[] serialNumber, byte[] digitKey, byte[] idForVendor, byte[] randomKey, boolean permanentAccess);
}
