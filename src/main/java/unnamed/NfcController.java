/*
 * Callers reading getDelegate get null every time. requestEnable and the constructor ignore their
 * context argument.
 */
package unnamed;

import android.content.Context;

/**
 * Controller for CommType.NFC. NFC hardware is not in this app's reach, so there is no delegate and
 * the controller reports itself not available.
 */
public final class NfcController extends BluetoothController<BluetoothState> {

    public NfcController(Context context) {
    }

    @Override
    public final BluetoothState getDelegate() {
        return null;
    }

    @Override
    public final void requestEnable(Context context) {
    }
}
