/*
 * Robolectric tests of MainActivity's navigation. They cover bottom menu items swapping the
 * fragment in Main_Container, and openFragment route names, where a screen with two names is
 * reached by both, each opening its fragment with the "key" argument passed through. They also
 * cover onPair for search, catalogue and pack, the toolbar back arrow, a registered back-button
 * listener taking the back press, and the status text shown through the repository's status
 * callback.
 */
package com.zenrerio.stickerpacks.Main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.StickerPackAllFragment;
import app.dialog.PackRepository;
import app.favorites.Favorites;
import app.search.SearchFragment;
import app.settings.ContactFragment;
import app.settings.SettingsFragment;
import app.settings.SubscriptionFragment;
import app.ui.guide.KeyboardGuideFragment;
import app.ui.info.InfoFragment;
import app.ui.shop.ShopFragment;
import app.ui.trending.TrendingFragment;

import com.zenrerio.stickerpacks.Catalog.Catalog;
import com.zenrerio.stickerpacks.Catalog.StickerPackFragment;
import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrerio.stickerpacks.Main.MainTestSupport.key;
import static com.zenrerio.stickerpacks.Main.MainTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {
    @BeforeClass
    public static void data() {
        MainTestSupport.init();
    }

    @Test
    public void bottomMenuShowsEachScreen() {
        MainActivity activity = MainTestSupport.start();
        assertTrue(screen(activity) instanceof Catalog);
        // The items end on Home, so the loop also checks that the catalogue comes back after the
        // other screens.
        int[] items = {R.id.Main_Menu_Search, R.id.Main_Menu_Favorites, R.id.Main_Menu_Shop, R.id.Main_Menu_Settings, R.id.Main_Menu_Home};
        Class<?>[] screens = {SearchFragment.class, Favorites.class, ShopFragment.class, SettingsFragment.class, Catalog.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(screens[i], screen(activity).getClass());
        }
    }

    @Test
    public void everyScreenNameOpensItsScreenWithItsArgument() {
        MainActivity activity = MainTestSupport.start();
        // Pairs of route name and expected fragment class; several screens are reached under two
        // names.
        Object[][] routes = {
                {"Pack", StickerPackFragment.class}, {"pack", StickerPackFragment.class},
                {"AllPacks", StickerPackAllFragment.class}, {"Trending", TrendingFragment.class},
                {"Merch", ShopFragment.class}, {"url", ShopFragment.class},
                {"Subscription", SubscriptionFragment.class}, {"premium", SubscriptionFragment.class},
                {"Contact", ContactFragment.class}, {"KeyboardExtention", KeyboardGuideFragment.class},
                {"Terms", InfoFragment.class}, {"AboutUs", InfoFragment.class}};
        for (Object[] route : routes) {
            // The two shop routes get a URL-shaped value; every other route gets the pack name
            // cats.
            String value = route[0].equals("Merch") || route[0].equals("url") ? "http://127.0.0.1/x" : "cats";
            activity.openFragment((String) route[0], key(value));
            Fragment shown = screen(activity);
            // The route name is the assertion message, so a failure names the route that broke.
            assertEquals(route[0] + "", route[1], shown.getClass());
            // requireArguments throws when no bundle was set, so each screen must have received
            // the arguments.
            assertEquals(value, shown.requireArguments().getString("key"));
        }
        activity.onPair("Search", "");
        assertTrue(screen(activity) instanceof SearchFragment);
        // Besides showing the catalogue, this route must reset the bottom menu selection to Home,
        // as checked below.
        activity.onPair("Catalog", "");
        assertTrue(screen(activity) instanceof Catalog);
        assertEquals(R.id.Main_Menu_Home, activity.getBottomMenu().getSelectedItemId());
    }

    @Test
    public void toolbarBackArrowReturnsToThePreviousScreen() {
        MainActivity activity = MainTestSupport.start();
        // onPair with Pack and cats must open the cats page, which the Cats caption confirms.
        activity.onPair("Pack", "cats");
        Fragment pack = screen(activity);
        assertEquals("Cats", ((TextView) pack.requireView().findViewById(R.id.Toolbar_Caption)).getText().toString());
        // The Toolbar_left button must pop back to the catalogue.
        pack.requireView().findViewById(R.id.Toolbar_left).performClick();
        assertTrue(screen(activity) instanceof Catalog);
    }

    @Test
    public void backGoesToAnOpenPopupAndStatusTextsShow() {
        MainActivity activity = MainTestSupport.start();
        activity.openFragment("Terms", new Bundle());
        final int[] backs = {0};
        // The listener counts presses; while it is set, the back press reaches the listener and
        // the Terms screen stays.
        activity.setBackButtonListener(() -> backs[0]++);
        activity.onBackPressed();
        assertEquals(1, backs[0]);
        assertTrue(screen(activity) instanceof InfoFragment);
        // Once the listener is removed, back falls through to normal navigation and returns to the
        // catalogue.
        activity.removeBackButtonListener();
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof Catalog);

        ((MainActivity.StatusCallback) PackRepository.StickerManager.getCallback()).showStatus("Updated");
        TextView status = activity.findViewById(R.id.Main_Status);
        assertEquals("Updated", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
        // AppHelper must report this activity as the current one.
        assertSame(activity, app.dialog.AppHelper.INSTANCE.currentActivity());
    }
}
