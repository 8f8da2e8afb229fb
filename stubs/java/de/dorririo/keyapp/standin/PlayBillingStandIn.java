package de.dorririo.keyapp.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the Play store's in-app billing service (the service bound with
 * "com.android.vending.billing.InAppBillingService.BIND", API version 3) and its purchase screen,
 * for Robolectric. Own code, written from the app's calls.
 *
 * It supports in-app items, owns nothing at first, and its purchase screen answers "canceled"
 * (unpaid). Only a test's own call to {@link #setNextPurchase(String)} makes the next purchase
 * screen answer with a purchase, signed with the signature the test gives; nobody holds the
 * private key of the app's billing key, so such a purchase never passes the app's check.
 * Purchases it answered are owned until consumed; consume works on what it holds.
 */
public final class PlayBillingStandIn extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_PACKAGE = "com.android.vending";

    private final Application app;
    // sku -> {purchase data, signature, token}
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private final ArrayList<String> consumedTokens = new ArrayList<>();
    private String nextSignature;
    private String pendingSku;
    private String pendingPayload;
    private int orders;

    private PlayBillingStandIn(Application app) {
        this.app = app;
    }

    /**
     * Makes the service resolvable and bindable in this application (call before the billing
     * screen is created).
     */
    public static PlayBillingStandIn install(Application app) {
        PlayBillingStandIn service = new PlayBillingStandIn(app);
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(PLAY_PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PLAY_PACKAGE;
        info.serviceInfo.name = PLAY_PACKAGE + ".billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PLAY_PACKAGE, info.serviceInfo.name), service);
        return service;
    }

    /** The test's own call: the next purchase screen answers "paid" with this signature. */
    public synchronized void setNextPurchase(String signature) {
        nextSignature = signature;
    }

    /**
     * The purchase screen the activity opened closes with its answer: canceled, or the purchase
     * set by {@link #setNextPurchase(String)}.
     */
    public void answerPurchaseScreen(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (request == null || pendingSku == null) {
            throw new IllegalStateException("no purchase screen is open");
        }
        Intent data = new Intent();
        int resultCode;
        synchronized (this) {
            if (nextSignature == null) {
                data.putExtra("RESPONSE_CODE", 1);
                resultCode = Activity.RESULT_CANCELED;
            } else {
                String token = "standin-token-" + (++orders);
                String json = purchaseJson(pendingSku, pendingPayload, token);
                owned.put(pendingSku, new String[] {json, nextSignature, token});
                data.putExtra("RESPONSE_CODE", 0);
                data.putExtra("INAPP_PURCHASE_DATA", json);
                data.putExtra("INAPP_DATA_SIGNATURE", nextSignature);
                resultCode = Activity.RESULT_OK;
                nextSignature = null;
            }
            pendingSku = null;
            pendingPayload = null;
        }
        shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, data);
    }

    /** The purchase data (JSON) of an owned item, or null. */
    public synchronized String ownedPurchaseData(String sku) {
        String[] purchase = owned.get(sku);
        return purchase == null ? null : purchase[0];
    }

    public synchronized int ownedCount() {
        return owned.size();
    }

    public synchronized ArrayList<String> consumedTokens() {
        return new ArrayList<>(consumedTokens);
    }

    private String purchaseJson(String sku, String payload, String token) {
        try {
            return new JSONObject()
                    .put("orderId", "standin-order-" + orders)
                    .put("packageName", app.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", payload)
                    .put("purchaseToken", token)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle reply = new Bundle();
        if (apiVersion != 3 || !"inapp".equals(type)) {
            reply.putInt("RESPONSE_CODE", 3);
        } else if (owned.containsKey(sku)) {
            reply.putInt("RESPONSE_CODE", 7);
        } else {
            pendingSku = sku;
            pendingPayload = developerPayload;
            Intent screen = new Intent(PLAY_PACKAGE + ".billing.PURCHASE");
            screen.setPackage(PLAY_PACKAGE);
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reply.putInt("RESPONSE_CODE", 0);
            reply.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        }
        return reply;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle reply = new Bundle();
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (Map.Entry<String, String[]> e : owned.entrySet()) {
                skus.add(e.getKey());
                data.add(e.getValue()[0]);
                signatures.add(e.getValue()[1]);
            }
        }
        reply.putInt("RESPONSE_CODE", 0);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            if (e.getValue()[2].equals(purchaseToken)) {
                owned.remove(e.getKey());
                consumedTokens.add(purchaseToken);
                return 0;
            }
        }
        return 8;
    }
}
