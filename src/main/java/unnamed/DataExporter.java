/*
 * Reads values from AppPreferences into a two-line CSV, a quoted header row and a quoted value
 * row, in the cache export directory. It then hands the file to a mail app through an ACTION_SEND
 * intent with a content URI and read permission. Each export method chains writeCsv, an intent
 * builder and send, and shows a toast when writing fails or no app takes the intent. The settings,
 * app and text fields are never set in this class, so they must be assigned before any export
 * call.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes the registration and subscription values as CSV files and builds the mail intents that
 * send them. The files are served to the mail app by ExportFileProvider.
 */
public class DataExporter {
    public static final String TAG = DataExporter.class.getSimpleName();

    /**
     * The file names are fixed, so each export overwrites the previous file of its kind, and
     * ExportFileProvider finds it by this name.
     */
    static final String REGISTRATION_FILE = "registration.csv";
    static final String SUBSCRIPTION_FILE = "subscription.csv";

    AppPreferences settings;
    Context app;
    /** Low battery mail body; the placeholders take the lock name and MAC address. */
    String lowBatteryBody;
    /** Low battery mail subject. */
    String lowBatterySubject;
    /** Shown when no mail app is installed. */
    String errorText;
    String writeErrorText;
    /**
     * registrationSubject goes with the admin address, and subscriptionSubject goes with
     * supportEmail.
     */
    String registrationSubject;
    String subscriptionSubject;
    String supportEmail;

    /**
     * Header and value arrays are parallel, eight columns each; their orders must stay matched.
     */
    public File writeRegistrationCsv(Context context) throws IOException {
        return writeCsv(context, REGISTRATION_FILE,
                new String[]{"firstName", "lastName", "email", "adminEmail", "serialNumber",
                        "identifyCode", "randomKey", "identifierForVendor"},
                new String[]{settings.getUserFirstName().get(), settings.getUserLastName().get(),
                        settings.getUserEmail().get(), settings.getAdminEmail().get(),
                        settings.getSerialNumber().get(), settings.getIdentifyCode().get(),
                        settings.getRandomKey().get(), settings.getIdentifierForVendor().get()});
    }

    /**
     * String.valueOf turns each stored flag into the text "true" or "false".
     */
    public File writeSubscriptionCsv(Context context) throws IOException {
        return writeCsv(context, SUBSCRIPTION_FILE,
                new String[]{"firstName", "lastName", "email", "isSubscribeConfirmed", "isSpamAllowed"},
                new String[]{settings.getUserFirstName().get(), settings.getUserLastName().get(),
                        settings.getUserEmail().get(),
                        String.valueOf(settings.getPreference("isSubscribeConfirmed", false).get()),
                        String.valueOf(settings.getPreference("isSpamAllowed", true).get())});
    }

    /**
     * Mail to the admin address carrying the registration file.
     */
    public Intent buildShareIntent(Context context, File file) {
        return buildFileIntent(context, file, settings.getAdminEmail().get(), registrationSubject);
    }

    /**
     * Mail to the support address carrying the subscription file.
     */
    public Intent buildSupportIntent(Context context, File file) {
        return buildFileIntent(context, file, supportEmail, subscriptionSubject);
    }

    /**
     * Writes the subscription file and sends it from the fragment with request code 10.
     *
     * @return the written file, or null if it could not be written
     */
    public File exportSubscriptions(SettingsPreferenceFragment fragment) {
        // The IOException covers both the writes and the close in writeCsv; send handles a missing
        // mail app itself, so that case still returns the file.
        try {
            File file = writeSubscriptionCsv(app);
            // The fragment gets request code 10 back in its activity result, which tells this
            // export apart from the registration export (11).
            send(fragment, buildSupportIntent(app, file), 10);
            return file;
        } catch (IOException e) {
            Toast.makeText(app, writeErrorText, Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Writes the registration file and sends it from the fragment with request code 11.
     *
     * @return the written file, or null if it could not be written
     */
    public File exportRegistration(SettingsPreferenceFragment fragment) {
        try {
            File file = writeRegistrationCsv(app);
            send(fragment, buildShareIntent(app, file), 11);
            return file;
        } catch (IOException e) {
            Toast.makeText(app, writeErrorText, Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Builds a mailto: intent with recipients, subject and body but no attachment; ACTION_SENDTO
     * with that URI offers only mail apps.
     */
    public static Intent createMailIntent(String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    private void send(SettingsPreferenceFragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(app, errorText, Toast.LENGTH_LONG).show();
        }
    }

    private static Intent buildFileIntent(Context context, File file, String to, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, ExportFileProvider.getUri(context, file));
        // The flag grants the receiving app read access to the content URI in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static File writeCsv(Context context, String name, String[] header, String[] values) throws IOException {
        // getExportDir creates the directory when needed, and FileOutputStream truncates any
        // existing file of that name.
        File file = new File(ExportFileProvider.getExportDir(context), name);
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        // The finally block closes the writer even when a write fails, and the exception still
        // reaches the caller.
        try {
            writer.write(csvLine(header));
            writer.write(csvLine(values));
        } finally {
            writer.close();
        }
        return file;
    }

    /**
     * One line of comma separated values, each quoted, with quotes inside doubled.
     */
    private static String csvLine(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // A null value becomes an empty quoted field, and a"b is written as "a""b"; every line
            // ends with CRLF.
            String v = values[i] == null ? "" : values[i];
            sb.append('"').append(v.replace("\"", "\"\"")).append('"');
        }
        return sb.append("\r\n").toString();
    }
}
