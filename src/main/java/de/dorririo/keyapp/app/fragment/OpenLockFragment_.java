/*
 * Prepares the lock-opening fragment. onCreate fills its preferences, repositories, exporter and
 * operation submitter under its own view binder. onCreateView supplies the fragment_openlock
 * layout when the parent returns no view. Once the view exists, onViewCreated notifies the binder,
 * and onViewChanged looks up the widgets by id and attaches the click listener to the open button.
 */
package de.dorririo.keyapp.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.dorririo.keyapp.R;

import unnamed.ApplicationTimerManager;
import unnamed.AppDataExporter;
import unnamed.AppPreferences;
import unnamed.AppTrialCounter;
import unnamed.OpenLockFragment;
import unnamed.HasViews;
import unnamed.OpenLockClickListener;
import unnamed.OperationSubmitterSingleton;
import unnamed.ScanResultListener;
import unnamed.ScopeGuard;
import unnamed.SharedLockRepository;

public final class OpenLockFragment_
    extends OpenLockFragment
    implements HasViews, ScanResultListener
{

    private final ScopeGuard viewBinder = new ScopeGuard();

    /**
     * Kept from onCreateView so that findViewById can search it; it is null before the view
     * exists.
     */
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ScopeGuard previousViewBinder = ScopeGuard.swap(viewBinder);
        settings = new AppPreferences(getActivity());
        ScopeGuard.register(this);
        exporter = AppDataExporter.create(getActivity());
        timerManager = ApplicationTimerManager.getInstance(getActivity());
        trialCounter = AppTrialCounter.computeSecret(getActivity());
        lockRepository = SharedLockRepository.getInstance(getActivity());
        operationSubmitter = OperationSubmitterSingleton.getInstance(getActivity());
        // The fields are assigned before super.onCreate so they are already set when it runs; the
        // earlier binder is restored only afterwards.
        super.onCreate(savedInstanceState);
        ScopeGuard.swap(previousViewBinder);
    }

    @Override
    public final View findViewById(int id) {
        // Before onCreateView, or if it produced no view, lookups return null instead of failing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the superclass is kept; otherwise the layout is inflated without
        // attaching it, since the fragment manager adds the returned view to the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_openlock, container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the parent's onViewCreated means rootView is already set, so the lookups
        // in onViewChanged find the widgets.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, since casting null succeeds.
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.contentLayout));
        lockImage = ((ImageView) hasViews.findViewById(R.id.lockImage));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        iconImage = ((ImageView) hasViews.findViewById(R.id.iconImage));
        messageText = ((TextView) hasViews.findViewById(R.id.messageText));
        openButton = ((ImageButton) hasViews.findViewById(R.id.openButton));
        infoText = ((TextView) hasViews.findViewById(R.id.infoText));
        logoImage = ((ImageView) hasViews.findViewById(R.id.logoImage));
        footerText = ((TextView) hasViews.findViewById(R.id.footerText));
        statusImage = ((ImageView) hasViews.findViewById(R.id.statusImage));
        {
            View view = hasViews.findViewById(R.id.openButton);
            // The button is looked up again, and the listener is attached only if the button
            // exists.
            if (view!= null) {
                view.setOnClickListener(new OpenLockClickListener(this));
            }
        }
    }

}
