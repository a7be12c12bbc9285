/*
 * Robolectric tests of the catalogue home screen on the pack data that CatalogTestData writes.
 * They cover the featured pager, the trending and all-packs lists with the premium marker, the
 * pager's timed auto-slide, and the taps that open a pack, the trending list and the full pack
 * list. Each test builds a fresh MainActivity with start(). screen() settles the main looper
 * before it reads the fragment in Main_Container, so every assertion sees transactions that have
 * already been committed.
 */
package com.zenrerio.stickerpacks.Catalog;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.StickerPackAllFragment;
import app.dialog.PackRepository;
import app.ui.trending.TrendingFragment;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static com.zenrerio.stickerpacks.Catalog.CatalogTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
        // Two pages, because only cats and dogs carry isFeatured; birds has no such flag.
        assertEquals(2, catalog.pagerAdapter.getCount());
        RecyclerView trending = activity.findViewById(R.id.Catalog_TrendingRecyclerView);
        RecyclerView all = activity.findViewById(R.id.Catalog_AllStickersRecyclerView);
        // Both lists show all three packs of the data file.
        assertEquals(3, trending.getAdapter().getItemCount());
        assertEquals(3, all.getAdapter().getItemCount());
        // Images and progress bars settle on background work, so await polls until both spinners
        // are hidden and the second row's marker is shown.
        await(() -> catalog.headProgress.getVisibility() == View.INVISIBLE
                && catalog.trendingProgress.getVisibility() == View.INVISIBLE
                && row(all, 1).findViewById(R.id.Packs_List_Marker).getVisibility() == View.VISIBLE);
        // Row 1 is dogs, the only pack with isPremium; row 0 is cats, which has no premium flag,
        // so its marker stays hidden.
        assertEquals("PREMIUM", text(row(all, 1), R.id.Packs_List_Marker).toString());
        assertEquals(View.INVISIBLE, row(all, 0).findViewById(R.id.Packs_List_Marker).getVisibility());

        // The pager starts on page 0, the featuredOrder 1 pack, so tapping its image opens cats.
        activity.findViewById(R.id.CatalogPage_Img).performClick();
        assertEquals("cats", ((StickerPackFragment) screen(activity)).packName);
    }

    @Test
    public void autoSlidesFiveSecondsAfterTheLastSwipeAndRollsOverFromTheLastPage() {
        MainActivity activity = start();
        for (int i = 0; i < 3; i++) { // the catalogue shown again and again: one ticker each time
            activity.selectMenuItem(R.id.Main_Menu_Home);
            screen(activity);
        }
        // With the two featured packs appended twice after the original two, the pager count
        // reaches the six checked below.
        ArrayList<PackRepository.StickerPack> featured = new ArrayList<>();
        PackRepository.loadPacks(featured, true);
        PackRepository.packList.addAll(featured);
        PackRepository.packList.addAll(featured); // six featured pages, more than the pager keeps attached
        activity.openFragment("Pack", key("cats")); // and back at once: the same catalogue makes its view again
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Catalog catalog = (Catalog) activity.getSupportFragmentManager().findFragmentById(R.id.Main_Container);
        assertEquals(6, catalog.pagerAdapter.getCount());
        clock(1500);
        catalog.pager.setCurrentItem(5, false); // a swipe to the last page restarts the 5 s count
        // Timeline: the swipe lands at 1500 ms. After 3500 ms more, 5000 ms have passed since the
        // start but only 3500 ms since the swipe, so a timer that ignored the swipe would already
        // have moved the page. A further 1600 ms puts the swipe 5100 ms back, past the 5 s mark,
        // so the slide fires.
        clock(3500);
        assertEquals(5, catalog.pager.getCurrentItem()); // no earlier view's ticker slides it
        clock(1600);
        assertEquals(0, catalog.pager.getCurrentItem()); // the last page rolls over to the first
    }

    /**
     * Moves the main looper's fake clock forward with no real sleep and runs only the tasks due
     * within that span, so delayed slides fire at exact times.
     */
    private static void clock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void packTapAndSeeAllLinksOpenTheirScreens() {
        MainActivity activity = start();
        screen(activity);
        // Row 1 of the all-packs list is dogs, the order 2 pack.
        row(activity.findViewById(R.id.Catalog_AllStickersRecyclerView), 1).performClick();
        assertEquals("dogs", ((StickerPackFragment) screen(activity)).packName);

        activity.onBackPressed();
        // After each back press, screen() lets the catalogue rebuild before the next link is
        // looked up.
        screen(activity);
        activity.findViewById(R.id.Catalog_TrendingSeeAll).performClick();
        assertTrue(screen(activity) instanceof TrendingFragment);

        activity.onBackPressed();
        screen(activity);
        activity.findViewById(R.id.Catalog_AllStickersSeeAll).performClick();
        assertTrue(screen(activity) instanceof StickerPackAllFragment);
        // Row 2 of the full list is birds, the order 3 pack.
        row(activity.findViewById(R.id.AllStickers_RecyclerView), 2).performClick();
        assertEquals("birds", ((StickerPackFragment) screen(activity)).packName);
    }
}
