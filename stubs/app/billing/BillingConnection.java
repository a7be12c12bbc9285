// Stand-in for Google Play Billing Library's BillingClientImpl, under the name the library internals in
// app.billing use; the Kotlin caller imports it under the name BillingClientImpl. It talks to the Play service stand-in.
package app.billing;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import app.billing.util.BillingIntentParser;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The client: service calls run on a worker with a timeout, answers are posted to the main
 * thread, purchase outcomes reach the purchases listener through the broadcast receiver
 * (responseHandler) and the result receiver handed to ProxyBillingActivity.
 */
public class BillingConnection extends BillingClient {
    private static final String TAG = "BillingClient";
    private static final long QUERY_TIMEOUT_MILLIS = 30000L;
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    public final Context context;
    public final BillingManager.PurchaseReceiver responseHandler;
    public final boolean pendingPurchases;
    public final String playBillingVersion = "2.0.3";
    /** Set by nothing in this app: 0 means unspecified. */
    public int childDirected;
    public int underAgeOfConsent;
    public volatile boolean subscriptionsSupported;
    public volatile boolean subscriptionsUpdateSupported;
    public volatile boolean extraParamsSupported;
    public volatile boolean subscriptionsV2;
    volatile InAppBillingService service;
    private volatile int state = DISCONNECTED;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        final Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /** Where ProxyBillingActivity sends the purchase screen's answer. */
    public final ResultReceiver resultReceiver = new ResultReceiver(uiHandler) {
        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            final BillingStatus.Builder result = BillingStatus.newBuilder();
            result.responseCode = resultCode;
            result.debugMessage = BillingIntentParser.getDebugMessageFromBundle(resultData, TAG);
            responseHandler.listener.onPurchasesUpdated(result.build(), BillingIntentParser.getPurchases(resultData));
        }
    };

    public BillingConnection(final Context context, final PurchaseUpdateListener listener,
                             final boolean pendingPurchases) {
        this.context = context.getApplicationContext();
        this.responseHandler = new BillingManager(this.context, listener).receiver;
        this.pendingPurchases = pendingPurchases;
    }

    @Override
    public boolean isAvailable() {
        return state == CONNECTED && service != null;
    }

    /**
     * Registers the purchases broadcast receiver, then binds to the Play service: the binding
     * arrives on the main thread, the setup runs on a worker and its result is posted back.
     */
    @Override
    public void startConnection(final BillingClientStateListener listener) {
        if (!responseHandler.registered) {
            final IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(responseHandler, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(responseHandler, filter);
            }
            responseHandler.registered = true;
        }
        // Sets CONNECTING on every call. Play Billing's BillingClientImpl instead answers at once
        // with OK when already connected, and refuses a second start while one is connecting.
        state = CONNECTING;
        // No bindService call is made: the service comes from InAppBillingService.get on the next
        // main-looper turn. The library binds to the Play service and reports BILLING_UNAVAILABLE
        // when none is found.
        uiHandler.post(() -> onServiceConnected(InAppBillingService.get(context), listener));
    }

    private void onServiceConnected(final InAppBillingService connected, final BillingClientStateListener listener) {
        service = connected;
        executeAsync(() -> {
            final String packageName = context.getPackageName();
            int response = BillingResponseCode.BILLING_UNAVAILABLE;
            int subsLevel = 0;
            for (int apiVersion = 9; apiVersion >= 3; apiVersion--) {
                response = connected.isBillingSupported(apiVersion, packageName, SkuType.SUBS);
                if (response == BillingResponseCode.OK) {
                    subsLevel = apiVersion;
                    break;
                }
            }
            subscriptionsSupported = subsLevel >= 3;
            subscriptionsUpdateSupported = subsLevel >= 5;
            int inAppLevel = 0;
            for (int apiVersion = 9; apiVersion >= 3; apiVersion--) {
                response = connected.isBillingSupported(apiVersion, packageName, "inapp");
                if (response == BillingResponseCode.OK) {
                    inAppLevel = apiVersion;
                    break;
                }
            }
            subscriptionsV2 = inAppLevel >= 9;
            extraParamsSupported = inAppLevel >= 6;
            if (inAppLevel < 3) {
                BillingIntentParser.logWarn(TAG, "In-app billing API version 3 is not supported on this device.");
            }
            state = response == BillingResponseCode.OK ? CONNECTED : DISCONNECTED;
            final BillingStatus.Builder result = BillingStatus.newBuilder();
            result.responseCode = response == BillingResponseCode.OK
                    ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE;
            post(() -> listener.onBillingSetupFinished(result.build()));
            return null;
        }, QUERY_TIMEOUT_MILLIS, () -> {
            state = DISCONNECTED;
            listener.onBillingSetupFinished(BillingStatuses.ERROR_TIMEOUT);
        });
    }

    /** Answers on the main thread, asynchronously even when the client is not connected. */
    @Override
    public void querySkuDetailsAsync(final SkuDetailsParams params, final PurchaseQueryListener listener) {
        // When not connected, the answer is posted to the main thread. The library's
        // querySkuDetailsAsync calls the listener synchronously on the caller's thread.
        if (!isAvailable()) {
            post(() -> listener.onPurchasesQueried(BillingStatuses.ERROR_NOT_CONNECTED, null));
            return;
        }
        executeAsync(new QueryPurchasesTask(this, params.getSkuType(), params.getSkusList(), listener),
                QUERY_TIMEOUT_MILLIS, new ErrorNotifier(this, listener));
    }

    @Override
    public void queryPurchaseHistoryAsync(final String skuType, final HistoryListener listener) {
        if (!isAvailable()) {
            post(() -> listener.onHistory(BillingStatuses.ERROR_NOT_CONNECTED, null));
            return;
        }
        executeAsync(new QueryTask(this, skuType, listener), QUERY_TIMEOUT_MILLIS, new NotifyTask(this, listener));
    }

    /** Runs callable on a worker; past 95% of maxTimeout it is cancelled and onTimeout runs on the main thread. */
    public <T> Future<T> executeAsync(final Callable<T> callable, final long maxTimeout, final Runnable onTimeout) {
        final Future<T> task = executor.submit(callable);
        uiHandler.postDelayed(() -> {
            if (!task.isDone() && !task.isCancelled()) {
                task.cancel(true);
                BillingIntentParser.logWarn(TAG, "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, (long) (0.95 * maxTimeout));
        return task;
    }

    /** Posts to the main thread, unless the calling worker was cancelled. */
    public void post(final Runnable runnable) {
        if (Thread.interrupted()) {
            return;
        }
        uiHandler.post(runnable);
    }

    /** Reports a purchase flow that failed before it started. */
    public void dispatchResult(final BillingStatus result) {
        responseHandler.listener.onPurchasesUpdated(result, null);
    }

    public PurchaseItem.QueryResult queryPurchaseItems(final String skuType, final List<String> skus) {
        final Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        final Bundle answer = service.getSkuDetails(3, context.getPackageName(), skuType, query);
        final int code = BillingIntentParser.getResponseCodeFromBundle(answer, TAG);
        final String message = BillingIntentParser.getDebugMessageFromBundle(answer, TAG);
        final List<String> details = answer == null ? null : answer.getStringArrayList("DETAILS_LIST");
        if (code != BillingResponseCode.OK || details == null) {
            return new PurchaseItem.QueryResult(code == BillingResponseCode.OK ? BillingResponseCode.ERROR : code,
                    message, null);
        }
        final List<PurchaseItem> items = new ArrayList<>();
        for (final String json : details) {
            try {
                items.add(new PurchaseItem(json));
            } catch (JSONException e) {
                return new PurchaseItem.QueryResult(BillingResponseCode.ERROR, "Error trying to decode SkuDetails.",
                        null);
            }
        }
        return new PurchaseItem.QueryResult(BillingResponseCode.OK, message, items);
    }

    public HistoryResult queryHistory(final String skuType) {
        final Bundle extraParams = new Bundle();
        extraParams.putString("playBillingLibraryVersion", playBillingVersion);
        final Bundle answer = service.getPurchaseHistory(6, context.getPackageName(), skuType, null, extraParams);
        final BillingStatus.Builder status = BillingStatus.newBuilder();
        status.responseCode = BillingIntentParser.getResponseCodeFromBundle(answer, TAG);
        status.debugMessage = BillingIntentParser.getDebugMessageFromBundle(answer, TAG);
        if (status.responseCode != BillingResponseCode.OK) {
            return new HistoryResult(status.build(), null);
        }
        final List<PurchaseRecord> records = BillingIntentParser.getPurchases(answer);
        return records == null ? new HistoryResult(BillingStatuses.ERROR, null) : new HistoryResult(status.build(), records);
    }

    /** The answer of a purchase history query. */
    public static final class HistoryResult {
        public final BillingStatus status;
        public final List<PurchaseRecord> records;

        HistoryResult(final BillingStatus status, final List<PurchaseRecord> records) {
            this.status = status;
            this.records = records;
        }
    }
}
