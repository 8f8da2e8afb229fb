/*
 * Base type CommandProvider uses to look up the connection command.
 */
package unnamed;

import android.content.Context;

public abstract class ConnectionCommand extends CommandBase {
    public ConnectionCommand(Context context) {
        super(context);
    }
}
