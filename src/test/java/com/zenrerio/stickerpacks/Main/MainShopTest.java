/*
 * Robolectric tests of the shop screen, a WebView opened from MainActivity's Shop menu item and
 * first loaded with the LinkShop address. Through ShadowWebView the tests check the toolbar: Back
 * calls goBack only when there is history, Home reloads LinkShop, and the address text ignores
 * sub-resource loads. They also check that tapping the address starts a view intent, and that a
 * load error brings up a connection-error view whose retry reloads LinkShop. browser registers
 * fake https-handling activities in the shadow package manager so that intent resolution can
 * succeed.
 */
package com.zenrerio.stickerpacks.Main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static com.zenrerio.stickerpacks.Main.MainTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainShopTest {
    @BeforeClass
    public static void data() {
        MainTestSupport.init();
    }

    /**
     * Opens the shop and idles 500 ms so the fragment's view exists before Shop_WebView is looked
     * up.
     */
    private static WebView shop(MainActivity activity) {
        activity.findViewById(R.id.Main_Menu_Shop).performClick();
        idle();
        return activity.findViewById(R.id.Shop_WebView);
    }

    /**
     * Registers an activity named after the package plus .Browser that answers ACTION_VIEW with
     * the default category for https, as a browser would. addActivityIfNotPresent lets the same
     * package be registered again without duplicating the activity.
     */
    private static void browser(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Browser");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void shopLoadsAndBackAndHomeWork() {
        MainActivity activity = MainTestSupport.start();
        WebView web = shop(activity);
        String home = activity.getString(R.string.LinkShop);
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        ShadowWebView shadow = shadowOf(web);
        activity.findViewById(R.id.Shop_Menu_Back).performClick();
        // With an empty history, Back must not call goBack.
        assertEquals(0, shadow.getGoBackInvocations());
        // Two history entries let the shadow go back, so the next Back calls goBack exactly once.
        shadow.pushEntryToHistory(home);
        shadow.pushEntryToHistory("https://shop.example.com/products/1");
        activity.findViewById(R.id.Shop_Menu_Back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        // Another page is loaded first, so Home's reload of LinkShop shows up as a change in the
        // last loaded URL.
        web.loadUrl("https://shop.example.com/cart");
        activity.findViewById(R.id.Shop_Menu_Home).performClick();
        assertEquals(home, shadowOf(web).getLastLoadedUrl());

        TextView address = activity.findViewById(R.id.Shop_Menu_URL);
        // A resource load must not replace the shown address, which still holds the page URL set
        // by Home.
        shadow.getWebViewClient().onLoadResource(web, "https://shop.example.com/style.css");
        assertEquals(home, address.getText().toString());
        // With the shadow's original URL set to null, the same resource load must still leave the
        // address unchanged.
        ReflectionHelpers.setField(shadow, "originalUrl", null); // a resource before the first page commits
        shadow.getWebViewClient().onLoadResource(web, "https://shop.example.com/style.css");
        assertEquals(home, address.getText().toString());
    }

    @Test
    public void addressOpensInChromeOrElseAnyBrowserWithTheToast() {
        MainActivity activity = MainTestSupport.start();
        shop(activity);
        // With checkActivities on, startActivity throws for an intent that no registered activity
        // resolves, so the fake browser is what lets the view intent start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        browser("org.example.browser");
        activity.findViewById(R.id.Shop_Menu_URL).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Without Chrome the intent carries no package, so any browser may take it, and the app
        // shows the ErrorChromeNotFound toast.
        assertNull(opened.getPackage());
        assertEquals(activity.getString(R.string.LinkShop), opened.getDataString());
        assertEquals(activity.getString(R.string.ErrorChromeNotFound), ShadowToast.getTextOfLatestToast());

        browser("com.android.chrome");
        activity.findViewById(R.id.Shop_Menu_URL).performClick();
        assertEquals("com.android.chrome", shadowOf(activity).getNextStartedActivity().getPackage());
        // Still one toast in total: once Chrome is registered the intent targets
        // com.android.chrome and no second toast is shown.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void loadErrorShowsTheErrorScreenWhoseRetryReloadsHome() {
        MainActivity activity = MainTestSupport.start();
        WebView web = shop(activity);
        web.loadUrl("https://shop.example.com/products/2");
        ShadowWebView shadow = shadowOf(web);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page just loaded. idle then lets
        // the error view appear.
        shadow.getWebViewClient().onReceivedError(web, -2, "offline", web.getUrl());
        idle();
        // The retry button is looked up inside Shop_MainLay, where the error view is shown.
        activity.findViewById(R.id.Shop_MainLay).findViewById(R.id.Error_Connection_Button).performClick();
        assertEquals(activity.getString(R.string.LinkShop), shadow.getLastLoadedUrl());
    }
}
