package com.zenrerio.stickerpacks.Catalog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.StickerPackAllFragment;
import app.ui.trending.TrendingFragment;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrerio.stickerpacks.Catalog.CatalogTestData.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CatalogCatalogueTest {
    @BeforeClass
    public static void data() {
        init();
    }

    @Test
    public void showsFeaturedTrendingAndAllPacksWithPremiumMarker() {
        MainActivity activity = start();
        Catalog catalog = (Catalog) screen(activity);
        assertEquals(2, catalog.pagerAdapter.getCount());
        RecyclerView trending = activity.findViewById(R.id.Catalog_TrendingRecyclerView);
        RecyclerView all = activity.findViewById(R.id.Catalog_AllStickersRecyclerView);
        assertEquals(3, trending.getAdapter().getItemCount());
        assertEquals(3, all.getAdapter().getItemCount());
        await(() -> catalog.headProgress.getVisibility() == View.INVISIBLE
                && catalog.trendingProgress.getVisibility() == View.INVISIBLE
                && row(all, 1).findViewById(R.id.Packs_List_Marker).getVisibility() == View.VISIBLE);
        assertEquals("PREMIUM", text(row(all, 1), R.id.Packs_List_Marker).toString());
        assertEquals(View.INVISIBLE, row(all, 0).findViewById(R.id.Packs_List_Marker).getVisibility());

        activity.findViewById(R.id.CatalogPage_Img).performClick();
        assertEquals("cats", ((StickerPackFragment) screen(activity)).packName);
    }

    @Test
    public void autoSlidesFiveSecondsAfterTheLastSwipe() throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e); // the ticker's thread
        MainActivity activity = start();
        for (int i = 0; i < 3; i++) { // the catalogue shown again and again: one ticker each time
            activity.selectMenuItem(R.id.Main_Menu_Home);
            screen(activity);
        }
        Catalog catalog = (Catalog) screen(activity);
        idle();
        int swipedTo = 1 - catalog.pager.getCurrentItem(); // the slide may have begun while starting
        catalog.pager.setCurrentItem(swipedTo, false); // a swipe restarts the 5 s count
        long swiped = System.currentTimeMillis();
        Thread.sleep(3500);
        idle();
        assertEquals(swipedTo, catalog.pager.getCurrentItem());
        Thread.sleep(swiped + 5600 - System.currentTimeMillis());
        idle();
        assertEquals(1 - swipedTo, catalog.pager.getCurrentItem()); // the next page; the last rolls over
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
    }

    @Test
    public void packTapAndSeeAllLinksOpenTheirScreens() {
        MainActivity activity = start();
        screen(activity);
        row(activity.findViewById(R.id.Catalog_AllStickersRecyclerView), 1).performClick();
        assertEquals("dogs", ((StickerPackFragment) screen(activity)).packName);

        activity.onBackPressed();
        screen(activity);
        activity.findViewById(R.id.Catalog_TrendingSeeAll).performClick();
        assertTrue(screen(activity) instanceof TrendingFragment);

        activity.onBackPressed();
        screen(activity);
        activity.findViewById(R.id.Catalog_AllStickersSeeAll).performClick();
        assertTrue(screen(activity) instanceof StickerPackAllFragment);
        row(activity.findViewById(R.id.AllStickers_RecyclerView), 2).performClick();
        assertEquals("birds", ((StickerPackFragment) screen(activity)).packName);
    }
}
