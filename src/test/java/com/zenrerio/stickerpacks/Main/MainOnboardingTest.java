/*
 * Robolectric tests of the first start. A MainActivity launch with no stored first-open flag
 * finishes at once and starts SplashActivity, whose three-page pager leads back to MainActivity by
 * either of two routes: paging to the end and pressing the last button, or pressing Skip.
 * firstStart drives that hand-off and returns the splash. assertOpensMain checks the next activity
 * and that the shared-preferences flag became 1, after which a fresh MainActivity stays open.
 * MainTestSupport.init must run once per class so the app reads the test data file.
 */
package com.zenrerio.stickerpacks.Main;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainOnboardingTest {
    @BeforeClass
    public static void data() {
        MainTestSupport.init();
    }

    /**
     * Reads the first-open flag from the app's named shared preferences. It is 0 when the key was
     * never written, which is the state each test starts in, since Robolectric gives every test a
     * fresh application.
     */
    private static int firstOpen() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).getInt(app.getString(R.string.firstOpen), 0);
    }

    /** The launcher (MainActivity) sends a first start to the onboarding. */
    private static SplashActivity firstStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start MainActivity shows nothing: it finishes and only hands over to the
        // splash.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The splash is built from the captured intent, so it receives exactly what MainActivity
        // sent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Three calls give the splash 1.5 s of main-looper time, running its posted and delayed
        // work before the buttons are used.
        MainTestSupport.idle();
        MainTestSupport.idle();
        MainTestSupport.idle();
        return splash;
    }

    /**
     * Shared ending of both routes. The flag is now 1, so a second MainActivity launch stays open
     * and starts nothing, which shows the flag is what gates the onboarding.
     */
    private static void assertOpensMain(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, firstOpen());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void nextPagesOnAndStartOnTheLastPageOpensMain() {
        SplashActivity splash = firstStart();
        // Each Next click advances one page. On the last of pages 0 to 2 the button reads Start.
        assertEquals(3, splash.getPager().getAdapter().getCount());
        TextView next = splash.getNext();
        next.performClick();
        assertEquals(1, splash.getPager().getCurrentItem());
        next.performClick();
        assertEquals(2, splash.getPager().getCurrentItem());
        assertEquals("Start", next.getText().toString());
        // Still 0 on the last page: only leaving the onboarding writes the flag.
        assertEquals(0, firstOpen());
        next.performClick();
        assertOpensMain(splash);
    }

    @Test
    public void skipOpensMain() {
        SplashActivity splash = firstStart();
        splash.getSkip().performClick();
        assertOpensMain(splash);
    }
}
