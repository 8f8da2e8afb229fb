/*
 * Collects a first name, a last name and two email addresses, validating them as the user types.
 * On submit it stores them along with generated values: a serial number, a six-digit code, a
 * random key and a hashed device identifier. It then writes two CSV files and starts one external
 * activity for each, with request codes 10 and 11. Once both results arrive, the files are deleted
 * and registration finishes in full mode, which resets the trial counter and opens the lock
 * screen. The Demo menu item finishes at once in demo mode instead. The generated subclass binds
 * the view fields before calling setupForm.
 */
package de.dorririo.keyapp.app.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import de.dorririo.keyapp.app.R;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import unnamed.AppTrialCounter;
import unnamed.DataExporter;
import unnamed.Md5Util;
import unnamed.RegisterFormFocusListener;
import unnamed.RegisterFormWatcher;
import unnamed.StringPreference;

public class RegisterFormActivity extends ActionBarIconNoMarginsActivity {

    private static final String TAG = RegisterFormActivity.class.getSimpleName();
    public EditText firstNameField;
    public EditText lastNameField;
    public CheckBox spamCheckBox;
    public EditText userEmailField;
    public Button submitButton;
    public EditText adminEmailField;
    public CheckBox subscribeCheckBox;
    DataExporter fileHelper;
    private File firstFile;
    private File secondFile;
    private TextWatcher textWatcher = new RegisterFormWatcher(this);
    private View.OnFocusChangeListener focusListener = new RegisterFormFocusListener(this);
    /**
     * Both flags must be true before cleanup. They stay set between results, so the two results
     * can arrive in either order.
     */
    private boolean firstResultReceived = false;
    private boolean secondResultReceived = false;

    public static boolean isFormValid(RegisterFormActivity registerFormActivity) {
        return registerFormActivity.areAllFieldsValid();
    }

    public static boolean isValidInput(String s) {
        return isValidField(s);
    }

    public static boolean isValidEmail(String email) {
        return email.trim().matches("^\\S{2,}@\\S{2,}\\.\\S{2,}$");
    }

    private static boolean isValidField(String text) {
        // After trimming: a first character that is not a digit, then at least one non-space
        // character. "Jo" passes. "J" fails (too short), "2Pac" fails (leading digit) and "Mary
        // Ann" fails (inner space).
        return text.trim().matches("^\\D\\S+$");
    }

    private boolean areAllFieldsValid() {
        return isValidField(String.valueOf(firstNameField.getText())) &&
                isValidField(String.valueOf(lastNameField.getText())) &&
                isValidEmail(String.valueOf(userEmailField.getText())) &&
                isValidEmail(String.valueOf(adminEmailField.getText()));
    }

    public final void setupForm() {
        spamCheckBox.setChecked(preferences.getPreference("isSpamAllowed", true).get());
        subscribeCheckBox.setChecked(preferences.getPreference("isSubscribeConfirmed", false).get());
        // The button's starting state reflects whatever values the fields already hold, before any
        // watcher fires.
        submitButton.setEnabled(areAllFieldsValid());
        firstNameField.addTextChangedListener(textWatcher);
        lastNameField.addTextChangedListener(textWatcher);
        userEmailField.addTextChangedListener(textWatcher);
        adminEmailField.addTextChangedListener(textWatcher);
        firstNameField.setOnFocusChangeListener(focusListener);
        lastNameField.setOnFocusChangeListener(focusListener);
        userEmailField.setOnFocusChangeListener(focusListener);
        adminEmailField.setOnFocusChangeListener(focusListener);
    }

