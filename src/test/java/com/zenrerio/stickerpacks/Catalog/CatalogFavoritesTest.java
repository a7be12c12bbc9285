/*
 * Robolectric tests of the favourites screen reached through the bottom menu. With nothing
 * starred, they check the placeholder and its two buttons, one leading to search and one back to
 * the catalogue. After the dogs pack is starred on its own page, they check a one-row list whose
 * row reopens that pack.
 */
package com.zenrerio.stickerpacks.Catalog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchFragment;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrerio.stickerpacks.Catalog.CatalogTestData.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CatalogFavoritesTest {
    @BeforeClass
    public static void data() {
        init();
    }

    /**
     * Selects the menu item, settles, and returns the view of whichever fragment now fills
     * Main_Container.
     */
    private static View favorites(MainActivity activity) {
        activity.selectMenuItem(R.id.Main_Menu_Favorites);
        return screen(activity).getView();
    }

    @Test
    public void withoutFavoritesThePlaceholderLeadsToCatalogAndSearch() {
        MainActivity activity = start();
        View v = favorites(activity);
        assertEquals(View.VISIBLE, v.findViewById(R.id.Favorites_NothingLay).getVisibility());
        // The visible placeholder goes with an empty list.
        assertEquals(0, ((RecyclerView) v.findViewById(R.id.Favorites_RecyclerView)).getAdapter().getItemCount());
        v.findViewById(R.id.Favorites_Btn2).performClick();
        assertTrue(screen(activity) instanceof SearchFragment);

        // Btn1 must return to the catalogue and also move the bottom menu selection to Home, not
        // just swap the fragment.
        favorites(activity).findViewById(R.id.Favorites_Btn1).performClick();
        assertTrue(screen(activity) instanceof Catalog);
        assertEquals(R.id.Main_Menu_Home, activity.bottomMenu.getSelectedItemId());
    }

    @Test
    public void aStarredPackIsListedAndOpens() {
        MainActivity activity = start();
        activity.openFragment("Pack", key("dogs"));
        // Tapping the star on the dogs page is what puts dogs into the list counted below.
        screen(activity).getView().findViewById(R.id.StickerPack_PackStar).performClick();

        View v = favorites(activity);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.Favorites_NothingLay).getVisibility());
        RecyclerView list = v.findViewById(R.id.Favorites_RecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertEquals("dogs", ((StickerPackFragment) screen(activity)).packName);
    }
}
