/*
 * Wires a PasswordDialogFragment into the ScopeGuard view scheme. onCreate makes this fragment's
 * own guard current just long enough to create the AppPreferences that the password check reads,
 * then restores the previous guard. onViewCreated notifies that guard once the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AuthDialogFragment extends PasswordDialogFragment implements HasViews {

	private View rootView;
	
	
	@Override
	public final View findViewById(int id) {
		// Returns null until onCreateView has stored a root view, so lookups made too early find
		// no views instead of failing.
		return (rootView == null) ? null : rootView.findViewById(id);
	}
	
	private final ScopeGuard viewHelper = new ScopeGuard();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ScopeGuard previous = ScopeGuard.swap(viewHelper);
		// Set before super.onCreate so that prefs is ready when PasswordDialogClickListener
		// compares the entered password.
		prefs = new AppPreferences(getActivity());
		
		super.onCreate(savedInstanceState);
		
		ScopeGuard.swap(previous);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		viewHelper.notifyViewChanged(this);
	}

}
