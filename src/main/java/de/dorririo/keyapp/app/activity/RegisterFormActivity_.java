/*
 * Assigns preferences and fileHelper before super.onCreate so the base lifecycle can use them,
 * then restores the previous ScopeGuard and sets the register layout. After each setContentView,
 * onViewChanged looks up every form view, attaches the submit listener and the two label
 * listeners, and calls setupForm. setupForm reads the view fields and preferences, so it must come
 * last, after every lookup.
 */
package de.dorririo.keyapp.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import de.dorririo.keyapp.app.R;

import unnamed.AppDataExporter;
import unnamed.AppPreferences;
import unnamed.HasViews;
import unnamed.RegisterFormAcceptToggleListener;
import unnamed.RegisterFormConfirmToggleListener;
import unnamed.RegisterFormSubmitListener;
import unnamed.ScanResultListener;
import unnamed.ScopeGuard;

public final class RegisterFormActivity_ extends RegisterFormActivity implements HasViews, ScanResultListener {

    private final ScopeGuard viewInjector = new ScopeGuard();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ScopeGuard previous = ScopeGuard.swap(viewInjector);
        preferences = new AppPreferences(this);
        ScopeGuard.register(this);
        fileHelper = AppDataExporter.create(this);
        super.onCreate(savedInstanceState);
        ScopeGuard.swap(previous);
        setContentView(R.layout.activity_register_form);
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
        firstNameField = (EditText) hasViews.findViewById(R.id.registerName);
        lastNameField = (EditText) hasViews.findViewById(R.id.registerSurname);
        spamCheckBox = (CheckBox) hasViews.findViewById(R.id.registerSpam);
        userEmailField = (EditText) hasViews.findViewById(R.id.registerEmail);
        submitButton = (Button) hasViews.findViewById(R.id.registerSubmit);
        adminEmailField = (EditText) hasViews.findViewById(R.id.registerAdminEmail);
        subscribeCheckBox = (CheckBox) hasViews.findViewById(R.id.registerSubscribe);
        // The submit view is looked up again to attach its listener; it is the same view already
        // assigned to submitButton.
        View view = hasViews.findViewById(R.id.registerSubmit);
        if (view != null) {
            view.setOnClickListener(new RegisterFormSubmitListener(this));
        }
        // The two labels get their own listeners, each constructed with this activity.
        view = hasViews.findViewById(R.id.registerAcceptLabel);
        if (view != null) {
            view.setOnClickListener(new RegisterFormAcceptToggleListener(this));
        }
        view = hasViews.findViewById(R.id.registerConfirmLabel);
        if (view != null) {
            view.setOnClickListener(new RegisterFormConfirmToggleListener(this));
        }
        // setupForm adds the text watcher and focus listener to the fields on each call, so it
        // runs once per view change.
        setupForm();
    }
}
