/*
 * A settings row that opens the timer list: it replaces the activity content with a
 * TimerListFragmentInjected and adds the change to the back stack.
 */
package de.dorririo.keyapp.app.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.TimerListFragmentInjected;

public class TimerPreference extends Preference {

    /**
     * Created once per preference and reused on every click.
     */
    Fragment timerFragment = new TimerListFragmentInjected();

    public TimerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();

        ((Activity) getContext()).getFragmentManager().beginTransaction()
                .replace(android.R.id.content, timerFragment)
                .addToBackStack(null)
                .commit();

    }
}
