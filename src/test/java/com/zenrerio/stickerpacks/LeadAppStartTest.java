/*
 * Robolectric test of a real app start on the data file under stubs. It checks the Application
 * class, the analytics fields and the stored premium toggle. It then follows the launcher intent
 * to MainActivity, sees MainActivity start SplashActivity, and checks that the splash stays open
 * and that the repository holds the packs from that file.
 */
package com.zenrerio.stickerpacks;

import android.content.Intent;
import android.os.Looper;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.Main.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.Analytics;
import app.dialog.PackRepository;
import app.model.ToggleModel;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadAppStartTest {
    /** The start reads the data file shipped in stubs/ (no setting). */
    @BeforeClass
    public static void shippedData() {
        System.clearProperty("stickers.data");
    }

    @Test
    public void appStartsWithTheStandInsAndTheLauncherShows() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(Analytics.firebaseAnalytics);
        assertNotNull(Analytics.logger);
        // findFirst returns null when no ToggleModel is stored, so the start must have created
        // one, with premium off.
        assertFalse(Realm.getDefaultInstance().where(ToggleModel.class).findFirst().isPremium());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Running the posted work lets MainActivity issue its startActivity, which the shadow
        // records for the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertFalse(splash.isFinishing());
        // The three packs and the pack keyed space come from the file under stubs, not from the
        // Catalog tests' temporary file.
        assertEquals(3, PackRepository.packList.size());
        assertNotNull(PackRepository.getPack("space"));
    }
}
