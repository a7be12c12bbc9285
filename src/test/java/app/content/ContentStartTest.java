/*
 * Robolectric tests that the app's start loads the sticker data file into PackRepository and that
 * MainActivity's status line reports the result. @BeforeClass writes the data file before the
 * application is created, using the versionName from the manifest. Before each test, the firstOpen
 * preference is set to 1. Each test builds MainActivity and drains the main looper so the results
 * posted by the load arrive. Other tests check that a reload from a missing file keeps the loaded
 * content and shows CheckPackFail, and that the banner shown at start is logged to both analytics
 * sinks.
 */
package app.content;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;
import android.widget.TextView;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.dialog.Analytics;
import app.dialog.PackRepository;
import app.stickers.core.common.AppModule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The data file App's start reads: written before the app is created. */
    @BeforeClass
    public static void data() throws Exception {
        // The manifest path is relative to the working directory the tests run in.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        // (?s) lets . match newlines, so the whole text is replaced by the captured group. For
        // example, a manifest containing android:versionName="2.1" yields "2.1".
        ContentData.write(manifest.replaceAll("(?s).*android:versionName=\"([^\"]*)\".*", "$1"));
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("stickers.data");
    }

    @Before
    public void firstOpenDone() {
        // commit writes synchronously, so the flag is stored before the activity is built.
        app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).edit()
                .putInt(app.getString(R.string.firstOpen), 1).commit();
    }

    private String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.Main_Status)).getText().toString();
    }

    @Test
    public void startLoadsTheDataFile() {
        // App.onCreate started the load; its answers arrive once MainActivity is up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(3, PackRepository.packList.size()); // pack c lacks its small card and still loads
        assertEquals(2, PackRepository.stickerList.size());
        assertNull(PackRepository.getSticker("old"));
        // Taking the substring from the first '?' compares only the query part of s2's urlA.
        assertEquals("?3", PackRepository.getSticker("s2").urlA.substring(PackRepository.getSticker("s2").urlA.indexOf('?')));
        ArrayList<PackRepository.Sticker> stickers = new ArrayList<>();
        // loadStickers fills the list with pack "a"'s stickers, expected here in the order s1, s2.
        PackRepository.loadStickers(stickers, "a");
        assertEquals("s1", stickers.get(0).id);
        assertEquals("s2", stickers.get(1).id);
        ArrayList<PackRepository.StickerPack> featured = new ArrayList<>();
        // With true, loadPacks fills the list with the featured packs, expected here with b before
        // a.
        PackRepository.loadPacks(featured, true);
        assertEquals(2, featured.size());
        assertEquals("b", featured.get(0).identifier);
        assertEquals("a", featured.get(1).identifier);
        // After a successful start the status line shows UpdateStickers.
        assertEquals(app.getString(R.string.UpdateStickers), status(activity));
    }

    @Test
    public void failedReloadKeepsTheContentAndShowsCheckPackFail() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // The callback collects every status string reported during the reload that follows.
        PackRepository.StickerManager.setCallback((MainActivity.StatusCallback) shown::add);
        AppModule.INSTANCE.start(); // a reload that succeeds reports no failed pack check
        shadowOf(getMainLooper()).idle();
        assertTrue(shown.contains(app.getString(R.string.UpdateDataPack)));
        assertFalse(shown.contains(app.getString(R.string.CheckPackFail)));
        // Restores the activity's own callback so the status view is updated again for the failing
        // reload.
        PackRepository.StickerManager.setCallback(activity.getStatusCallback());
        // The property is saved, pointed at a file that does not exist, and restored after the
        // reload so later tests read the real data.
        String data = System.getProperty("stickers.data");
        System.setProperty("stickers.data", ContentData.dir + "/missing.json");
        AppModule.INSTANCE.start();
        shadowOf(getMainLooper()).idle();
        System.setProperty("stickers.data", data);
        // Still 3 packs: the failed reload left the earlier content in place.
        assertEquals(3, PackRepository.packList.size());
        assertEquals(app.getString(R.string.CheckPackFail), status(activity));
    }

    @Test
    public void bannerShownAtStartLogsToBothSinks() {
        // Drains work posted since the application was created, before the activity exists.
        shadowOf(getMainLooper()).idle();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertTrue(logged(Analytics.firebaseAnalytics.events));
        assertTrue(logged(Analytics.logger.events));
    }

    /**
     * Finds a banner_pack event whose bundle has banner_id "w" and pack "a". Any other event is
     * ignored.
     */
    private static boolean logged(List<Pair<String, Bundle>> events) {
        for (Pair<String, Bundle> event : events) {
            if (event.first.equals("banner_pack") && "w".equals(event.second.getString("banner_id"))
                    && "a".equals(event.second.getString("pack"))) {
                return true;
            }
        }
        return false;
    }
}
