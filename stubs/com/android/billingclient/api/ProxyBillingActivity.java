// Stand-in for Google Play Billing Library's com.android.billingclient.api.ProxyBillingActivity. The real one runs the
// Play Store's purchase screen from the BUY_INTENT and forwards its answer; here the Play service stand-in answers.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import app.billing.util.BillingIntentParser;

import com.android.vending.billing.InAppBillingService;

/**
 * Started by the purchase flow with the buy intent and the client's result receiver; runs the
 * purchase and sends its response code and purchase data to the receiver, then finishes.
 */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        final PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        final Intent data = InAppBillingService.get(this).purchase(buyIntent);
        final int responseCode = BillingIntentParser.getResult(data, "ProxyBillingActivity").getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            BillingIntentParser.logWarn("ProxyBillingActivity",
                    "Activity finished with resultCode " + responseCode);
        }
        receiver.send(responseCode, data.getExtras());
        finish();
    }
}
