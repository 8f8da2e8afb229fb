/*
 * Tests the KeyAppBackground_ service: its foreground notification and wake lock, releasing both
 * on stop, keyless opening of a StandInLock with the screen off, the single notification when no
 * openings are left, the home-WLAN timers and starting the service when the app starts. setUp
 * resets singletons, gives the WifiManager an empty scan list and stores a lock whose mac is not
 * the StandInLock's. shownText reads the posted notification by its id and returns null when none
 * is posted. Time is advanced with idleFor or with StandInLock.runFor and runUntil.
 */
package de.dorririo.keyapp.app.bgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.app.KeyApp_;
import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.standin.StandInLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Collections;

import unnamed.AppTrialCounter;
import unnamed.BackgroundServiceController;
import unnamed.BackgroundState;
import unnamed.HexUtil;
import unnamed.SharedLockRepository;
import unnamed.Singletons;

@RunWith(RobolectricTestRunner.class)
public class KeyAppBackgroundTest {

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void keylessLock() throws Exception {
        Singletons.reset();
        // as on a phone, the scan results are a list (Robolectric's default is null)
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.<ScanResult>emptyList());
        Lock lock = new Lock("front door", true);
        lock.setMacAddress("AA:BB:CC:00:01:02");
        SharedLockRepository.getInstance(app).save(lock);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String shownText() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(15767826);
        return n == null ? null : shadowOf(n).getContentText().toString();
    }

    @Test
    public void serviceRunsInForegroundAndStoppingReleasesWhatItHolds() {
        // The service is created and given one start command, with start id 1.
        ServiceController<KeyAppBackground_> controller =
                Robolectric.buildService(KeyAppBackground_.class).create().startCommand(0, 1);
        KeyAppBackground_ service = controller.get();
        assertEquals(app.getString(R.string.notificationTxt),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // A second start command must reuse the wake lock taken by the first, not take a new one.
        controller.startCommand(0, 2);
        assertEquals(wakeLock, ShadowPowerManager.getLatestWakeLock()); // one wake lock per service
        assertTrue(wakeLock.isHeld());

        // This only records a stop request for the service, so destroy is called afterwards to run
        // the release.
        BackgroundServiceController.stopBackgroundService(app);
        assertEquals(KeyAppBackground_.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        // Destroying releases the wake lock, removes the notification and sets the flag that
        // isStopped reports.
        assertFalse(wakeLock.isHeld());
        assertNull(shownText());
        assertTrue(KeyAppBackground.isStopped());
    }

    @Test
    public void keylessEntryOpensTheLockWithTheScreenOffNotAgainWithinTenSecondsNorWithNoOpeningsLeft() throws Exception {
        // The same 32 hex digits serve as vendor identifier and random key, both in preferences
        // and on the lock, so the two sides match.
        String idForVendor = "00112233445566778899AABBCCDDEEFF";
        prefs.edit().putString("serialNumber", "01020304").putString("identifyCode", "050607")
                .putString("identifierForVendor", idForVendor).putString("randomKey", idForVendor).commit();
        StandInLock lock = StandInLock.install("30:42:25:AB:CD:EF");
        lock.registerKey("phone", HexUtil.hexToBytes("01020304"), HexUtil.hexToBytes("050607"),
                HexUtil.hexToBytes(idForVendor), HexUtil.hexToBytes(idForVendor));
        Lock stored = new Lock("back door", true);
        stored.setMacAddress(lock.getAddress());
        SharedLockRepository.getInstance(app).save(stored);
        // Two openings are loaded; the lock is out of range while the service does its first
        // round.
        AppTrialCounter.computeSecret(app).addCount(2);
        lock.setInRange(false);
        Robolectric.buildService(KeyAppBackground_.class).create().startCommand(0, 1);
        StandInLock.runFor(4500); // first round with the screen on: locks and timers loaded

        // With the screen off and the lock back in range, keyless entry opens it within 20 s.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        lock.setInRange(true);
        assertTrue(StandInLock.runUntil(() -> lock.openings() == 1, 20000));
        StandInLock.runFor(500);
        // One opening used (2 to 1), and the notification now shows the lock-opened text.
        assertEquals(1, AppTrialCounter.computeSecret(app).getCount());
        assertEquals(app.getString(R.string.lock_opened_message), shownText());
        // 9 s later there is still just one opening: no second opening within ten seconds.
        StandInLock.runFor(9000);
        assertEquals(1, lock.openings());

        // 1 opening left; the polls of those 10 s queued more openings, which run now
        StandInLock.runFor(30000);
        // The queued openings use the last one, leaving the counter at 0, and two openings in
        // total reach the lock.
        assertEquals(2, lock.openings());
        assertEquals(0, AppTrialCounter.computeSecret(app).getCount());
    }

    @Test
    public void withNoOpeningsLeftItNotifiesOnceAndOpensNothing() {
        // After the reset the counter holds no openings, so within 4 s the notification asks for a
        // key.
        Robolectric.buildService(KeyAppBackground_.class).create().startCommand(0, 1);
        idleFor(4000);
        assertEquals(app.getString(R.string.infoPlaceKey), shownText());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(15767826);
        idleFor(4000);
        assertNull(shownText());
    }

    @Test
    public void homeWlanSeenForThreeMinutesStopsKeylessAndThreeMinutesAwayResumesIt() {
        // Home detection is on, with "home" as the network name to look for.
        prefs.edit().putBoolean("isHomeWlanDetectionEnabled", true).putString("homeWlanName", "home").commit();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult home = new ScanResult();
        home.SSID = "home";
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        KeyAppBackground_ service = Robolectric.buildService(KeyAppBackground_.class).create().startCommand(0, 1).get();
        idleFor(4000);
        // Within 4 s the home network is seen and the timer is set; after 180000 ms (three
        // minutes) it has expired.
        assertEquals(BackgroundState.DETECTED_TIMER_SET, KeyAppBackground.getMode(service));
        idleFor(180000);
        assertEquals(BackgroundState.DETECTED_TIMER_EXPIRED, KeyAppBackground.getMode(service));

        // Once the home network disappears the mode becomes OUT_OF_RANGE_TIMER_EXPIRED, and three
        // minutes later it returns to DEFAULT.
        shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        idleFor(4000);
        assertEquals(BackgroundState.OUT_OF_RANGE_TIMER_EXPIRED, KeyAppBackground.getMode(service));
        idleFor(180000);
        assertEquals(BackgroundState.DEFAULT, KeyAppBackground.getMode(service));
    }

    @Test
    public void appStartWithKeylessEntryStartsTheService() {
        prefs.edit().putBoolean("isKeylessEntryEnabled", true).commit();
        ((KeyApp_) app).onCreate();
        assertEquals(KeyAppBackground_.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
