package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Plain holder of saved and retained state. All fields are public and mutable.
 */
public final class SavedFragmentState {

    public bn<String, Object> savedStates;
    public bn<String, aj> fragmentStates;
    public Object retainedInstance;
    public Object savedState;
    public ArrayList<Fragment> fragments;

}
