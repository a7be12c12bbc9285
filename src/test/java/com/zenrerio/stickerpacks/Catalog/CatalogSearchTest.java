/*
 * Robolectric test of the search screen. It covers the popular emoji tags built from the stickers,
 * typed queries that swap the tag area for a result list, and tag taps that fill the query and dim
 * the other tags. It also covers the screen with no tags once the sticker list is empty.
 */
package com.zenrerio.stickerpacks.Catalog;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PackRepository;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrerio.stickerpacks.Catalog.CatalogTestData.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CatalogSearchTest {
    @BeforeClass
    public static void data() {
        init();
    }

    @Test
    public void popularTagsTypedTextAndClearing() {
        MainActivity activity = start();
        activity.selectMenuItem(R.id.Main_Menu_Search);
        View v = screen(activity).getView();
        TagFlowLayout tags = v.findViewById(R.id.id_Search_PopularFlowLayout);
        View popular = v.findViewById(R.id.Search_PopularLay);
        RecyclerView results = v.findViewById(R.id.Search_recyclerview);
        SearchView search = v.findViewById(R.id.Search_SearchView);
        assertEquals(2, tags.getChildCount()); // one tag per emoji, the most used first
        // The dog emoji's one sticker has usingCount 9, above the cat stickers' 5 and 3, even when
        // those are summed to 8, so the dog tag comes first.
        assertEquals(DOG_EMOJI, text(tags.getChildAt(0), R.id.Search_List_Most_Popular_Text).toString());

        search.setQuery("me", false);
        // Results are filtered off the main thread; of Purr, Meow and Woof, only Meow contains
        // "me", hence one row.
        await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.INVISIBLE, popular.getVisibility());

        // Emptying the query must reverse the swap at once, which is why no await precedes these
        // checks.
        search.setQuery("", false);
        assertEquals(View.VISIBLE, popular.getVisibility());
        assertEquals(View.INVISIBLE, results.getVisibility());

        tags.getChildAt(1).performClick(); // the cat emoji: two stickers
        assertEquals(CAT_EMOJI, search.getQuery().toString());
        // The tag not chosen, the dog one at index 0, is dimmed to half alpha; the zero delta
        // demands the exact value.
        assertEquals(0.5f, tags.getChildAt(0).getAlpha(), 0f);
        await(() -> results.getAdapter().getItemCount() == 2);

        search.setQuery("", false);
        // Clearing the query must bring the dimmed tag back to full alpha.
        assertEquals(1f, tags.getChildAt(0).getAlpha(), 0f);

        PackRepository.stickerList.clear(); // no stickers yet: no tags, and clearing the box shows the empty screen
        activity.selectMenuItem(R.id.Main_Menu_Home);
        // Leaving and returning makes a new search fragment, which reads the now empty sticker
        // list.
        activity.selectMenuItem(R.id.Main_Menu_Search);
        View empty = screen(activity).getView();
        assertEquals(0, ((TagFlowLayout) empty.findViewById(R.id.id_Search_PopularFlowLayout)).getChildCount());
        ((SearchView) empty.findViewById(R.id.Search_SearchView)).setQuery("me", false);
        ((SearchView) empty.findViewById(R.id.Search_SearchView)).setQuery("", false);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.Search_PopularLay).getVisibility());
    }
}
