/*
 * Assigns preferences, keyApp, unlockService and lockRepository before super.onCreate, so the base
 * lifecycle and setupView can use them. It then restores the previous ScopeGuard and sets the
 * layout. Every setContentView overload notifies the guard after the view is replaced.
 */
package de.dorririo.keyapp.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.dorririo.keyapp.app.KeyApp_;
import de.dorririo.keyapp.app.R;

import unnamed.AppPreferences;
import unnamed.AppTrialCounter;
import unnamed.HasViews;
import unnamed.ScopeGuard;
import unnamed.SharedLockRepository;

public final class OpenLockActivity_ extends OpenLockActivity implements HasViews {

    private final ScopeGuard viewInjector = new ScopeGuard();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ScopeGuard previous = ScopeGuard.swap(viewInjector);
        preferences = new AppPreferences(this);
        // Android runs the application's onCreate, which sets this instance, before any activity
        // is created, so the value is non-null here.
        keyApp = KeyApp_.getInstance();
        // Finishing registration in full mode resets this same counter.
        unlockService = AppTrialCounter.computeSecret(this);
        lockRepository = SharedLockRepository.getInstance(this);
        super.onCreate(savedInstanceState);
        ScopeGuard.swap(previous);
        setContentView(R.layout.activity_open_lock);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

}
