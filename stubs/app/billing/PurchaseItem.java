// Stand-in for Google Play Billing Library's SkuDetails (com.android.billingclient.api.SkuDetails), under the name
// the library internals in app.billing use; the Kotlin callers import it under the name SkuDetails.
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** One product as the Play service describes it in JSON. */
public final class PurchaseItem {
    private final String originalJson;
    private final JSONObject json;

    public PurchaseItem(final String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getDescription() {
        return json.optString("description");
    }

    /** The answer of a SKU details query: response code, debug message and the products found. */
    public static final class QueryResult {
        public final int responseCode;
        public final String debugMessage;
        public final List<PurchaseItem> items;

        public QueryResult(final int responseCode, final String debugMessage, final List<PurchaseItem> items) {
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
            this.items = items;
        }
    }
}
