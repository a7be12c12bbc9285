// Stand-in for the Google Play Store's in-app billing service (the one behind com.android.vending.billing's
// IInAppBillingService, which the billing client binds to), and for its purchase screen. Play cannot run here: this one
// answers as Play does on a device where billing is unavailable -- no billing support, no products, no buy intent, no
// purchases -- unless a test's own call scripts it otherwise.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One per application (a device has one Play Store); calls come from the client's worker threads. */
public final class InAppBillingService {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static InAppBillingService instance;

    private final Context context;
    private final List<JSONObject> catalogue = new ArrayList<>();
    private final List<String> purchases = new ArrayList<>();
    private final Map<PendingIntent, String> pendingPurchases = new HashMap<>();
    private volatile int billingSupported = BILLING_UNAVAILABLE;
    private volatile int buyIntentResponse = BILLING_UNAVAILABLE;
    private volatile int purchaseResponse = USER_CANCELED;
    private volatile long responseDelayMillis;
    private int nextRequestCode;

    private InAppBillingService(final Context context) {
        this.context = context;
    }

    /** The service of the application that context belongs to. */
    public static synchronized InAppBillingService get(final Context context) {
        final Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new InAppBillingService(application);
        }
        return instance;
    }

    // ---- What a test scripts ----

    /** The answer to every isBillingSupported question (OK makes billing available). */
    public void setBillingSupported(final int responseCode) {
        billingSupported = responseCode;
    }

    /** Puts a product on sale, as the Play Console would. */
    public synchronized void addSku(final String productId, final String type, final String price,
                                    final String description) {
        try {
            catalogue.add(new JSONObject().put("productId", productId).put("type", type).put("price", price)
                    .put("title", description).put("description", description)
                    .put("skuDetailsToken", UUID.randomUUID().toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The response code of a buy intent for a product on sale. */
    public void setBuyIntentResponse(final int responseCode) {
        buyIntentResponse = responseCode;
    }

    /** How the purchase screen ends: OK buys the product, anything else buys nothing. */
    public void setPurchaseResponse(final int responseCode) {
        purchaseResponse = responseCode;
    }

    /** How long every service call takes before it answers. */
    public void setResponseDelay(final long millis) {
        responseDelayMillis = millis;
    }

    // ---- The service's calls ----

    public int isBillingSupported(final int apiVersion, final String packageName, final String type) {
        return respond() ? billingSupported : BILLING_UNAVAILABLE;
    }

    /** Details of the products on sale among skusBundle's ITEM_ID_LIST, as DETAILS_LIST JSON. */
    public Bundle getSkuDetails(final int apiVersion, final String packageName, final String type,
                                final Bundle skusBundle) {
        if (!respond() || billingSupported != OK) {
            return response(BILLING_UNAVAILABLE, "Billing is unavailable.");
        }
        final List<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        final ArrayList<String> details = new ArrayList<>();
        synchronized (this) {
            for (final JSONObject sku : catalogue) {
                if (ids.contains(sku.optString("productId")) && type.equals(sku.optString("type"))) {
                    details.add(sku.toString());
                }
            }
        }
        final Bundle bundle = response(OK, "");
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    public Bundle getBuyIntent(final int apiVersion, final String packageName, final String sku,
                               final String type, final String developerPayload) {
        return buyIntent(sku, type);
    }

    public Bundle getBuyIntentToReplaceSkus(final int apiVersion, final String packageName,
                                            final List<String> oldSkus, final String newSku, final String type,
                                            final String developerPayload) {
        return buyIntent(newSku, type);
    }

    public Bundle getBuyIntentExtraParams(final int apiVersion, final String packageName, final String sku,
                                          final String type, final String developerPayload, final Bundle extraParams) {
        return buyIntent(sku, type);
    }

    /** The purchases of that type made so far, oldest first. */
    public Bundle getPurchaseHistory(final int apiVersion, final String packageName, final String type,
                                     final String continuationToken, final Bundle extraParams) {
        if (!respond() || billingSupported != OK) {
            return response(BILLING_UNAVAILABLE, "Billing is unavailable.");
        }
        final ArrayList<String> data = new ArrayList<>();
        synchronized (this) {
            for (final String purchase : purchases) {
                if (type.equals(productType(productIdOf(purchase)))) {
                    data.add(purchase);
                }
            }
        }
        final Bundle bundle = response(OK, "");
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    // ---- The purchase screen behind a BUY_INTENT ----

    /** Runs the purchase a buy intent stands for; the answer is the screen's result data. */
    public synchronized Intent purchase(final PendingIntent buyIntent) {
        final String sku = pendingPurchases.remove(buyIntent);
        if (sku == null) {
            return new Intent().putExtras(response(ITEM_UNAVAILABLE, "Unknown buy intent."));
        }
        if (purchaseResponse != OK) {
            return new Intent().putExtras(response(purchaseResponse, ""));
        }
        return new Intent().putExtras(buy(sku));
    }

    /**
     * A purchase made outside the app (a code redeemed in the Play Store): recorded, then announced
     * to the app with the PURCHASES_UPDATED broadcast.
     */
    public void redeem(final String sku) {
        final Bundle result;
        synchronized (this) {
            result = buy(sku);
        }
        context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .setPackage(context.getPackageName()).putExtras(result));
    }

    /** Records a purchase of sku; the answer carries it as INAPP_PURCHASE_DATA_LIST. */
    private Bundle buy(final String sku) {
        final String purchase;
        try {
            purchase = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName()).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).put("autoRenewing", true).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        purchases.add(purchase);
        final ArrayList<String> data = new ArrayList<>();
        data.add(purchase);
        final Bundle result = response(OK, "");
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return result;
    }

    private Bundle buyIntent(final String sku, final String type) {
        if (!respond() || billingSupported != OK) {
            return response(BILLING_UNAVAILABLE, "Billing is unavailable.");
        }
        synchronized (this) {
            return buyIntentFor(sku, type);
        }
    }

    private Bundle buyIntentFor(final String sku, final String type) {
        if (!type.equals(productType(sku))) {
            return response(ITEM_UNAVAILABLE, "The item you requested is not available for purchase.");
        }
        final Bundle bundle = response(buyIntentResponse, "");
        if (buyIntentResponse == OK) {
            final PendingIntent intent = PendingIntent.getActivity(context, nextRequestCode++,
                    new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                            .putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE);
            pendingPurchases.put(intent, sku);
            bundle.putParcelable("BUY_INTENT", intent);
        }
        return bundle;
    }

    private String productType(final String sku) {
        for (final JSONObject item : catalogue) {
            if (item.optString("productId").equals(sku)) {
                return item.optString("type");
            }
        }
        return null;
    }

    private static String productIdOf(final String purchase) {
        try {
            return new JSONObject(purchase).optString("productId");
        } catch (JSONException e) {
            return null;
        }
    }

    private static Bundle response(final int responseCode, final String debugMessage) {
        final Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", debugMessage);
        return bundle;
    }

    /** Waits out the scripted delay; false when the caller gave up (its thread was interrupted). */
    private boolean respond() {
        if (responseDelayMillis > 0) {
            try {
                Thread.sleep(responseDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
