package unnamed;

import android.content.Context;

/**
 * Mock connection command that does nothing
 */
public class MockConnectionCommand extends ConnectionCommand {
    /**
     * The identifying string for the class
     */
    public static final String TAG = MockConnectionCommand.class.getSimpleName();
    public MockConnectionCommand(Context context) {
        super(context);
    }

    /**
     * Does nothing and fires no callback, so callers get no completion event.
     */
    @Override
    public final void execute() {}

    @Override
    public final Boolean isReady() {
        return true;
    }
}
