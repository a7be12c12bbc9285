/*
 * Drives MainActivity under Robolectric as a user would, checking the subscription screen and the
 * premium flag. A class-level setup writes one data file with a premium pack and a popup banner
 * tied to an offer product. Each test may first script InAppBillingService (SKUs, responses,
 * delays) and then calls start, which marks onboarding done and builds the activity. Billing
 * answers arrive from other threads, so await alternates sleeping with idling the main looper
 * until a condition holds. The flag is read from the first ToggleModel row in Realm, and the
 * purchase test also checks preferences, the info table, the keyboard and the pack screen.
 */
package app.billing;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BillingManager;
import app.dialog.InfoDbHelper;
import app.dialog.PremiumRepository;
import app.dialog.PurchaseDialog;
import app.model.ToggleModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;
import com.zenrerio.stickerpacks.Catalog.Catalog;
import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;
import com.zenrerio.stickerpacks.Service.MyInputMethodService;

import io.realm.Realm;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The subscription screen as a user opens it, with the Play billing stand-in unpaid or scripted. */
@RunWith(RobolectricTestRunner.class)
public class BillingSubscriptionTest {
    /**
     * Product ids: WEEK and MONTH are the first two price rows, OFFER is only the banner's
     * purchaseId, and STORE is scripted after start so no screen ever loads it.
     */
    private static final String WEEK = "com.zenrerio.stickerpacks.week";
    private static final String MONTH = "com.zenrerio.stickerpacks.month";
    private static final String OFFER = "com.zenrerio.stickerpacks.offer";
    private static final String STORE = "com.zenrerio.stickerpacks.store";

