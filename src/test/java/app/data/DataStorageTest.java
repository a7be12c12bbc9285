/*
 * Robolectric tests of what the app stores through its own code. They cover the pack favourite
 * toggled by the star on the pack screen and the premium flag, which is written to Realm, shared
 * preferences and the SQLite info table. They also check that a changed realmVersion wipes the
 * stored data, and that Realm refuses objects from another thread and files whose tables do not
 * match. @BeforeClass writes a data file with the single pack "cats" and points stickers.data at
 * it. The helpers open the pack screen, read which drawable resource the star shows, and count the
 * SettingsModel rows for an id.
 */
package app.data;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import app.dialog.AppHelper;
import app.dialog.InfoDbHelper;
import app.dialog.PremiumRepository;
import app.model.SettingsModel;
import app.model.ToggleModel;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import io.realm.Realm;
import io.realm.exceptions.RealmMigrationNeededException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, recents and the premium flag kept in Realm (the stand-in) through the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void data() throws Exception {
        // The temporary data file is deleted when the JVM exits.
        File data = File.createTempFile("data-test", ".json");
        data.deleteOnExit();
        // Single quotes are swapped for double quotes to give valid JSON. Every card URL points to
        // file:none.png.
        Files.write(data.toPath(), ("{'packs': {'cats': {'name': 'Cats', 'order': 1, 'theme': {}, 'card':"
                + " {'big': 'file:none.png', 'medium': 'file:none.png', 'small': 'file:none.png'}}},"
                + " 'stickers': {}, 'banners': {}}").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // The app reads this property when it starts.
        System.setProperty("stickers.data", data.getPath());
    }

    private static void idle() {
        // idleFor advances the looper clock by 500 ms, so delayed tasks posted within that time
        // run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the pack screen of "cats" and returns its star. */
    private static ImageView packStar(MainActivity activity) {
        // The "key" argument names the pack the Pack fragment shows.
        Bundle args = new Bundle();
        args.putString("key", "cats");
        activity.openFragment("Pack", args);
        idle();
        return activity.findViewById(R.id.StickerPack_PackStar);
    }

    private static int shown(ImageView star) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so results
        // compare directly with R.drawable ids.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    private static int favourites(String id) {
        // Counts rows with this id. It is 1 after the star is set and 0 after it is cleared.
        return Realm.getDefaultInstance().where(SettingsModel.class).equalTo("id", id).findAll().size();
    }

    @Test
    public void packStarIsStoredKeptAfterReopenAndRemoved() {
        // Marks the first open as done before MainActivity is built; commit writes synchronously.
        app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).edit()
                .putInt(app.getString(R.string.firstOpen), 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ImageView star = packStar(activity);
        // ic_star is the unset state. One click turns it into ic_star_solid and stores one row.
        assertEquals(R.drawable.ic_star, shown(star));
        star.performClick();
        assertEquals(R.drawable.ic_star_solid, shown(star));
        assertEquals(1, favourites("cats"));

        Realm.init(app); // a new start: Realm reads its file again
        // Reopening the pack screen reads the star's state back from the stored row.
        star = packStar(activity);
        assertEquals(R.drawable.ic_star_solid, shown(star));
        star.performClick();
        assertEquals(R.drawable.ic_star, shown(star));
        assertEquals(0, favourites("cats"));
    }

    @Test
    public void premiumFlagReachesRealmPreferencesAndSqlite() {
        AppHelper.INSTANCE.setCurrentActivity(null); // no screen is open (an earlier test's may be kept)
        // Before any change there is exactly one ToggleModel row, and it is not premium.
        assertEquals(1, Realm.getDefaultInstance().where(ToggleModel.class).findAll().size());
        assertFalse(Realm.getDefaultInstance().where(ToggleModel.class).findFirst().isPremium());

        // After setPremium(true) there is still one row, so the flag updates the existing row
        // instead of adding one.
        PremiumRepository.instance.setPremium(true);
        assertEquals(1, Realm.getDefaultInstance().where(ToggleModel.class).findAll().size());
        assertTrue(Realm.getDefaultInstance().where(ToggleModel.class).findFirst().isPremium());
        assertTrue(app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).getBoolean("premium", false));
        InfoDbHelper helper = new InfoDbHelper(app);
        // try-with-resources closes the cursor. The info table must hold a single row with _id 1
        // and premium stored as the integer 1.
        try (Cursor rows = helper.getReadableDatabase().rawQuery("SELECT _id, premium FROM info", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
            assertEquals(1, rows.getInt(1));
        } finally {
            // The helper is released in finally, even when an assertion above fails.
            helper.release();
        }
    }

    @Test
    public void changedRealmVersionWipesFavouritesAndPremium() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Stores a favourite for "cats" directly, without going through the star.
        realm.copyToRealm(new SettingsModel("cats", true, 0));
        realm.commitTransaction();
        PremiumRepository.instance.setPremium(true);

        app.onCreate(); // the same realmVersion: the data stays
        assertEquals(1, favourites("cats"));
        assertTrue(Realm.getDefaultInstance().where(ToggleModel.class).findFirst().isPremium());

        // An older version stored its own key: the current version's key is missing.
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0);
        // Removes the stored realmVersion key, so the next onCreate finds no match for the current
        // version.
        prefs.edit().remove(app.getString(R.string.realmVersion)).putString("0.999", "0.999").commit();
        app.onCreate();
        // The wipe removes the favourite and leaves exactly one ToggleModel row, which is not
        // premium.
        assertEquals(0, favourites("cats"));
        assertEquals(1, Realm.getDefaultInstance().where(ToggleModel.class).findAll().size());
        assertFalse(Realm.getDefaultInstance().where(ToggleModel.class).findFirst().isPremium());
    }

    @Test
    public void mismatchedTablesAndOtherThreadsObjectsAreRefused() throws Exception {
        // An object of a Realm on another thread cannot be copied into this thread's Realm.
        SettingsModel[] other = new SettingsModel[1];
        // The object is copied inside this thread's own Realm; join waits until it is committed.
        Thread thread = new Thread(() -> {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            other[0] = realm.copyToRealm(new SettingsModel("dogs", true, 0));
            realm.commitTransaction();
        });
        thread.start();
        thread.join();
        // The row committed on the other thread is visible through this thread's instance.
        assertEquals("dogs", Realm.getDefaultInstance().where(SettingsModel.class).findFirst().getId());
        // Copying the managed object from the other thread throws IllegalArgumentException with
        // "other threads" in its message.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> Realm.getDefaultInstance().copyToRealm(other[0]));
        assertTrue(refused.getMessage().contains("other threads"));

        // A stored file whose tables do not match the proxies is not opened.
        File file = new File(Realm.getDefaultConfiguration().path);
        String recent = "'class_Rrecent': {'columns': [{'name': 'stickerId', 'type': 'STRING', 'nullable': true}], 'rows': []}";
        // Each case gives the RUser columns, the Rfavorites columns and a piece of the expected
        // message. Declaring premium as STRING gives an invalid type error. Naming the column
        // favourite instead of isFavorite gives a missing field error.
        String[][] cases = {
                {"{'name': 'premium', 'type': 'STRING', 'nullable': false}",
                        "{'name': 'id', 'type': 'STRING', 'nullable': true}, {'name': 'isFavorite', 'type': 'BOOLEAN', 'nullable': true}",
                        "Invalid type 'boolean' for field 'premium'"},
                {"{'name': 'premium', 'type': 'BOOLEAN', 'nullable': false}",
                        "{'name': 'id', 'type': 'STRING', 'nullable': true}, {'name': 'favourite', 'type': 'BOOLEAN', 'nullable': true}",
                        "Missing field 'isFavorite'"}};
        for (String[] c : cases) {
            Files.write(file.toPath(), ("{'class_RUser': {'columns': [" + c[0] + "], 'rows': []}, 'class_Rfavorites':"
                    + " {'columns': [" + c[1] + "], 'rows': []}, " + recent + "}").replace('\'', '"')
                    .getBytes(StandardCharsets.UTF_8));
            // Realm.init reads the file again, so the next getDefaultInstance checks the rewritten
            // tables.
            Realm.init(app);
            RealmMigrationNeededException e = assertThrows(RealmMigrationNeededException.class, Realm::getDefaultInstance);
            // The message is also passed as the assertion text, so a failure shows the actual
            // message.
            assertTrue(e.getMessage(), e.getMessage().contains(c[2]));
        }
    }
}
