/*
 * Closes the registration screen when the final result dialog is confirmed, removing the fragment
 * and then popping the back stack.
 */
package unnamed;

import android.content.DialogInterface;

final class PopBackClickListener implements DialogInterface.OnClickListener {

	final RegisterTimeoutRunnable runnable;
	
	PopBackClickListener(RegisterTimeoutRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		runnable.fragment.getFragmentManager().beginTransaction().remove(runnable.fragment).commit();
		runnable.fragment.getFragmentManager().popBackStack();
	}
}