    public final void submitRegistration() {
        preferences.getPreference("isSubscribeConfirmed", false).set(subscribeCheckBox.isChecked());
        preferences.getPreference("isSpamAllowed", true).set(spamCheckBox.isChecked());
        preferences.getUserFirstName().set(String.valueOf(firstNameField.getText()).trim());
        preferences.getUserLastName().set(String.valueOf(lastNameField.getText()).trim());
        preferences.getUserEmail().set(String.valueOf(userEmailField.getText()).trim());
        preferences.getAdminEmail().set(String.valueOf(adminEmailField.getText()).trim());

        // SecureRandom is used only for the six-digit identify code; the random key below comes
        // from UUID.randomUUID.
        Random random = new SecureRandom();

        // Serial number: seconds from 2000-01-01 UTC until 25 years from now, as hex
        StringPreference serialNumber = preferences.getSerialNumber();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 25);
        // Copying the fields one by one into a UTC calendar reads the local wall-clock time as if
        // it were UTC, so the result is offset by the device's zone offset.
        Calendar seconds = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        seconds.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        seconds.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        seconds.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        seconds.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        seconds.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        seconds.set(Calendar.SECOND, cal.get(Calendar.SECOND));
        seconds.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
        System.out.println(seconds.getTimeInMillis());
        Calendar zeroDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        zeroDate.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        // Calendar.set with date and time fields leaves milliseconds unchanged, so they are
        // cleared here to make the epoch exact.
        zeroDate.set(Calendar.MILLISECOND, 0);
        long diff = seconds.getTimeInMillis() - zeroDate.getTimeInMillis();
        long diffInSeconds = diff / 1000;
        // Whole seconds as uppercase hex, at least eight digits. For example, a target 18263 days
        // after the epoch gives 18263 × 86400 = 1577923200 s, which formats as 5E0D3280.
        serialNumber.set(String.format("%08X", diffInSeconds));

        StringBuilder identifyCodeBuilder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Each digit is 0–9, and leading zeros are kept, so the code is always six characters.
            identifyCodeBuilder.append(random.nextInt(10));
        }
        preferences.getIdentifyCode().set(identifyCodeBuilder.toString());

        UUID uuid = UUID.randomUUID();
        // The UUID's two 64-bit halves become 32 uppercase hex digits.
        preferences.getRandomKey().set(String.format("%016X%016X", uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()));

        StringPreference androidId = preferences.getIdentifierForVendor();
        StringBuilder sb = new StringBuilder();
        String secureId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback runs when ANDROID_ID is null, empty or equal to this constant. Before
        // JELLY_BEAN_MR2 the Bluetooth adapter address is hashed. On later versions the address is
        // read but not appended, so the hash input is empty.
        if (secureId == null || secureId.isEmpty() || secureId.equals("9774d56d682e549c")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothAdapter btAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
                String address = btAdapter.getAddress();
                sb.append(address);
            } else {
                BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter btAdapter = btManager.getAdapter();
                String address = btAdapter.getAddress();
                sb.append("");
            }
        } else {
            sb.append(secureId);
        }
        // Stored as an MD5 hex string; OpenLockActivity builds its purchase payload from this
        // value.
        androidId.set(Md5Util.toMd5Hex(sb.toString()));
        try {
            // An IOException from either write skips both intents and shows the file error
            // instead.
            firstFile = (fileHelper.writeRegistrationCsv(this));
            secondFile = (fileHelper.writeSubscriptionCsv(this));
            Intent i = fileHelper.buildShareIntent(this, firstFile);
            Intent i2 = fileHelper.buildSupportIntent(this, secondFile);
            try {
                // The request codes match the cases in onActivityResult. If the first start
                // throws, the second is never attempted and neither flag is ever set.
                startActivityForResult(i, 10);
                startActivityForResult(i2, 11);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.cannot_send_mail_error, Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.getMessage();
            Toast.makeText(this, R.string.cannot_write_file_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register_form, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemDemo:
                finishRegistration(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishRegistration(boolean demoMode) {
        // Demo mode stores registered false and demo true. Full mode stores the reverse and also
        // resets the trial counter.
        preferences.getPreference("isUserAlreadyRegistered", false).set(!demoMode);
        preferences.getPreference("isDemoModeOn", false).set(demoMode);
        if (!demoMode) {
            AppTrialCounter.computeSecret(this).reset();
        }
        startActivity(new Intent(getApplicationContext(), OpenLockActivity_.class));
        // The form is finished so that back navigation from the lock screen does not return to it.
        finish();
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        // resultCode is ignored, so a cancelled send also counts as received.
        switch (requestCode) {
            case 10:
                firstResultReceived = true;
                break;

            case 11:
                secondResultReceived = true;
                break;

            default:
                super.onActivityResult(requestCode,
                        resultCode, data);
                break;
        }
        // Cleanup and finishing run only once both requests have returned. A failed delete does
        // not stop registration from finishing.
        if (firstResultReceived && secondResultReceived) {
            if (firstFile != null) {
                if (firstFile.delete()) {
                } else {
                    firstFile.getAbsolutePath();
                }
            }
            if (secondFile != null) {
                if (secondFile.delete()) {
                } else {
                    firstFile.getAbsolutePath();
                }
            }
            finishRegistration(false);
        }
    }

}
