/*
 * Deprecated activity that shows a settings fragment and, when started with a data URI, asks
 * whether to add the lock that URI describes. addLockFromUri parses the URI query, builds a Lock
 * and saves it through lockRepository, reporting the outcome in a dialog. lockRepository is not
 * assigned here; MainActivity_ sets it before this onCreate runs. The other lifecycle overrides
 * only delegate to the superclass.
 */
package de.dorririo.keyapp.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.dorririo.keyapp.database.domain.Lock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DialogHelper;
import unnamed.LockException;
import unnamed.LockRepository;
import unnamed.MainActivityUriClickListener;
import unnamed.SettingsFragment;

@Deprecated
public class MainActivity extends Activity {

    public static final String TAG = MainActivity.class.getSimpleName();
    TextView statusText;
    LockRepository lockRepository;

    /**
     * A lock is built only when the query holds both a mac of six colon-separated hex pairs and a
     * 32-digit hex key; add is optional and needs exactly 64 hex digits. Each pattern is searched
     * anywhere in the query, so parameter order does not matter. For example,
     * mac=AA:BB:CC:DD:EE:FF plus a 32-digit key gives a lock named and addressed
     * AA:BB:CC:DD:EE:FF, with keyless mode off and a 16-byte access key.
     */
    public static void addLockFromUri(MainActivity context, Uri uri) {
        Lock lock = null;
        String query = uri.getQuery();
        if (query != null) {
            Pattern macPattern = Pattern.compile("mac=(([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2})");
            Pattern keyPattern = Pattern.compile("key=([0-9A-Fa-f]{32})");
            Pattern addPattern = Pattern.compile("add=([0-9A-Fa-f]{64})");
            Matcher macMatcher = macPattern.matcher(query);
            Matcher keyMatcher = keyPattern.matcher(query);
            Matcher addMatcher = addPattern.matcher(query);
            if (macMatcher.find() && keyMatcher.find()) {
                String mac = macMatcher.group(1);
                String key = keyMatcher.group(1);
                // When add is absent, hexToBytes returns null, so the lock's additional
                // information stays null. When present, its 64 digits become 32 bytes.
                String add = addMatcher.find() ? addMatcher.group(1) : null;
                lock = new Lock();
                lock.setName(mac);
                lock.setMacAddress(mac);
                lock.setKeyLessModeEnabled(false);
                lock.setAccessKey(hexToBytes(key));
                lock.setAdditionalInformation(hexToBytes(add));
            }
        }
        // A missing query, mac or key all end here with the same error dialog.
        if (lock == null) {
            DialogHelper.createOkDialog(context, "Wrong lock url. Sorry.", null, null).show();
        } else {
            try {
                context.lockRepository.save(lock);
                DialogHelper.createOkDialog(context, "New lock",
                        "Lock with MAC-address \"" + lock.getMacAddress() + "\" successfully added", null).show();
            } catch (LockException e) {
                DialogHelper.createOkDialog(context, "New lock",
                        "Cannot add specified lock. Maybe you've added it already earlier?", null).show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start because after recreation the fragment
        // manager restores the existing SettingsFragment; adding again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.main_container, new SettingsFragment())
                    .commit();
        }
        // The add prompt appears on every onCreate whose intent carries data, including recreation
        // after a configuration change.
        Uri uri = getIntent().getData();
        if (uri != null) {
            DialogHelper.createYesNoDialog(this,
                    "Add new lock",
                    "Do you want add lock specified in url to your white list?",
                    new MainActivityUriClickListener(this, uri),
                    null).show();
        }
    }

    /**
     * Takes successive two-character hex pairs from the uppercased string. The array is sized to
     * half the string length, so input must be even-length hex, as the query patterns guarantee.
     * For example, "3fA0" gives {0x3F, 0xA0}, that is 63 and -96 as Java bytes.
     */
    private static byte[] hexToBytes(String s) {
        // the optional "add" parameter may be missing
        if (s == null) {
            return null;
        }
        String upper = s.toUpperCase();
        Matcher m = Pattern.compile("[0-9A-F]{2}").matcher(upper);
        byte[] result = new byte[s.length() / 2];
        int i = 0;
        while (m.find()) {
            result[i++] = (byte) Integer.parseInt(m.group(), 16);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        return super.onCreateThumbnail(outBitmap, canvas);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onClick(View view) {

    }
}
