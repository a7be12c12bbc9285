// Stand-in for the buy-intent request that Google Play Billing Library's launchBillingFlow makes of the Play service
// (API version 3).
package app.billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Asks the Play service for the buy intent of one product. */
public final class BuyIntent implements Callable<Bundle> {
    private final BillingConnection client;
    private final String sku;
    private final String skuType;

    public BuyIntent(final BillingConnection client, final String sku, final String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(3, client.context.getPackageName(), sku, skuType, null);
    }
}
