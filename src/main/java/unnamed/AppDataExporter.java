/*
 * Fills a DataExporter's fields with the application context, a new AppPreferences and the
 * localized texts for the low-battery mail, the error messages, the subjects and the support
 * address. Outside this class, the static create method is the only way to obtain one.
 */
package unnamed;

import android.content.Context;

/**
 * DataExporter filled with the app's preferences and strings.
 */
public class AppDataExporter extends DataExporter {

    private AppDataExporter(Context context) {
        // Application context, so the exporter can outlive the calling activity. The string
        // lookups below use it as well.
        this.app = context.getApplicationContext();
        this.settings = new AppPreferences(this.app);
        this.lowBatteryBody = this.app.getString(R.string.data_low_battery_body);
        this.lowBatterySubject = this.app.getString(R.string.data_low_battery_subject);
        this.errorText = this.app.getString(R.string.data_no_mail_app);
        this.writeErrorText = this.app.getString(R.string.data_write_file_error);
        this.registrationSubject = this.app.getString(R.string.data_registration_subject);
        this.subscriptionSubject = this.app.getString(R.string.data_subscription_subject);
        this.supportEmail = this.app.getString(R.string.data_support_email);
    }

    /**
     * Creates the exporter (it writes no file itself).
     */
    public static AppDataExporter create(Context context) {
        return new AppDataExporter(context);
    }
}
