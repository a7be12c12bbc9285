// Stand-in for Google Play Billing Library's BillingFlowParams.
package app.billing;

/** What one purchase flow buys, and the optional extras Play accepts with it. */
public final class FlowParams {
    public PurchaseItem skuDetails;
    public String oldSku;
    public String accountId;
    public boolean vr;
    public int prorationMode;
    public String developerId;
}
