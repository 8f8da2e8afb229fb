/*
 * Parses the purchase JSON once, in the constructor, into public fields and keeps the raw text and
 * the signature beside them. Malformed JSON throws JSONException. A missing key gives an empty
 * string or 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the signed JSON, its signature and the values
 * read from the JSON.
 */
public final class Purchase {
    public String itemType;
    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public int purchaseState;
    public String payload;
    public String token;
    public String originalJson;
    public String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        payload = o.optString("developerPayload");
        // purchaseToken is read first, as the fallback, and token is then preferred when present.
        // If neither key exists, the result is an empty string.
        token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "Purchase(type " + itemType + "): " + originalJson;
    }
}
