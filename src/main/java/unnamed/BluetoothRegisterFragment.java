/*
 * Registers a device over Bluetooth Low Energy from a six-character code. startRegistration checks
 * the code, opens a progress dialog and builds an eight-byte access code from the user's name. It
 * then enqueues a high-priority operation on lockService with the stored identifiers and the QR
 * code's key. RegisterOperationListener reports progress through setProgressMessage and shares the
 * registered and cancelled flags with this class. Its result schedules timeoutRunnable, which
 * closes the dialog and shows the outcome. Subclasses assign the services and prefs.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.dorririo.keyapp.database.domain.QrCode;

import java.util.Arrays;

public class BluetoothRegisterFragment extends ActionBarFragment {
	
	public static final String TAG = BluetoothRegisterFragment.class.getSimpleName();

	Button submitButton;
	EditText codeInput;
	
	OperationCallbacks lockService;
	LockRepository keyStore;
	QrCodeParserContract qrCodeService;
	Context context;
	AppPreferences prefs;
	
	QrCode qrCode;

	@Override
	public void onResume()
	{
		super.onResume();
        // The application context is kept for RegisterOperationListener, which reads its progress
        // strings from it.
        context = getActivity().getApplication();
        
        lockService.canRun(CallerMode.FOREGROUND, CommType.BLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == RequestCode.REQUEST_FOR_BLUETOOTH_ENABLE.code.intValue())
		{
			// Registration starts only if the result is OK and Bluetooth is now on.
			if (resultCode == Activity.RESULT_OK && PlatformSupport.isBluetoothEnabled())
			{
				startRegistration();
			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.blue_unavailable), Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	ProgressDialog progressDialog;
	String accessCode;
	Handler handler;
	boolean cancelled;
	boolean registered;
	
	final void startRegistration() {
		cancelled = false;
		registered = false;
		// Bound to the calling thread's looper; the listener posts the timeout runnable to it.
		handler = new Handler();
		String macAddress = codeInput.getText().toString();
		// The code must be exactly six characters; anything else shows an error dialog and sends
		// nothing.
		if (macAddress == null || macAddress.isEmpty() || macAddress.length() != 6)
			DialogHelper.createOkDialog(getActivity(), getString(2131427398), getString(R.string.ttag_missing_dialog), null).show();
		else
		{
			macAddress = macAddress.replace('0', 'A');
			byte[] macAddressBytes = HexUtil.hexToBytes(macAddress);
			progressDialog = ProgressDialog.show(getActivity(), getString(R.string.please_wait), getString(R.string.operation_connecting), false);
			
			accessCode = buildAccessCode(prefs.getUserFirstName().get(), prefs.getUserLastName().get());
			// Arrays.copyOf cuts longer byte arrays to eight bytes and pads shorter ones with zero
			// bytes; names made of single-byte characters give exactly eight.
			byte[] accessCodeBytes = Arrays.copyOf(accessCode.getBytes(), 8);			
			// The AES key from qrCode has its colons stripped before hex parsing, so 12:AB becomes
			// 12AB.
			lockService.enqueueHighPriority(operationListener, HexUtil.hexToBytes(prefs.getSerialNumber().get()), macAddressBytes, 
					HexUtil.hexToBytes(prefs.getIdentifyCode().get()), HexUtil.hexToBytes(prefs.getIdentifierForVendor().get()), HexUtil.hexToBytes(prefs.getRandomKey().get()), 
					HexUtil.hexToBytes(qrCode.getAes().replaceAll(":", "")), qrCode.getMac(), accessCodeBytes, 2500L);
		}
	}
	
	/**
	 * Takes the first three characters of each name and pads shorter names with underscores, then
	 * adds two spaces. For example, ab and cdefg give ab_cde followed by two spaces. A null name
	 * throws NullPointerException at length().
	 */
	private static String buildAccessCode(String firstName, String lastName) {
		StringBuilder result = new StringBuilder();
		if (firstName.length() >= 3)
			result.append(firstName.substring(0, 3));
		else {
			result.append(firstName);
			for (int i = 0; i < 3 - firstName.length(); i++)
				result.append('_');
		}
		if (lastName.length() >= 3)
			result.append(lastName.substring(0, 3));
		else {
			result.append(lastName);
			for (int i = 0; i < 3 - lastName.length(); i++)
				result.append('_');
		}
		result.append("  ");
		return result.toString();
	}

	
    public final void setProgressMessage(String message) {
    	getActivity().runOnUiThread(new SetProgressMessageRunnable(this, message));
    }

    Runnable timeoutRunnable = new RegisterTimeoutRunnable(this);
    
    public final void showMessageResource(int messageId) {
    	setProgressMessage(getString(messageId));
    }

	private OperationListener operationListener = new RegisterOperationListener(this);
}
