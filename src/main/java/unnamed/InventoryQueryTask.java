/*
 * Runs queryPurchases against the billing service captured at construction and wraps the outcome
 * in a ComparePairAdapter. It then hands the result and the collected purchases to listener on
 * handler's thread. helper.flagEndAsync is called before posting, whether the query succeeded,
 * returned an error code or threw RemoteException or JSONException. A failed query delivers a null
 * inventory, and nothing is posted when the helper is disposed or no listener was given.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads the owned in-app purchases page by page on a worker thread, keeps those whose signature
 * verifies and reports them on the handler's thread.
 */
final class InventoryQueryTask implements Runnable {
    final BillingHelper helper;
    final ResultCallback listener;
    final Handler handler;
    final String packageName;
    final IInAppBillingService service;

    InventoryQueryTask(BillingHelper helper, ResultCallback listener, Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
        this.packageName = helper.context.getPackageName();
        // The package name and service are read once here, so the task uses the binding that
        // existed when it was created.
        this.service = helper.billingService;
    }

    @Override
    public final void run() {
        ComparePairAdapter result;
        CompareTripleAdapter inventory = new CompareTripleAdapter();
        try {
            int response = queryPurchases(inventory);
            // A non-zero response from the service becomes the result code unchanged.
            result = response == 0 ? new ComparePairAdapter(0, "Inventory refresh successful.")
                    : new ComparePairAdapter(response, "Error refreshing inventory (querying owned items).");
        } catch (RemoteException e) {
            // -1001 marks a failed remote call and -1002 a malformed response, each with its own
            // log text.
            result = new ComparePairAdapter(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new ComparePairAdapter(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        if (result.isFailure()) {
            // Purchases gathered from earlier pages are dropped, so the listener never receives a
            // partial inventory.
            inventory = null;
        }
        helper.flagEndAsync();
        final ComparePairAdapter finalResult = result;
        final CompareTripleAdapter finalInventory = inventory;
        // disposed is read after the query, so a helper disposed while the query ran suppresses
        // the callback.
        if (!helper.disposed && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.complete(finalResult, finalInventory);
                }
            });
        }
    }

    private int queryPurchases(CompareTripleAdapter inventory) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            // API version 3, in-app items only; a null token asks for the first page.
            Bundle owned = service.getPurchases(3, packageName, "inapp", continuationToken);
            int response = BillingHelper.getResponseCode(owned);
            if (response != 0) {
                return response;
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures are paired by index, so missing or unequal lists are reported as
            // -1002, like a JSON error.
            if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
                return -1002;
            }
            for (int i = 0; i < dataList.size(); i++) {
                // A purchase whose signature does not verify is left out.
                if (BillingHelper.verifyPurchase(helper.signatureBase64, dataList.get(i), signatureList.get(i))) {
                    Purchase purchase = new Purchase("inapp", dataList.get(i), signatureList.get(i));
                    // Entries are keyed by productId, so a product seen twice keeps only its later
                    // purchase.
                    inventory.purchaseMap.put(purchase.productId, purchase);
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return 0;
    }
}
