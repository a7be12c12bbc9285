// Stand-in for Google Play Billing Library's internal BillingResults constants.
package app.billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

/** The fixed results the client reports without asking the service. */
public final class BillingStatuses {
    public static final BillingStatus ERROR = of(BillingResponseCode.ERROR, "An internal error occurred.");
    public static final BillingStatus ERROR_NO_SKU = of(BillingResponseCode.DEVELOPER_ERROR, "SKU can't be null.");
    public static final BillingStatus ERROR_NO_SKU_TYPE = of(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be null.");
    public static final BillingStatus ERROR_SUBSCRIPTIONS_UNSUPPORTED = of(BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client doesn't support subscriptions.");
    public static final BillingStatus ERROR_SUBSCRIPTIONS_UPDATE_UNSUPPORTED = of(BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client doesn't support subscriptions update.");
    public static final BillingStatus ERROR_EXTRA_PARAMS_UNSUPPORTED = of(BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client doesn't support extra params.");
    public static final BillingStatus ERROR_TIMEOUT = of(BillingResponseCode.SERVICE_TIMEOUT,
            "Timeout communicating with service.");
    public static final BillingStatus ERROR_NOT_CONNECTED = of(BillingResponseCode.SERVICE_DISCONNECTED,
            "Service connection is disconnected.");

    private BillingStatuses() {
    }

    private static BillingStatus of(final int responseCode, final String debugMessage) {
        final BillingStatus.Builder builder = BillingStatus.newBuilder();
        builder.responseCode = responseCode;
        builder.debugMessage = debugMessage;
        return builder.build();
    }
}
