/*
 * Base class for settings rows that, on click, replace the activity's content with the fragment a
 * subclass stores in fragment, and add the change to the back stack so Back returns to the
 * settings.
 */
package de.dorririo.keyapp.app.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public abstract class ReplaceFragmentPreference extends Preference {

    /**
     * Subclasses assign this in their constructor; the same instance is used for every click.
     */
    protected Fragment fragment;

    public ReplaceFragmentPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReplaceFragmentPreference(Context context) {
        super(context);
    }

    public ReplaceFragmentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();

        // Checked only when assertions are enabled; the context must be an Activity for the cast.
        assert fragment != null;
        ((Activity) getContext()).getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
