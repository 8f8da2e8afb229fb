/*
 * Prepares the settings screen: it fills the preferences and application fields before the
 * parent's onCreate runs, tells its view binder whenever any form of setContentView replaces the
 * content, and turns a first back-key press into onBackPressed on platforms older than API level
 * 5.
 */
package de.dorririo.keyapp.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import de.dorririo.keyapp.app.KeyApp_;

import unnamed.AppPreferences;
import unnamed.HasViews;
import unnamed.ScopeGuard;

public final class SettingsActivity_
    extends SettingsActivity
    implements HasViews
{

    private final ScopeGuard viewBinder = new ScopeGuard();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The binder returned by this swap is handed back to swap once super.onCreate returns, so
        // this activity's binder is installed only while creation runs.
        ScopeGuard previousViewBinder = ScopeGuard.swap(viewBinder);
        preferences = new AppPreferences(this);
        keyApp = KeyApp_.getInstance();
        super.onCreate(savedInstanceState);
        ScopeGuard.swap(previousViewBinder);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the back key does not trigger onBackPressed by itself
        int sdkVersion = Build.VERSION.RELEASE.startsWith("1.5") ? Build.VERSION_CODES.CUPCAKE : Build.VERSION.SDK_INT;
        // Repeat events of a held back key are ignored here, and the event still goes to
        // super.onKeyDown in every case.
        if (((sdkVersion < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
