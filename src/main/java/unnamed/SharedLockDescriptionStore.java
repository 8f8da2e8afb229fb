/*
 * XmlLockDescriptionStore that also keeps its context in a public field and has a static instance
 * slot.
 */
package unnamed;

import android.content.Context;

public final class SharedLockDescriptionStore extends XmlLockDescriptionStore {

    public static SharedLockDescriptionStore instance;
    public Context context;

    public SharedLockDescriptionStore(Context context) {
        super(context);
        this.context = context;
    }

}
