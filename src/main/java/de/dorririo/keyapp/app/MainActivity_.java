/*
 * Injects dependencies and views for MainActivity. onCreate installs this activity's ScopeGuard
 * while super.onCreate runs and assigns lockRepository first, so the base class sees it. It then
 * restores the previous guard and sets the layout. Every setContentView overload notifies the
 * guard once the new view is in place. onViewChanged binds statusText and the open-lock click
 * listener.
 */
package de.dorririo.keyapp.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.HasViews;
import unnamed.MainActivityClickListener;
import unnamed.ScanResultListener;
import unnamed.ScopeGuard;
import unnamed.SharedLockRepository;

public final class MainActivity_ extends MainActivity
        implements HasViews, ScanResultListener {

    private final ScopeGuard viewInjector = new ScopeGuard();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ScopeGuard previous = ScopeGuard.swap(viewInjector);
        ScopeGuard.register(this);
        lockRepository = SharedLockRepository.getInstance(this);
        super.onCreate(savedInstanceState);
        // Restoring the previous guard limits this activity's guard to its own creation step.
        ScopeGuard.swap(previous);
        setContentView(R.layout.activity_home);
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

    @Override
    public final void onViewChanged(HasViews hasViews) {
        statusText = (TextView) hasViews.findViewById(R.id.statusText);
        View view = hasViews.findViewById(R.id.openLockButton);
        // The button can be absent from the layout, so the listener is attached only when the view
        // is found.
        if (view != null) {
            view.setOnClickListener(new MainActivityClickListener(this));
        }
    }

}
