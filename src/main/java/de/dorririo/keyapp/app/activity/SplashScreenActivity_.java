/*
 * Sets up the splash screen by filling the settings field, running the parent's onCreate under its
 * own view binder and then showing the splash layout; each setContentView variant tells that
 * binder the content changed.
 */
package de.dorririo.keyapp.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.dorririo.keyapp.R;

import unnamed.AppPreferences;
import unnamed.HasViews;
import unnamed.ScopeGuard;

public final class SplashScreenActivity_
    extends SplashScreenActivity
    implements HasViews
{

    private final ScopeGuard viewBinder = new ScopeGuard();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ScopeGuard previousViewBinder = ScopeGuard.swap(viewBinder);
        settings = new AppPreferences(this);
        super.onCreate(savedInstanceState);
        ScopeGuard.swap(previousViewBinder);
        // This call comes after the earlier binder is restored, yet it still goes through the
        // override below, so this activity's binder is told about the new layout.
        setContentView(R.layout.activity_splash);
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
}
