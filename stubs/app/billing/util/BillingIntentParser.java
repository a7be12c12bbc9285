// Stand-in for Google Play Billing Library's com.android.billingclient.util.BillingHelper, under the name the library
// internals in app.billing use; the Kotlin caller imports it under the name BillingHelper.
package app.billing.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.billing.BillingStatus;
import app.billing.BillingStatuses;
import app.billing.PurchaseRecord;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Reads the Play service's bundles and intents, and logs for the client. */
public final class BillingIntentParser {
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String DEBUG_MESSAGE = "DEBUG_MESSAGE";

    private BillingIntentParser() {
    }

    public static void logVerbose(final String tag, final String msg) {
        Log.v(tag, msg);
    }

    public static void logWarn(final String tag, final String msg) {
        Log.w(tag, msg);
    }

    /** A bundle without a code means OK; no bundle, or a code that is not an int, means ERROR. */
    public static int getResponseCodeFromBundle(final Bundle bundle, final String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return BillingStatuses.ERROR.getResponseCode();
        }
        final Object code = bundle.get(RESPONSE_CODE);
        if (code == null) {
            logVerbose(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return BillingStatuses.ERROR.getResponseCode();
    }

    public static String getDebugMessageFromBundle(final Bundle bundle, final String tag) {
        final Object message = bundle == null ? null : bundle.get(DEBUG_MESSAGE);
        if (message instanceof String) {
            return (String) message;
        }
        if (message != null) {
            logWarn(tag, "Unexpected type for debug message: " + message.getClass().getName());
        }
        return "";
    }

    /** The result an intent carries in its extras; no intent at all is an ERROR. */
    public static BillingStatus getResult(final Intent intent, final String tag) {
        if (intent == null) {
            logWarn(tag, "Got null intent!");
            return BillingStatuses.ERROR;
        }
        final BillingStatus.Builder builder = BillingStatus.newBuilder();
        builder.responseCode = getResponseCodeFromBundle(intent.getExtras(), tag);
        builder.debugMessage = getDebugMessageFromBundle(intent.getExtras(), tag);
        return builder.build();
    }

    /** The purchases a bundle carries, or null when it carries no purchase list. */
    public static List<PurchaseRecord> getPurchases(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        final List<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null) {
            logWarn("BillingHelper", "Couldn't find a purchase list.");
            return null;
        }
        final List<PurchaseRecord> purchases = new ArrayList<>();
        for (final String json : data) {
            try {
                purchases.add(new PurchaseRecord(json));
            } catch (JSONException e) {
                logWarn("BillingHelper", "Got an exception trying to decode the purchase: " + e);
                return null;
            }
        }
        return purchases;
    }
}
