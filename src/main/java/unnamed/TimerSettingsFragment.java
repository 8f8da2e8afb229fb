/*
 * Provides TimerEditFragment with its timer repository and its views. onCreate makes this
 * fragment's ScopeGuard current, registers the fragment and fetches the timer manager before
 * super.onCreate runs, then restores the previous guard. After the view is created the guard is
 * notified. onViewChanged fills the inherited daily, rest-day and work-day buttons and the start
 * and stop time pickers from the root view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TimePicker;

public final class TimerSettingsFragment extends
		TimerEditFragment implements HasViews, ScanResultListener {

	private View rootView;
	
	private final ScopeGuard viewHelper = new ScopeGuard();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ScopeGuard previous = ScopeGuard.swap(viewHelper);
		ScopeGuard.register(this);
		
		timerRepository = ApplicationTimerManager.getInstance(getActivity());
		super.onCreate(savedInstanceState);
		
		ScopeGuard.swap(previous);
	}

	@Override
	public final View findViewById(int id) {
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates the layout when the parent supplies no view, so findViewById always has a root
		// after this.
		if (rootView == null)
			rootView = inflater.inflate(2130903047, container, false);
		return rootView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		dailyButton = (RadioButton) hasViews.findViewById(2131296285);
		startTimePicker = (TimePicker) hasViews.findViewById(2131296287);
		restDaysButton = (RadioButton) hasViews.findViewById(2131296284);
		workDaysButton = (RadioButton) hasViews.findViewById(2131296283);
		stopTimePicker = (TimePicker) hasViews.findViewById(2131296289);
	}
}
