/*
 * Adds a settings button to the action bar that starts SettingsActivity_. When the
 * isAppProtectionEnabled preference is true, the button first shows a dialog asking for a numeric
 * PIN. The entered text is compared with the stored "password" preference: a match opens the
 * settings, and a mismatch shows a toast. Without protection the button opens the settings at
 * once.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import de.dorririo.keyapp.app.activity.SettingsActivity_;

public final class SettingsFragment extends ActionBarFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated without attaching it, because the fragment manager adds the
		// returned view to the container itself.
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}
	
	@Override
	protected void setupActionBar(Activity activity) {
		
		// Captured as a final local so the nested click listeners can use the hosting activity.
		final Activity context = activity;		
		this.addActionBarButton(activity.getString(R.string.settings),
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Check if password protection is set
						boolean useProtection = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isAppProtectionEnabled", false);
						if (useProtection) {
							final AlertDialog.Builder alert = new AlertDialog.Builder(context);
							alert.setTitle(getString(R.string.settings_enter_pin_prompt));
							
							// Show inputfield for PIN
							final EditText input = new EditText(context);
							// Combining the flags gives a number keypad with masked digits.
							input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
							alert.setView(input);
							
							// On confirm check if PIN is correct
							alert.setPositiveButton(getString(R.string.confirm_dialog_yes), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									String inputValue = input.getText().toString();
									// The stored PIN is read at confirm time and compared as an
									// exact string with the typed text.
									String pinValue = PreferenceManager.getDefaultSharedPreferences(context).getString("password", "");
									if (inputValue.equals(pinValue)) {
										context.startActivity(new Intent(context.getApplicationContext(), SettingsActivity_.class));
									} else {
										Toast.makeText(context, getString(R.string.invalid_pin), Toast.LENGTH_SHORT).show();
									}
								}
							});
	
							// Close the dialog when cancel is pressed
							alert.setNegativeButton(context.getString(R.string.abort_process), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
								}
							});
	
							alert.show();
						} else {
							// This is the same start call as after a correct PIN; only the prompt
							// is skipped.
							context.startActivity(new Intent(context.getApplicationContext(), SettingsActivity_.class));
						}
					}
				});
	}
}
