package de.dorririo.keyapp.app.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.SwitchPreference;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import de.dorririo.keyapp.R;
import unnamed.CancelPinListener;
import unnamed.ConfirmPinListener;
import unnamed.PinTextWatcher;
import unnamed.ProtectionSwitchListener;

/**
 * Enables or disables the app's password protection.
 */
public class AppProtectionPreference extends SwitchPreference {

    private EditText passwordField;

    private AlertDialog pinDialog;


    /**
     * Public static entry points into private members; each takes the preference as an explicit
     * argument. The OK button is enabled only when the field holds exactly 4 characters. Nothing
     * changes if no dialog was created yet or the button or text is unavailable.
     */
    public static void updateOkButtonState(AppProtectionPreference preference) {
        if (preference.pinDialog == null || !(preference.pinDialog instanceof AlertDialog)) { return; }
        Button okButton = preference.pinDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Editable text = preference.passwordField.getText();
        if (okButton == null || text == null) {return;}
        okButton.setEnabled(text.length() == 4);
    }

    public static void setProtectionEnabled(AppProtectionPreference preference, boolean enabled) {
        preference.applyProtectionChange(enabled);
    }

    public static void clearPasswordOf(AppProtectionPreference preference) {
        preference.clearPassword();
    }

    public static void saveProtectionEnabled(AppProtectionPreference preference, boolean enabled) {
        preference.saveEnabledState(enabled);
    }

    public static void refreshPreference(AppProtectionPreference preference) {
        preference.notifyChanged();
    }

    public static EditText getPasswordField(AppProtectionPreference preference) {
        return preference.passwordField;
    }

    public static void reloadPreference(AppProtectionPreference preference) {
        preference.notifyChanged();
    }

    public static final String TAG = AppProtectionPreference.class.getSimpleName();

    public AppProtectionPreference(Context context) {
        super(context);
    }

    public AppProtectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppProtectionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Says if the protection is enabled in the shared preferences.
     *
     * @return true if the protection is enabled, false otherwise
     */
    private boolean isProtectionSaved() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Missing preferences or an absent key both count as disabled.
        return sharedPreferences != null && sharedPreferences.getBoolean(getKey(), false);
    }

    /**
     * Saves the given toggle state to the shared preferences.
     *
     * @param enableProtection True to enable, false to disable
     */
    private void saveEnabledState(boolean enableProtection) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // commit() writes synchronously, so a later isProtectionSaved() sees the new value.
            sharedPreferences.edit().putBoolean(getKey(), enableProtection).commit();
        }
    }

    @Override
    protected void onClick() {
        // Toggles against the stored flag, not the widget state, so the flag is the single source
        // of truth.
        applyProtectionChange(!isProtectionSaved());
    }

    /**
     * Customizes the toggle state of this toggle preference.
     *
     * @param view The view to customize.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Read out current preference value
        boolean isChecked = isProtectionSaved();

        // Insert current preference value to gui, with newer change listener.
        Switch switchView = (Switch) view.findViewById(R.id.switchWidget);
        switchView.setChecked(isChecked);

        // A fresh listener is attached on every bind, replacing any earlier one on the reused
        // view.
        switchView.setOnCheckedChangeListener(new ProtectionSwitchListener(this));

    }

    /**
     * Enabling only opens the PIN dialog and does not write the flag. Disabling clears the
     * password, stores false and forces a rebind.
     */
    private void applyProtectionChange(boolean enableProtection) {
        if (enableProtection) {
            // Prompt user for a new password

            EditText field = new EditText(getContext());
            // Numeric keypad with masked input.
            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            field.addTextChangedListener(new PinTextWatcher(this));
            // Reset text
            field.setText("");
            // Kept so the static helpers reach the current field; each enable request replaces it.
            passwordField = field;

            // Show dialog.
            pinDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.password_title))
                    .setView(passwordField)
                    .setPositiveButton(android.R.string.ok, new ConfirmPinListener(this))
                    .setNegativeButton(android.R.string.cancel, new CancelPinListener(this))
                    .setCancelable(false)
                    .create();
            // Not cancelable, so only OK or Cancel closes the dialog.
            pinDialog.show();
            // Must follow show(): the button exists only once the dialog is shown. It starts
            // disabled because the empty field has length 0, not 4.
            pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            // Explicitly reset password
            clearPassword();
            // Disable pin lock
            saveEnabledState(enableProtection);
            // Make preference reload all elements. Otherwise old gui is used.
            notifyChanged();
        }
    }

    /**
     * Prevents the switch widget from changing its toggle state.
     * @param newValue The new value the switch shall be changed to.
     * @return True if the switch may change its toggle state, false otherwise.
     */
    @Override
    protected boolean callChangeListener(Object newValue) {
        // newValue must be a Boolean; null or another type throws here.
        boolean wantsToBeEnabled = (Boolean) newValue;
        // For enabling, the switch stays off and the dialog listeners decide. For disabling, true
        // is returned so the switch turns off.
        applyProtectionChange(wantsToBeEnabled);
        // Instead of letting the toggle switch change state, we use the applyProtectionChange-method
        // as it has to perform more complicated actions.
        return !wantsToBeEnabled;
    }

    private void clearPassword() {
        if (passwordField != null) {
            passwordField.setText("");
        }
        // The password key is overwritten with an empty string rather than removed.
        getSharedPreferences().edit().putString("password", "").commit();
    }
}
