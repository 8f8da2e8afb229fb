/*
 * Starts registration when the submit button is clicked, first asking the system to turn Bluetooth
 * on if it is off.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

final class ConnectClickListener implements View.OnClickListener {

	final BluetoothRegisterFragment fragment;
	ConnectClickListener(BluetoothRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		if (PlatformSupport.isBluetoothEnabled())
		{
			fragment.startRegistration();
		}
		else
		{
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The answer arrives in the fragment's onActivityResult under the same request code,
			// which then starts registration or shows a toast.
			fragment.startActivityForResult(enableBtIntent, RequestCode.REQUEST_FOR_BLUETOOTH_ENABLE.code.intValue());
		}

	}
}
