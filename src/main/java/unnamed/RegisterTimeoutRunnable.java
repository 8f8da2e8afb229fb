/*
 * Ends a registration attempt: closes the progress dialog and shows a result dialog whose OK
 * button leaves the screen.
 */
package unnamed;

final class RegisterTimeoutRunnable implements Runnable {
	final BluetoothRegisterFragment fragment;
	
	RegisterTimeoutRunnable(BluetoothRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (fragment.progressDialog != null)
			fragment.progressDialog.dismiss();

		// The success text is formatted with accessCode, which holds either the name-based code or
		// the device name reported on success.
		String message = fragment.registered ? String.format(fragment.getString(R.string.register_success_text), 
				fragment.accessCode) : fragment.getString(R.string.registration_fail_add);
		DialogHelper.createOkDialog(fragment.getActivity(), fragment.getString(2131427407), 
				message, new PopBackClickListener(this)).show();
	}
}
