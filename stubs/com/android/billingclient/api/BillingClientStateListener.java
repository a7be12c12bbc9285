// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingClientStateListener.
package com.android.billingclient.api;

import app.billing.BillingStatus;

/** Told on the main thread how {@link BillingClient#startConnection} ended. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingStatus result);

    void onBillingServiceDisconnected();
}
