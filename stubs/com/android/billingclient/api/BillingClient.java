// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingClient (not on Maven Central in the
// version this code was built against; its implementation talks to the Play Store, which cannot run here).
package com.android.billingclient.api;

import android.content.Context;

import app.billing.AvailabilityCheck;
import app.billing.BillingConnection;
import app.billing.HistoryListener;
import app.billing.PurchaseQueryListener;
import app.billing.PurchaseUpdateListener;

/**
 * The client's public API. {@link #newBuilder(Context)} builds the one implementation,
 * {@link BillingConnection}.
 */
public abstract class BillingClient extends AvailabilityCheck {

    /** Product types, as Play names them. */
    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Response codes of the Play billing service. */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, PurchaseQueryListener listener);

    public abstract void queryPurchaseHistoryAsync(String skuType, HistoryListener listener);

    public static Builder newBuilder(final Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchaseUpdateListener listener;
        private boolean pendingPurchases;

        private Builder(final Context context) {
            this.context = context;
        }

        public Builder setListener(final PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            return new BillingConnection(context, listener, pendingPurchases);
        }
    }
}
