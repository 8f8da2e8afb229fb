/*
 * Base activity that connects an in-app billing helper to the activity lifecycle and routes the
 * helper's callbacks to hooks that subclasses can override. onCreate builds the helper with a key
 * assembled from lookup tables, then binds the billing service, or reports a setup failure through
 * accept when no service resolves. A successful setup result in accept starts an inventory query
 * on a background thread, and its result arrives in complete. launchPurchase starts the buy flow.
 * Purchase results come to deliver(ComparePairAdapter, Purchase) and consumption results come to
 * deliver(Purchase, ComparePairAdapter). onDestroy unbinds and drops the helper.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Window;

import java.util.List;

abstract public class BillingActivity extends ProtectedActivity implements PairCallback, SwappedPairCallback, SingleCallback, ResultCallback {

    protected static final String TAG = BillingActivity.class.getSimpleName();
    /**
     * Mirrors the last value passed to setProgressVisible, and the constructor starts it false, so
     * subclasses can read the spinner state without asking the window.
     */
    public boolean progressVisible;
    /**
     * Created in onCreate and set to null in onDestroy; while it is null, accept, complete and
     * both deliver callbacks skip their work.
     */
    private BillingHelper mHelper;

    public BillingActivity() {
        super();
        progressVisible = false;
    }

    // The key is stored with each character shifted by one and then XOR-masked.
    private static String decodeKey()
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < LookupTables.byteTable.length; i++)
        {
            stringBuilder.append(Character.valueOf((char) (LookupTables.byteTable[i] - 1)));
        }
        return xorWithTable(stringBuilder.toString());
    }

    private static String xorWithTable(String input)
    {
        StringBuilder decoded = new StringBuilder();
        for(int i=0; i< input.length(); i++)
        {
            // The mask index wraps with i modulo the table length, so a string longer than
            // charSetA reuses the mask from its start; with a four-entry mask, index 4 uses mask
            // index 0 again.
            decoded.append((char) (input.charAt(i) ^ LookupTables.charSetA[i % LookupTables.charSetA.length]));
        }
        return decoded.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate and before any content is set, as the platform
        // requires; it enables the title-bar spinner that setProgressVisible toggles.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        mHelper = new BillingHelper(this, decodeKey());
        BillingHelper helper = mHelper;
        // Setup runs once per helper: a disposed helper fails the check, and a helper whose
        // setupDone is already true throws IllegalStateException instead of binding again.
        helper.checkNotDisposed();
        if (helper.setupDone) {
            throw new IllegalStateException("Already set up.");
        } else {
            // The connection is stored on the helper before binding so that onDestroy can unbind
            // it later.
            helper.serviceConnection = new BillingServiceConnection(helper, this);
            Intent localIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            localIntent.setPackage("com.android.vending");
            // Only the com.android.vending package is asked for the billing bind action. A null or
            // empty result means nothing can be bound, so setup is reported as failed with code 3
            // through accept.
            List<ResolveInfo> resolved = helper.context.getPackageManager().queryIntentServices(localIntent, 0);
            if ((resolved == null) || (resolved.isEmpty())) {
                if(this != null){ this.accept(new ComparePairAdapter(3, "Google service unavailable on device.")); }
            } else {
                // serviceBound records whether bindService succeeded; onDestroy unbinds only when
                // it is true.
                helper.serviceBound = helper.context.bindService(localIntent, helper.serviceConnection, 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            BillingHelper helper = mHelper;
            // Teardown order: clear setupDone, then unbind only if a connection exists, binding
            // succeeded and the context is still set. After that, mark the helper disposed and
            // drop its context, connection, service and listener references.
            helper.setupDone = false;
            if (helper.serviceConnection != null && helper.serviceBound && helper.context != null) {
                helper.context.unbindService(helper.serviceConnection);
            }
            helper.disposed = true;
            helper.context = null;
            helper.serviceConnection = null;
            helper.billingService = null;
            helper.purchaseListener = null;
            // With mHelper null, accept, complete and both deliver callbacks do nothing for any
            // late result.
            mHelper = null;
        }
    }

    @Override
    public void accept(ComparePairAdapter result) {

        // A failed setup result returns without starting the inventory query.
        if (!result.isSuccess()) {
            new StringBuilder().append(getString(2131427512)).append(result);
            return;
        }else if (mHelper != null) {
                // checkNotDisposed, checkSetupDone and flagStartAsync run in this order before the
                // thread starts. An IllegalStateException from any of them ends the method without
                // starting the query.
                try {
                    BillingHelper helper = mHelper;
                    // The Handler is created on the thread that calls accept and is handed to the
                    // background task, together with the helper and this activity as the callback.
                    Handler handler = new Handler();
                    helper.checkNotDisposed();
                    helper.checkSetupDone("queryInventory");
                    helper.flagStartAsync("refresh inventory");
                    new Thread(new InventoryQueryTask(helper, this, handler)).start();
                } catch (IllegalStateException e) {
                    return;
                }
        }

    }

    public final void showErrorDialog(String message)
    {
        DialogHelper.createOkDialog(this, getString(2131427398), message, null).show();
    }

    @Override
    public void complete(ComparePairAdapter result, CompareTripleAdapter inventory) { // Query inventory finished.
        // Results that arrive after onDestroy are ignored. A failure reaches no hook and leaves
        // the spinner as it is. On success, onInventoryReceived runs before onInventoryRefreshed,
        // and then the spinner is hidden.
        if (mHelper != null) {
            if (result.isFailure()) {
                new StringBuilder().append(getString(2131427404)).append(result);
            } else {
                onInventoryReceived(inventory);
                onInventoryRefreshed();
                setProgressVisible(false);
            }
        }
    }

    public void onInventoryReceived(CompareTripleAdapter inventory){}

    public void onInventoryRefreshed(){}

    public final void consumePurchase(Purchase purchase){
        mHelper.consumeAsync(purchase, this);
    }

    public boolean shouldConsume(Purchase purchase){
        // The default accepts every purchase; an override returning false sends a successful
        // purchase to the error dialog in deliver instead of onPurchaseReceived.
        return true;
    }

    public String getPayloadFor(String inputString){
        return "";
    }

    public final void consumeFromInventory(String sku, CompareTripleAdapter compareTripleAdapter){
        // An sku with no purchase in the inventory map is skipped silently; otherwise its
        // consumption starts asynchronously through the helper, with this activity as the
        // callback.
        Purchase purchase = compareTripleAdapter.purchaseMap.get(sku);
        if(purchase != null){
            consumePurchase(purchase);
        }
    }

    @Override
    public void deliver(Purchase purchase, ComparePairAdapter result){ // Callback for consuming a single item
        if (mHelper != null) {
            // onInventoryRefreshed runs and progress is hidden whether the consumption succeeded
            // or not.
            if (!result.isSuccess()) {
                new StringBuilder().append(getString(2131427402)).append(result);
            }
            onInventoryRefreshed();
            setProgressVisible(false);
        }
    }

    public void setProgressVisible(boolean visibility){
        // The field is updated together with the window spinner, so the two stay in step.
        progressVisible = visibility;
        setProgressBarIndeterminateVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void deliver(ComparePairAdapter check, Purchase purchase) {

        if (mHelper == null) {return;}

        // On success, shouldConsume chooses between onPurchaseReceived, which leaves hiding
        // progress to the subclass, and an error dialog that also hides progress.
        if (!check.isFailure()) {
            if (shouldConsume(purchase)) {
                onPurchaseReceived(purchase);
            } else {
                showErrorDialog(getString(2131427399));
                setProgressVisible(false);
            }
        } else
        switch (check.response) {
            // Response 7 consumes the returned purchase and shows a dialog without hiding
            // progress; the consumption callback hides it later.
            case 7:
                mHelper.consumeAsync(purchase, this);
                showErrorDialog(getString(2131427421));
                break;
            // Response -1005 only hides progress and shows no dialog; every other failure code
            // shows a general error dialog and hides progress.
            case -1005:
                setProgressVisible(false);
                break;
            default:
                showErrorDialog(getString(2131427415));
                setProgressVisible(false);
                break;
        }
    }

    public void onPurchaseReceived(Purchase purchase){}

    public final void launchPurchase(String sku, String payload) {
            // The outer catch covers the helper's precondition checks: if any of them throws
            // IllegalStateException, an error dialog is shown and progress is hidden.
            try {
                BillingHelper helper = mHelper;
                helper.checkNotDisposed();
                helper.checkSetupDone("launchPurchaseFlow");
                helper.flagStartAsync("launchPurchaseFlow");
                if ("inapp".equals("subs") && !helper.subscriptionsSupported) {
                    ComparePairAdapter result = new ComparePairAdapter(-1009, "sna");
                    helper.flagEndAsync();
                    if (this != null) {
                        deliver(result, (Purchase) null);
                    }
                } else {
                    try {
                        // getBuyIntent is called with API version 3 and item type inapp, and the
                        // response code is read from the bundle it returns.
                        Bundle buyIntentBundle = helper.billingService.getBuyIntent(3, helper.context.getPackageName(), sku, "inapp", payload);
                        int response = BillingHelper.getResponseCode(buyIntentBundle);
                        // A nonzero response clears the async flag and passes that same code to
                        // deliver, where the switch picks the dialog.
                        if (response != 0) {
                            new StringBuilder("Error response: ").append(BillingHelper.describeResponse(response));
                            helper.flagEndAsync();
                            ComparePairAdapter result = new ComparePairAdapter(response, getString(2131427528));
                            if (this != null) {
                                deliver(result, (Purchase) null);
                            }
                        } else {
                            // On success the helper records the request code, this activity as
                            // purchase listener and the item type before the buy intent starts.
                            // The same request code goes to startIntentSenderForResult, and
                            // onActivityResult hands the result to handleActivityResult.
                            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                            helper.requestCode = 100023;
                            helper.purchaseListener = this;
                            helper.purchasingItemType = "inapp";
                            startIntentSenderForResult(pendingIntent.getIntentSender(), 100023, new Intent(), 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        helper.flagEndAsync();
                        ComparePairAdapter result = new ComparePairAdapter(-1004, "");
                        if (this != null) {
                            deliver(result, (Purchase) null);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        helper.flagEndAsync();
                        ComparePairAdapter result = new ComparePairAdapter(-1001, "");
                        if (this != null) {
                            deliver(result, (Purchase) null);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                 showErrorDialog(getString(2131427350));
                 setProgressVisible(false);
            }
    }
}
