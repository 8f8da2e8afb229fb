/*
 * Holds one BluetoothState built in the constructor, which getDelegate returns on every call;
 * requestEnable has nothing to do.
 */
package unnamed;

import android.content.Context;

/**
 * Controller for CommType.MOCK: demo commands need no radio, so it is always supported and enabled.
 */
public final class MockController extends BluetoothController<BluetoothState> {

    private final BluetoothState delegate;

    public MockController(Context context) {
        // The anonymous subclass overrides only the two checks; the rest behaves as a
        // BluetoothState for this context.
        this.delegate = new BluetoothState(context) {
            @Override
            public Boolean isSupported() {
                return true;
            }

            @Override
            public Boolean isEnabled() {
                return true;
            }
        };
    }

    @Override
    public final BluetoothState getDelegate() {
        return delegate;
    }

    @Override
    public final void requestEnable(Context context) {
    }
}
