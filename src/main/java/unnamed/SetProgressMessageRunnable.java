/*
 * Updates the registration progress dialog's text. setProgressMessage posts it to the UI thread,
 * and progressDialog must already exist.
 */
package unnamed;

final class SetProgressMessageRunnable implements Runnable {

	final BluetoothRegisterFragment fragment;
	final String message;
	
	SetProgressMessageRunnable(BluetoothRegisterFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}
	
	@Override
	public final void run() {
		fragment.progressDialog.setMessage(message);
	}
}
