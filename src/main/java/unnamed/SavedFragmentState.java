/*
 * Plain holder of public fields grouping saved states, loader managers keyed by string, a retained
 * instance object, a saved state object and a fragment list.
 */
package unnamed;

import android.app.Fragment;
import android.app.LoaderManager;
import android.util.ArrayMap;

import java.util.ArrayList;

public final class SavedFragmentState {

    public ArrayMap<String, Object> savedStates;
    public ArrayMap<String, LoaderManager> fragmentStates;
    public Object retainedInstance;
    public Object savedState;
    public ArrayList<Fragment> fragments;

}
