// Stand-in for Google Play Billing Library's BillingResult (com.android.billingclient.api.BillingResult), under the
// name the library internals in app.billing use.
package app.billing;

/** A response code of the billing service with its debug message. */
public final class BillingStatus {
    private final int responseCode;
    private final String debugMessage;

    private BillingStatus(final int responseCode, final String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public int responseCode;
        public String debugMessage = "";

        private Builder() {
        }

        public BillingStatus build() {
            return new BillingStatus(responseCode, debugMessage);
        }
    }
}
