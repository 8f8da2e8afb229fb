/*
 * Covers buying openings through OpenLockActivity_'s increase-counter menu, with
 * PlayBillingStandIn installed in place of the billing service. open builds the screen and, when
 * billing is installed, waits until the activity's BillingHelper reports setup done with no
 * asynchronous work running. waitFor alternates main-looper idles with 10 ms sleeps because
 * billing calls run on their own threads. A purchase adds 100000 openings only if it gets past the
 * signature check; a refused purchase stays owned and blocks buying again.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.app.activity.OpenLockActivity_;
import de.dorririo.keyapp.standin.PlayBillingStandIn;

/** Buying openings from the open-lock screen's menu, with the Play billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    /**
     * The product id whose owned purchase data is read back from PlayBillingStandIn.
     */
    static final String SKU = "b5b05b2b9585bdc7810bc734d13738e5";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Installed on the first open(true) of a test and kept for later opens, so owned items survive
     * reopening the screen.
     */
    PlayBillingStandIn play;
    OpenLockActivity_ activity;

    @Before
    public void freshProcess() throws Exception {
        Singletons.reset();
        // A licence acceptance and a user email are stored before any screen is built.
        prefs.edit().putInt("acceptedNum", 1).putString("userEmail", "me@example.com").commit();
    }

    /** Opens the screen; with the stand-in it waits until billing is set up and the owned purchases are read. */
    void open(boolean billingService) {
        if (billingService && play == null) {
            play = PlayBillingStandIn.install(app);
        }
        activity = Robolectric.buildActivity(OpenLockActivity_.class).setup().get();
        // The helper is private to the activity, so it is read by reflection under the name
        // "mHelper".
        BillingHelper helper = ReflectionHelpers.getField(activity, "mHelper");
        // Without billing the condition is true at once, so only the final idle runs.
        waitFor(() -> !billingService || helper.setupDone && !helper.asyncInProgress);
    }

    void buy() {
        shadowOf(activity).clickMenuItem(R.id.menuItemIncreaseCounter);
    }

    static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about 5 s; a timeout does not fail here, so callers check
        // the result themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10); // billing calls run on their own threads
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    int count() {
        return AppTrialCounter.computeSecret(app).getCount();
    }

    @Test
    public void unpaidPurchaseEndsWithoutOpenings() {
        open(true);
        buy();
        assertTrue(activity.progressVisible);
        // No purchase was set, so the purchase screen ends unpaid: progress is hidden, no dialog
        // appears and no openings are added.
        play.answerPurchaseScreen(activity);
        assertFalse(activity.progressVisible);
        assertEquals(0, count());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsRefused() {
        open(true);
        // This purchase's signature does not verify, so it is refused with the failed message
        // while staying owned (count 1).
        play.setNextPurchase("c2lnbmVkIGJ5IG5vYm9keQ==");
        buy();
        play.answerPurchaseScreen(activity);
        assertEquals(app.getString(R.string.purchase_failed), message());
        assertFalse(activity.progressVisible);
        assertEquals(0, count());
        assertEquals(1, play.ownedCount());
    }

    @Test
    public void verifiedPurchaseAddsOpeningsAndIsConsumed() throws Exception {
        open(true);
        play.setNextPurchase("c2lnbmVkIGJ5IG5vYm9keQ==");
        buy();
        play.answerPurchaseScreen(activity);
        // Past the signature check (nobody can sign one): the purchase as the check would hand it on.
        Purchase purchase = new Purchase("inapp", play.ownedPurchaseData(SKU), "");
        assertTrue(activity.shouldConsume(purchase));
        activity.onPurchaseReceived(purchase);
        assertEquals(100000, count());
        waitFor(() -> play.ownedCount() == 0);
        assertEquals(0, play.ownedCount());
        assertFalse(activity.progressVisible);
    }

    @Test
    public void demoModeMenuAddsOpenings() {
        // In demo mode the menu adds 100000 openings after confirmation, with no billing involved.
        prefs.edit().putBoolean("isDemoModeOn", true).commit();
        open(false);
        buy();
        assertEquals(app.getString(R.string.unlock_done, 100000), message());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100000, count());
        assertFalse(activity.progressVisible);
    }

    @Test
    public void withoutBillingServiceTheMenuShowsTheErrorAndComesBack() {
        // With no billing installed, the menu shows the not-available error and hides the progress
        // again.
        open(false);
        buy();
        assertEquals(app.getString(R.string.billing_not_available), message());
        assertFalse(activity.progressVisible);
    }

    @Test
    public void ownedUnverifiedItemIsNeitherCreditedNorBoughtAgain() {
        open(true);
        play.setNextPurchase("c2lnbmVkIGJ5IG5vYm9keQ==");
        buy();
        play.answerPurchaseScreen(activity);
        // The refused item is still owned when the screen is reopened with the same
        // PlayBillingStandIn, so the menu answers that the item is already owned and adds no
        // openings.
        activity.finish();
        open(true);
        buy();
        assertEquals(app.getString(R.string.item_already_owned), message());
        waitFor(() -> !activity.progressVisible);
        assertFalse(activity.progressVisible);
        assertEquals(0, count());
    }
}
