/*
 * A settings row that, through ReplaceFragmentPreference, shows a LockListFragmentInjected when
 * clicked.
 */
package de.dorririo.keyapp.app.preferences;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.LockListFragmentInjected;

public class RegisterDevicePreference extends ReplaceFragmentPreference {


    public RegisterDevicePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        fragment = new LockListFragmentInjected();
    }

}
