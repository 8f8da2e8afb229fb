/*
 * Main lock screen built on the billing activity. setupView registers a broadcast receiver and,
 * when the intent carries a URI, offers to add the lock it encodes through addLockFromUri. The
 * options menu opens settings or raises the unlock count. In demo mode a dialog grants an amount
 * directly. Otherwise a purchase is launched with a payload built from stored user and device
 * values, and a matching purchase adds 100000 to unlockService before it is consumed.
 * OpenLockActivity_ assigns lockRepository and unlockService before super.onCreate.
 */
package de.dorririo.keyapp.app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import de.dorririo.keyapp.app.R;
import de.dorririo.keyapp.database.domain.Lock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.OpenLockFragment;
import unnamed.BillingActivity;
import unnamed.CompareTripleAdapter;
import unnamed.Counter;
import unnamed.DialogHelper;
import unnamed.HexUtil;
import unnamed.LockException;
import unnamed.LockRepository;
import unnamed.OpenLockActivityReceiver;
import unnamed.OpenLockDialogClickListener;
import unnamed.OpenLockUriClickListener;
import unnamed.Purchase;

public class OpenLockActivity extends BillingActivity {

    LockRepository lockRepository;
    public Counter unlockService;
    private BroadcastReceiver receiver =
            new OpenLockActivityReceiver(this);

    /**
     * Uses the same query rules as the other add-from-URI path: a mac of six hex pairs and a
     * 32-digit key are required, and add needs 64 hex digits if present. Dialog texts come from
     * string resources, with the MAC address formatted into both the success and failure messages.
     */
    public static void addLockFromUri(OpenLockActivity context, Uri uri) {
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
                String add = addMatcher.find() ? addMatcher.group(1) : null;
                lock = new Lock();
                lock.setName(mac);
                lock.setMacAddress(mac);
                lock.setKeyLessModeEnabled(false);
                lock.setAccessKey(HexUtil.hexToBytes(key));
                // The null check here means HexUtil.hexToBytes only ever receives a 64-digit
                // string for add.
                lock.setAdditionalInformation(add == null ? null : HexUtil.hexToBytes(add));
            }
        }
        if (lock == null) {
            DialogHelper.createOkDialog(context,
                    context.getString(R.string.wrong_lock_url), null, null).show();
        } else {
            try {
                context.lockRepository.save(lock);
                DialogHelper.createOkDialog(context,
                        context.getString(R.string.new_lock),
                        String.format(context.getString(R.string.lock_added_message),
                                lock.getMacAddress()), null).show();
            } catch (LockException e) {
                DialogHelper.createOkDialog(context,
                        context.getString(R.string.new_lock),
                        String.format(context.getString(R.string.lock_add_failed_message),
                                lock.getMacAddress()), null).show();
            }

        }
    }

    /**
     * setupView runs from onResume, so the receiver is registered on each resume and unregistered
     * in onPause, keeping the two calls paired. The add-lock prompt likewise reappears on each
     * resume while the intent still carries data.
     */
    @Override
    public final void setupView() {
        super.setupView();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action string reach the receiver.
        filter.addAction("bWp5YA7TXnvzmi98TG8i_Ns_4DEZfcXP1PZ6xMEHHnu9yPAg6hpKhcC");
        registerReceiver(receiver, filter);

        Uri uri = getIntent().getData();
        if (uri != null) {
            DialogHelper.createYesNoDialog(this,
                    getString(R.string.add_new_lock_title),
                    getString(R.string.add_new_lock_text),
                    new OpenLockUriClickListener(this, uri),
                    null).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android throws when unregistering a receiver that is not registered, so this relies on
        // each pause following a resume that registered it.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While progress is shown the menu stays empty. setProgressVisible invalidates the menu,
        // so it is rebuilt when progress toggles.
        if (!progressVisible) {
            getMenuInflater().inflate(R.menu.menu_counter, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemSettings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity_.class));
                return true;
            case R.id.menuItemIncreaseCounter:
                setProgressVisible(true);
                if (preferences.getPreference("isDemoModeOn", false).get()) {
                    int amount = 0;
                    // These compare string constants. Only the third pair is equal, so amount is
                    // always 100000 on this path.
                    if ("b5b05b2b9585bdc7810bc734d13738e5".equals("75acb84de4d284a74f12c0a8c513740d")) {
                        amount = 100;
                    } else if ("b5b05b2b9585bdc7810bc734d13738e5".equals("dcd7ae190dbfe34ef127a1e05998c79f")) {
                        amount = 1000;
                    } else if ("b5b05b2b9585bdc7810bc734d13738e5".equals("b5b05b2b9585bdc7810bc734d13738e5")) {
                        amount = 100000;
                    }
                    // The same amount is shown in the dialog text and passed to the listener.
                    DialogHelper.createOkDialog(this,
                            getString(R.string.unlock_demo),
                            String.format(getString(R.string.unlock_done), amount),
                            new OpenLockDialogClickListener(this, amount)).show();
                } else {
                    launchPurchase("b5b05b2b9585bdc7810bc734d13738e5",
                            getPayloadFor("b5b05b2b9585bdc7810bc734d13738e5"));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getPayloadFor(String sku) {
        return preferences.getUserEmail().get()
                + preferences.getAdminEmail().get()
                + preferences.getIdentifierForVendor().get()
                + sku;
    }

    @Override
    public final boolean shouldConsume(Purchase response) {
        // A purchase is consumed only when its payload equals the payload rebuilt now for the same
        // product.
        return response.payload.equals(getPayloadFor(response.productId));
    }

    @Override
    public final void onInventoryReceived(CompareTripleAdapter failure) {
        super.onInventoryReceived(failure);
        consumeFromInventory("b5b05b2b9585bdc7810bc734d13738e5", failure);
    }

    @Override
    public final void onInventoryRefreshed() {
        super.onInventoryRefreshed();
        ((OpenLockFragment) (getFragmentManager().findFragmentById(R.id.topFragment))).refresh();
    }

    @Override
    public final void onPurchaseReceived(Purchase response) {
        super.onPurchaseReceived(response);
        // An unknown product only shows an error, but the screen is still refreshed and the
        // purchase is still consumed.
        if (response.productId.equals("b5b05b2b9585bdc7810bc734d13738e5")) {
            unlockService.addCount(100000);
        } else {
            showErrorDialog(getString(R.string.product_identifier_not_known) + response.productId);
        }
        onInventoryRefreshed();
        consumePurchase(response);
    }

    @Override
    public final void setProgressVisible(boolean visible) {
        super.setProgressVisible(visible);
        invalidateOptionsMenu();
    }
}
