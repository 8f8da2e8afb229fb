/*
 * Holds the state of one connection to the in-app billing service and the steps that use it. The
 * service connection writes the setup flags, handleActivityResult finishes a purchase flow, and
 * consumeAsync runs a consumption. Each operation first checks that the helper is not disposed and
 * is set up. flagStartAsync and flagEndAsync allow only one asynchronous operation at a time.
 * Every result reaches a listener as a ComparePairAdapter of code and message: 0 is success,
 * positive codes come from the service and negative codes from this class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * State of the connection to the in-app billing service (API version 3). BillingActivity binds
 * and releases it; this class checks the state, finishes a purchase flow and consumes purchases.
 * Every purchase the service reports is checked against the app's public key before it is used.
 */
public final class BillingHelper {

    /**
     * Set only after the service reported in-app support; checkSetupDone refuses work until then.
     */
    boolean setupDone;
    /**
     * Once set, checkNotDisposed throws and the result of a running consume is dropped.
     */
    boolean disposed;
    boolean serviceBound;
    boolean subscriptionsSupported;
    /**
     * Blocks overlapping operations. asyncOperation names the running operation for the error text
     * and is empty when none runs.
     */
    boolean asyncInProgress;
    String asyncOperation = "";

    Context context;
    ServiceConnection serviceConnection;
    /**
     * Bound service interface, set and cleared by the service connection; null while disconnected.
     */
    IInAppBillingService billingService;

    PairCallback purchaseListener;
    /**
     * Request code of the pending purchase flow. handleActivityResult ignores results that carry
     * any other code.
     */
    int requestCode;
    /**
     * Item type handed to the Purchase built from the flow's result.
     */
    String purchasingItemType;

    /**
     * Base64 X.509 public key that every purchase signature is checked against.
     */
    final String signatureBase64;

    public BillingHelper(Context context, String base64Key) {
        // Only the application context is kept, so the helper can outlive the activity that built
        // it.
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64Key;
    }

    void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("Billing helper was disposed of.");
        }
    }

    void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up; can't perform " + operation);
        }
    }

    void flagStartAsync(String operation) {
        // A second start before the first one ended throws, for example a consume while a purchase
        // flow is still open.
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * The response code in a reply of the service; a missing one means 0 (ok).
     */
    static int getResponseCode(Bundle bundle) {
        // The service sends the code as an Integer or a Long. A null bundle or a missing entry
        // counts as 0.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return ((Integer) code).intValue();
        } else if (code instanceof Long) {
            // Long values are narrowed to int; every code listed in describeResponse fits.
            return (int) ((Long) code).longValue();
        }
        // Any other type is treated as a protocol error and throws instead of being guessed.
        throw new RuntimeException("Unexpected type for response code: " + code.getClass().getName());
    }

    /**
     * 0 to 8 are the service's own codes and the negative ones are produced by this class. Any
     * other code becomes, for example, "42:Unknown".
     */
    static String describeResponse(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User canceled";
            case 2: return "Service unavailable";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            case -1001: return "Remote exception during billing call";
            case -1002: return "Bad response from the billing service";
            case -1003: return "Purchase signature verification failed";
            case -1004: return "Send intent failed";
            case -1005: return "User canceled";
            case -1006: return "Unknown purchase response";
            case -1007: return "Missing token";
            case -1008: return "Unknown error";
            case -1009: return "Subscriptions not available";
            default: return code + ":Unknown";
        }
    }

    /**
     * True when the signature was made over signedData with the private half of the base64
     * X.509 RSA key.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Empty input fails the check at once instead of throwing.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded from base64 as an X.509 SubjectPublicKeyInfo and built as an RSA
            // public key.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signed data is hashed as bytes in the platform default charset, which on Android
            // is UTF-8.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finishes the purchase flow started with requestCode; returns false for any other request.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        // The flow counts as finished whatever the outcome, so a new async operation may start,
        // even from the listener.
        flagEndAsync();
        // With no intent there is nothing to parse, so it is reported as a bad response (-1002).
        if (data == null) {
            deliverPurchase(new ComparePairAdapter(-1002, "Null data in purchase result"), null);
            return true;
        }
        int responseCode = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Only RESULT_OK together with response 0 yields a purchase. The data and signature must
        // then be present (-1008), parse as JSON (-1002) and verify against the key (-1003).
        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
            if (purchaseData == null || dataSignature == null) {
                deliverPurchase(new ComparePairAdapter(-1008, "Purchase data or signature missing"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                deliverPurchase(new ComparePairAdapter(-1002, "Failed to parse purchase data"), null);
                return true;
            }
            // Parsing runs before verification so that the failure message can name the product
            // id.
            if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                deliverPurchase(new ComparePairAdapter(-1003, "Signature verification failed for " + purchase.productId), null);
                return true;
            }
            deliverPurchase(new ComparePairAdapter(0, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            deliverPurchase(new ComparePairAdapter(responseCode, "Problem purchasing item"), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The user left the flow. It is reported with this class's code -1005, not the
            // service's 1.
            deliverPurchase(new ComparePairAdapter(-1005, "User canceled"), null);
        } else {
            // Any other activity result code ends here.
            deliverPurchase(new ComparePairAdapter(-1006, "Unknown purchase response"), null);
        }
        return true;
    }

    /**
     * Results are dropped when no purchase listener is set.
     */
    private void deliverPurchase(ComparePairAdapter result, Purchase purchase) {
        if (purchaseListener != null) {
            purchaseListener.deliver(result, purchase);
        }
    }

    /**
     * Consumes the purchase on a worker thread and tells the listener on the calling thread. A
     * missing purchase is reported as a failure.
     */
    void consumeAsync(final Purchase purchase, final SwappedPairCallback listener) {
        // These checks run on the calling thread, so misuse throws to the caller before any thread
        // is started.
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        // Created on the calling thread, which must have a Looper; the listener is posted back to
        // that thread.
        final Handler handler = new Handler();
        final String packageName = context.getPackageName();
        // Captured now, so a later disconnect that clears the field does not change which service
        // this consume uses.
        final IInAppBillingService service = billingService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ComparePairAdapter result = consume(service, packageName, purchase);
                // Cleared on the worker thread before the listener is posted, so the listener can
                // start the next operation.
                flagEndAsync();
                // After dispose the result is discarded and the listener is never called.
                if (!disposed && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.deliver(purchase, result);
                        }
                    });
                }
            }
        }).start();
    }

    private static ComparePairAdapter consume(IInAppBillingService service, String packageName, Purchase purchase) {
        // A null purchase or an empty token gives -1007 without calling the service.
        if (purchase == null || TextUtils.isEmpty(purchase.token)) {
            return new ComparePairAdapter(-1007, "No purchase token to consume");
        }
        try {
            // Consume call with API version 3 and the purchase token; a return of 0 means the item
            // was consumed.
            int response = service.consumePurchase(3, packageName, purchase.token);
            if (response == 0) {
                return new ComparePairAdapter(0, "Consumed " + purchase.productId);
            }
            return new ComparePairAdapter(response, "Error consuming " + purchase.productId);
        } catch (RemoteException e) {
            // A failing remote call becomes -1001.
            return new ComparePairAdapter(-1001, "Remote exception while consuming " + purchase.productId);
        }
    }
}
