// Stand-in for Google Play Billing Library's Purchase / PurchaseHistoryRecord.
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the Play service reports it in JSON. */
public final class PurchaseRecord {

    /** What {@link #getPurchaseState()} answers. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final JSONObject json;

    public PurchaseRecord(final String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** Play writes 4 for a purchase still waiting for payment, 0 for a purchased one. */
    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }
}