    /**
     * Runs once before any test, so every test starts from the same data: pack cats has isPremium
     * true (used by premiumLabel), and banner sale is a popup with action premium naming OFFER.
     */
    @BeforeClass
    public static void data() throws Exception {
        File data = File.createTempFile("billing-data", ".json");
        // The temp file is removed when the JVM exits, not after each test.
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"packs\":{\"cats\":{\"name\":\"Cats\",\"author\":\"A\",\"order\":1,\"isPremium\":true,"
                + "\"theme\":{},\"card\":{}}},\"stickers\":{},"
                + "\"banners\":{\"sale\":{\"action\":\"premium\",\"purchaseId\":\"" + OFFER + "\",\"displayType\":\"popup\","
                + "\"orientation\":\"vertical\",\"headerText\":\"Sale\",\"headerColor\":\"#000000\",\"mainText\":\"Sale\","
                + "\"buttonText\":\"Go\",\"buttonBackgroundColor\":\"#000000\",\"buttonTextColor\":\"#FFFFFF\","
                + "\"closeButtonColor\":\"#000000\"}}}").getBytes("UTF-8"));
        System.setProperty("stickers.data", data.getPath());
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests that script this object do so before start, so the billing client meets the script
     * when it connects; the first test leaves it unscripted and asserts the unconnected behaviour.
     */
    private final InAppBillingService play = InAppBillingService.get(app);

    /** Play with billing available and four subscriptions on sale (the offer is a banner's). */
    private void scriptSkus() {
        play.setBillingSupported(0);
        play.addSku(WEEK, "subs", "$0.99", "1 Week Premium");
        play.addSku(MONTH, "subs", "$2.99", "1 Month Premium");
        // Added third, so its price is expected in row 2; OFFER is scripted but never becomes a
        // fourth row.
        play.addSku("com.zenrerio.stickerpacks.year", "subs", "$19.99", "1 Year Premium");
        play.addSku(OFFER, "subs", "$1.49", "1 Month Premium offer");
    }

    private MainActivity start() {
        // Without firstOpen = 1, MainActivity.onCreate starts SplashActivity and finishes with no
        // layout; commit writes synchronously, so the value is stored before onCreate reads it.
        app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).edit()
                .putInt(app.getString(R.string.firstOpen), 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the posted fragment transaction of the home screen and the banner popup run before
        // the test looks at views.
        idle(500);
        return activity;
    }

    /** Settings, then its subscription row, as a user taps them. */
    private View openSubscription(MainActivity activity) {
        // Selecting a menu item pops the whole back stack, so a Pack screen opened earlier by
        // premiumLabel does not stay underneath.
        activity.selectMenuItem(R.id.Main_Menu_Settings);
        idle(500);
        RecyclerView settings = activity.findViewById(R.id.Settings_RecyclerView);
        // Position 3 is taken as the subscription row; a change in the settings list order breaks
        // every test that goes through this helper.
        settings.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(500);
        return screen(activity).getView();
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.Main_Container);
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock by the span and runs the tasks that fall due
        // within it, including postDelayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs main-thread work until the workers' answers have arrived. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms sleep plus 10 ms of looper time, about 5 s of each; if done
        // still fails, the assertTrue below fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(View screen, int position) {
        RecyclerView prices = screen.findViewById(R.id.Subscription_Bottom_Sheet_RecyclerView);
        return prices.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String price(View screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.Subscription_Price_Value)).getText().toString();
    }

    private static int rows(View screen) {
        RecyclerView prices = screen.findViewById(R.id.Subscription_Bottom_Sheet_RecyclerView);
        // getChildCount counts laid-out row views, not adapter items; it equals the row count only
        // while every row fits on screen.
        return prices.getChildCount();
    }

    private static boolean premium() {
        // Reads the first ToggleModel row of the default Realm on the test thread.
        return Realm.getDefaultInstance().where(ToggleModel.class).findFirst().isPremium();
    }

    private static Intent purchaseBroadcast(int code, String sku, int state) {
        ArrayList<String> data = new ArrayList<>();
        // One purchase record in JSON carrying the product id and state, with a fixed token; the
        // code goes into RESPONSE_CODE.
        data.add("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t\"}");
        return new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", code)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data);
    }

    @Test
    public void unpaidShowsIntroductionAndEmptyPricesAndBuyingChangesNothing() throws Exception {
        View screen = openSubscription(start());
        RecyclerView intro = screen.findViewById(R.id.Subscription_RecyclerView);
        assertEquals(5, intro.getAdapter().getItemCount());
        // The three price rows appear even with Play unscripted, but their prices stay empty, as
        // the loop below asserts.
        await(() -> rows(screen) == 3);
        View scroller = screen.findViewById(R.id.Subscription_RecyclerView_Scroller);
        for (int i = 0; i < 5; i++) {
            // Five taps on the scroller must end with item 4, the last of the five introduction
            // items, first visible.
            scroller.performClick();
        }
        idle(500);
        assertEquals(4, ((LinearLayoutManager) intro.getLayoutManager()).findFirstVisibleItemPosition());
        for (int i = 0; i < 3; i++) {
            assertEquals("", price(screen, i));
        }
        row(screen, 1).findViewById(R.id.Subscription_Price_Buy).performClick();
        // With no connection, buying shows BillingNotConnected and premium stays off.
        assertEquals(app.getString(R.string.BillingNotConnected), ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
    }

    @Test
    public void scriptedSkusFillWeekMonthYearAndTheBannersIdIsQueried() throws Exception {
        scriptSkus();
        MainActivity activity = start();
        // Waits for the connection before tapping the banner, so the opened screen can query the
        // scripted SKUs.
        await(() -> BillingManager.INSTANCE.getBillingClient().isAvailable());
        // Dialog_Button is the button of the sale banner popup shown at start; the next lines read
        // price rows from the screen it opens.
        activity.findViewById(R.id.Dialog_Button).performClick();
        idle(500);
        View screen = screen(activity).getView();
        await(() -> price(screen, 0).length() > 0);
        assertEquals("$0.99", price(screen, 0));
        assertEquals("$2.99", price(screen, 1));
        assertEquals("$19.99", price(screen, 2));
        // The offer is never a row, yet its description is known, so its id was queried because
        // the banner names it.
        assertEquals("1 Month Premium offer", BillingManager.INSTANCE.getProductDescriptions().get(OFFER));
    }

    @Test
    public void scriptedPurchaseMakesThePremiumFlagSetEverywhere() throws Exception {
        scriptSkus();
        play.setBuyIntentResponse(0);
        // Both the buy intent and the purchase are scripted to answer 0; the next test scripts
        // only the buy intent and gets no premium.
        play.setPurchaseResponse(0);
        MainActivity activity = start();
        await(() -> BillingManager.INSTANCE.getBillingClient().isAvailable());
        assertEquals(View.VISIBLE, premiumLabel(activity));
        View screen = openSubscription(activity);
        await(() -> price(screen, 1).length() > 0);
        row(screen, 1).findViewById(R.id.Subscription_Price_Buy).performClick();
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds ProxyBillingActivity
        // from the recorded intent to run the purchase.
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        idle(100);
        assertTrue(premium());
        // Premium must also reach the premium key in shared preferences and row 1 of the info
        // table, not only Realm.
        assertTrue(app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).getBoolean("premium", false));
        try (InfoDbHelper db = new InfoDbHelper(app);
             Cursor info = db.getReadableDatabase().rawQuery("SELECT premium FROM info WHERE _id=1", null)) {
            assertTrue(info.moveToFirst() && info.getInt(0) == 1);
        }
        // A keyboard created after the purchase must build its view containing
        // keyboard_recyclers_layout.
        View keyboard = Robolectric.buildService(MyInputMethodService.class).create().get().onCreateInputView();
        assertTrue(keyboard.findViewById(R.id.keyboard_recyclers_layout) != null);
        assertNotEquals(View.VISIBLE, premiumLabel(activity));
    }

    /** The PREMIUM label of the premium pack's screen, opened as the catalogue opens it. */
    private static int premiumLabel(MainActivity activity) {
        // Passes the same bundle shape that MainActivity.onPair builds for a catalogue tap.
        activity.openFragment("Pack", key("cats"));
        idle(500);
        return screen(activity).getView().findViewById(R.id.StickerPack_Premium).getVisibility();
    }

    private static android.os.Bundle key(String value) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("key", value);
        return bundle;
    }

    @Test
    public void cancelledOrFailedPurchaseLeavesPremiumOff() throws Exception {
        scriptSkus();
        play.setBuyIntentResponse(0);
        MainActivity activity = start();
        await(() -> BillingManager.INSTANCE.getBillingClient().isAvailable());
        View screen = openSubscription(activity);
        await(() -> price(screen, 0).length() > 0);
        row(screen, 0).findViewById(R.id.Subscription_Price_Buy).performClick();
        // No purchase response was scripted here, so the proxy activity finishes without setting
        // premium.
        Robolectric.buildActivity(ProxyBillingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle(100);
        assertFalse(premium());
        // The second tap gets ERROR for the buy intent, and the screen answers with the
        // BillingPurchaseFailed toast.
        play.setBuyIntentResponse(BillingClient.BillingResponseCode.ERROR);
        row(screen, 0).findViewById(R.id.Subscription_Price_Buy).performClick();
        idle(100);
        assertEquals(app.getString(R.string.BillingPurchaseFailed), ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
    }

    @Test
    public void broadcastPurchaseIsHandedToTheListenerAndHistoryDeliversOrTimesOut() throws Exception {
        scriptSkus();
        start(); // the user never opens the subscription screen, and no screen has loaded this product
        await(() -> BillingManager.INSTANCE.getBillingClient().isAvailable());
        play.addSku(STORE, "subs", "$4.99", "1 Month Premium in the store");
        // The purchase is added after connection and redeemed with no screen involved, and premium
        // is still set.
        play.redeem(STORE);
        idle(100);
        assertTrue(premium());

        List<Object> answer = new ArrayList<>();
        // The lambda records status then records, so two entries mean one complete answer.
        HistoryListener history = new PurchaseDialog.HistoryCallback((status, records) -> {
            answer.add(status);
            answer.add(records);
            return Unit.INSTANCE;
        });
        BillingManager.INSTANCE.getBillingClient().queryPurchaseHistoryAsync("subs", history);
        await(() -> answer.size() == 2);
        assertEquals(STORE, ((List<PurchaseRecord>) answer.get(1)).get(0).getSku());
        answer.clear();
        // With a 60 s response delay and only 30 s of looper time, the ERROR status and empty list
        // show that the history query times out within those 30 s.
        play.setResponseDelay(60000);
        BillingManager.INSTANCE.getBillingClient().queryPurchaseHistoryAsync("subs", history);
        idle(30000);
        assertEquals(BillingStatuses.ERROR, answer.get(0));
        assertTrue(((List<?>) answer.get(1)).isEmpty());
    }

    @Test
    public void pendingOrFailedPurchasesNeverChangePremium() throws Exception {
        scriptSkus();
        MainActivity activity = start();
        await(() -> BillingManager.INSTANCE.getBillingClient().isAvailable());
        View screen = openSubscription(activity);
        await(() -> price(screen, 1).length() > 0);
        // Response code 0 with state 4 leaves premium off.
        app.sendBroadcast(purchaseBroadcast(0, MONTH, 4));
        idle(100);
        assertFalse(premium());
        PremiumRepository.instance.setPremium(true);
        // With premium set just before, an ERROR broadcast with state 0 leaves it on.
        app.sendBroadcast(purchaseBroadcast(BillingClient.BillingResponseCode.ERROR, MONTH, 0));
        idle(100);
        assertTrue(premium());
    }

    @Test
    public void premiumUserSeesTheExistingSubscription() throws Exception {
        MainActivity activity = start();
        // Premium is set before the screen opens and with nothing scripted, so the welcome button
        // is shown; tapping it copies its own text to the clipboard.
        PremiumRepository.instance.setPremium(true);
        View screen = openSubscription(activity);
        TextView coupon = screen.findViewById(R.id.Subscription_Welcome_Btn);
        coupon.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(coupon.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.Subscription_Catalog).performClick();
        idle(500);
        assertTrue(screen(activity) instanceof Catalog);
    }
}
