// Stand-in for the buy-intent request that Google Play Billing Library's launchBillingFlow makes of the Play service
// when a subscription replaces an old one (API version 5).
package app.billing;

import android.os.Bundle;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Asks the Play service for the buy intent of a subscription that replaces params.oldSku. */
public final class BuyIntentWithParams implements Callable<Bundle> {
    private final BillingConnection client;
    private final FlowParams params;
    private final String sku;

    public BuyIntentWithParams(final BillingConnection client, final FlowParams params, final String sku) {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntentToReplaceSkus(5, client.context.getPackageName(),
                Collections.singletonList(params.oldSku), sku, "subs", null);
    }
}
