/*
 * Abstract factory that builds a fragment for a start location and reports its navigator and
 * whether it is active.
 */
package unnamed;

import android.app.Fragment;

public abstract class FragmentProvider {

    public abstract Fragment createFragment(String initialLocation);

    public abstract Screen getNavigator();

    public abstract boolean isActive();
}
