// Stand-in for the buy-intent request that Google Play Billing Library's launchBillingFlow makes of the Play service
// with extra parameters (API version 6 and later).
package app.billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Asks the Play service for the buy intent of one product, with the extra parameters bundle. */
public final class BuyIntentCallable implements Callable<Bundle> {
    private final BillingConnection client;
    private final int apiVersion;
    private final String sku;
    private final String skuType;
    private final Bundle extraParams;

    public BuyIntentCallable(final BillingConnection client, final int apiVersion, final String sku,
                             final String skuType, final Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntentExtraParams(apiVersion, client.context.getPackageName(), sku, skuType,
                null, extraParams);
    }
}
