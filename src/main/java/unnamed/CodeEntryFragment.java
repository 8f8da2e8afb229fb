/*
 * Supplies BluetoothRegisterFragment with its collaborators and its view. onCreate swaps in this
 * fragment's ScopeGuard, registers the fragment with it and fetches the lock service, key store
 * and QR code parser singletons. super.onCreate runs with all of these in place, and the previous
 * guard is restored afterwards. onViewChanged binds the code field and submit button that
 * startRegistration later reads.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public final class CodeEntryFragment extends BluetoothRegisterFragment implements HasViews, ScanResultListener {

	private View rootView;

	@Override
	public final View findViewById(int id) {
		return (rootView == null) ? null : rootView.findViewById(id);
	}
	
	private final ScopeGuard viewHelper = new ScopeGuard();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ScopeGuard previous = ScopeGuard.swap(viewHelper);
		prefs = new AppPreferences(getActivity());
		ScopeGuard.register(this);
		lockService = OperationSubmitterSingleton.getInstance(getActivity());
		keyStore = SharedLockRepository.getInstance(getActivity());
		qrCodeService = ApplicationQrCodeParser.getInstance(getActivity());
		super.onCreate(savedInstanceState);
		ScopeGuard.swap(previous);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// A null from the parent means it builds no view, so the code-entry layout is inflated
		// here; rootView must be set for findViewById to find anything.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.tokenless_register_fragment, container, false);
		return rootView;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewHelper.notifyViewChanged(this);
		
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		codeInput = (EditText) hasViews.findViewById(R.id.dialogTTag);
		submitButton = (Button) hasViews.findViewById(R.id.codeSubmit);
		// Both lookups return views only after onCreateView; a missing submit button would throw
		// NullPointerException here.
		submitButton.setOnClickListener(new ConnectClickListener(this));
	}
	
}
