/*
 * Robolectric tests of the settings screen reached from MainActivity's menu. row reopens settings
 * before each use, checks that the list holds six rows and returns one row's view, so every click
 * starts from SettingsFragment. screen and caption read whatever fragment sits in Main_Container
 * after idling the looper. Rows 0, 3, 4 and 5 replace the screen, rows 1 and 2 add dialog views
 * inside the settings layout, and the guide's button starts the system input-method settings.
 */
package com.zenrerio.stickerpacks.Main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsFragment;
import app.settings.SubscriptionFragment;
import app.ui.guide.KeyboardGuideFragment;
import app.ui.info.InfoFragment;

import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrerio.stickerpacks.Main.MainTestSupport.idle;
import static com.zenrerio.stickerpacks.Main.MainTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {
    @BeforeClass
    public static void data() {
        MainTestSupport.init();
    }

    private static View row(MainActivity activity, int position) {
        // Clicking the Settings menu item first makes every call land on the list again, whatever
        // screen the previous row opened.
        activity.findViewById(R.id.Main_Menu_Settings).performClick();
        assertTrue(screen(activity) instanceof SettingsFragment);
        RecyclerView list = activity.findViewById(R.id.Settings_RecyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        // Expects the row to be laid out. For a row that is not laid out,
        // findViewHolderForAdapterPosition gives null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String caption(MainActivity activity) {
        return ((TextView) screen(activity).requireView().findViewById(R.id.Toolbar_Caption)).getText().toString();
    }

    @Test
    public void sixRowsEachOpenTheirScreenOrDialog() {
        MainActivity activity = MainTestSupport.start();
        row(activity, 0).performClick();
        assertTrue(screen(activity) instanceof KeyboardGuideFragment);
        row(activity, 3).performClick();
        assertTrue(screen(activity) instanceof SubscriptionFragment);
        row(activity, 4).performClick();
        assertTrue(screen(activity) instanceof InfoFragment);
        // Rows 4 and 5 open the same InfoFragment type, told apart only by the toolbar caption.
        assertEquals("Terms of use", caption(activity));
        row(activity, 5).performClick();
        assertEquals("About us", caption(activity));
        // Back from the About page returns to settings, so the info screens are expected on the
        // back stack.
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof SettingsFragment);

        View rate = row(activity, 1);
        View host = activity.findViewById(R.id.Settings_MainLayout);
        // The rating view is absent before the click, so finding it after idle proves the click
        // added the rate dialog inside Settings_MainLayout.
        assertNull(host.findViewById(R.id.Dialog_Rate_Rating));
        rate.performClick();
        idle();
        assertNotNull(host.findViewById(R.id.Dialog_Rate_Rating));
        View share = row(activity, 2);
        share.performClick();
        idle();
        // The layout is looked up afresh, because row() has clicked the menu again since host was
        // read.
        assertNotNull(activity.findViewById(R.id.Settings_MainLayout).findViewById(R.id.Dialog_Caption));
    }

    @Test
    public void keyboardGuideButtonOpensInputMethodSettings() {
        MainActivity activity = MainTestSupport.start();
        row(activity, 0).performClick();
        idle();
        activity.findViewById(R.id.KeyboardGuide1_button).performClick();
        // Only the action string is checked. It is the value of
        // Settings.ACTION_INPUT_METHOD_SETTINGS.
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
