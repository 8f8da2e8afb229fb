/*
 * A settings row that, through ReplaceFragmentPreference, shows a QrScanFragmentInjected when
 * clicked.
 */
package de.dorririo.keyapp.app.preferences;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.QrScanFragmentInjected;

public class RegisterKeyPreference extends ReplaceFragmentPreference {

    public RegisterKeyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        fragment = new QrScanFragmentInjected();
    }
}
