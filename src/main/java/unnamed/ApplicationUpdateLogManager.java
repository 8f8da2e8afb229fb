/*
 * Public subclass of UpdateLogManager that stores its context; the static instance field is not
 * set here.
 */
package unnamed;

import android.content.Context;

public final class ApplicationUpdateLogManager extends UpdateLogManager {

    public static ApplicationUpdateLogManager instance;

    private Context context;

    public ApplicationUpdateLogManager(Context context) {
        super(context);
        this.context = context;
    }
}
