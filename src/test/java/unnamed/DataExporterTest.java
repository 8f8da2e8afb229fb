/*
 * Stores registration values in AppPreferences, then has the exporter from AppDataExporter write
 * the registration and subscription CSV files. Each file is wrapped in a share or support intent
 * and read back through the content resolver, using the intent's stream URI. The expected text
 * fixes the CSV format: every field quoted, embedded quotes doubled, and CRLF line ends.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataExporterTest {

    /**
     * Reads the whole stream behind EXTRA_STREAM as UTF-8; the loop ends as soon as read returns 0
     * or -1.
     */
    private static String read(Application app, Intent intent) throws Exception {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        InputStream in = app.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Not closed: closing a ParcelFileDescriptor stream under Robolectric on JDK 17 needs
        // --add-opens java.base/java.io=ALL-UNNAMED.
        return out.toString("UTF-8");
    }

    /** Both CSV files hold the stored registration values, and the mail intents carry them as content URIs. */
    @Test
    public void writesBothFilesAndIntentsCarryThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(app);
        preferences.getUserFirstName().set("Ann");
        // The last name contains quotes, so the expected output shows them doubled inside their
        // quoted field.
        preferences.getUserLastName().set("Lee \"AL\"");
        preferences.getUserEmail().set("ann@example.org");
        preferences.getAdminEmail().set("admin@example.org");
        preferences.getSerialNumber().set("2F3A1B0C");
        preferences.getIdentifyCode().set("123456");
        preferences.getRandomKey().set("00FF");
        preferences.getIdentifierForVendor().set("abc");
        // isSubscribeConfirmed has no typed getter and is set through the generic accessor;
        // isSpamAllowed is never set here, yet it reads "true" in the subscription file.
        preferences.getPreference("isSubscribeConfirmed", false).set(true);

        DataExporter exporter = AppDataExporter.create(app);
        File registration = exporter.writeRegistrationCsv(app);
        File subscription = exporter.writeSubscriptionCsv(app);

        Intent share = exporter.buildShareIntent(app, registration);
        // The share intent is addressed to the admin email stored above, as its only recipient.
        assertArrayEquals(new String[]{"admin@example.org"}, share.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("\"firstName\",\"lastName\",\"email\",\"adminEmail\",\"serialNumber\",\"identifyCode\",\"randomKey\",\"identifierForVendor\"\r\n"
                + "\"Ann\",\"Lee \"\"AL\"\"\",\"ann@example.org\",\"admin@example.org\",\"2F3A1B0C\",\"123456\",\"00FF\",\"abc\"\r\n",
                read(app, share));

        Intent support = exporter.buildSupportIntent(app, subscription);
        // Masking with the read-grant bit checks that this flag is set, whatever other flags the
        // intent carries; the receiving app needs it to open the content URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, support.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("\"firstName\",\"lastName\",\"email\",\"isSubscribeConfirmed\",\"isSpamAllowed\"\r\n"
                + "\"Ann\",\"Lee \"\"AL\"\"\",\"ann@example.org\",\"true\",\"true\"\r\n",
                read(app, support));
    }
}
