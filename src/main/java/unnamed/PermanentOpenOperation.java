/*
 * Sends PERMANENT_OPENING directly on the controller's GATT connection, with no listener, handler
 * or timeout set by this class.
 */
package unnamed;

import android.content.Context;

public class PermanentOpenOperation extends OpenOperationBase {
  public static final String TAG = PermanentOpenOperation.class.getSimpleName();

  public PermanentOpenOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    BluetoothControllerImpl controller = (BluetoothControllerImpl)this.controller;
    GattConnection gatt = controller.gatt;
    try {
      gatt.sendCommand(BwCommand.PERMANENT_OPENING);
    } catch (PacketBuildException ex) {
    }
  }
}
