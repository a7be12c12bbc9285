/*
 * Test fixture for the Catalog tests. When the class loads, it writes the pack and sticker JSON to
 * a temporary file; init() publishes that file's path in the stickers.data system property.
 * start() marks the first open as done, empties the repository lists and builds a MainActivity
 * that reloads them. The remaining helpers poll by mixing short real sleeps, which give background
 * threads time to run, with steps of the Robolectric main looper, and add view lookups that the
 * tests share.
 */
package com.zenrerio.stickerpacks.Catalog;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PackRepository;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue tests' data (three packs, three stickers) and small helpers. */
final class CatalogTestData {
    static final String CAT_EMOJI = "\uD83D\uDE3A", DOG_EMOJI = "\uD83D\uDC36";
    private static final String IMG = "file:stubs/data/images/";
    /**
     * Created during class initialisation, so the file already exists when init() publishes its
     * path.
     */
    private static final File DATA = write();

    /**
     * Builds one pack entry. The card image follows order (1 gives original, 2 gives space,
     * anything else food), and the same path fills big, medium and small. more is pasted in raw
     * before the closing brace, so it must be empty or start with a comma, as every call here
     * does.
     */
    private static String pack(String name, String author, int order, String more) {
        String card = "\"" + IMG + "card_" + (order == 1 ? "original" : order == 2 ? "space" : "food") + ".png\"";
        return "{\"name\":\"" + name + "\",\"author\":\"" + author + "\",\"order\":" + order + ",\"theme\":{},"
                + "\"card\":{\"big\":" + card + ",\"medium\":" + card + ",\"small\":" + card + "}" + more + "}";
    }

    /**
     * Builds one sticker entry with version fixed at 1 and the image under stickerA; used becomes
     * usingCount, the count that the search test's tag order follows.
     */
    private static String sticker(String pack, String name, int order, String emoji, int used, String image) {
        return "{\"pack\":\"" + pack + "\",\"name\":\"" + name + "\",\"order\":" + order + ",\"emoji\":\"" + emoji
                + "\",\"usingCount\":" + used + ",\"version\":1,\"stickerA\":\"" + IMG + image + "\"}";
    }

    private static File write() {
        try {
            // deleteOnExit removes the file when the JVM ends. None of the names or values contain
            // quotes or backslashes, so plain concatenation yields valid JSON.
            File data = File.createTempFile("catalog-data", ".json");
            data.deleteOnExit();
            String json = "{\"packs\":{"
                    + "\"cats\":" + pack("Cats", "Ann", 1, ",\"isFeatured\":true,\"featuredOrder\":1,"
                    + "\"importTelegram\":\"https://t.me/addstickers/cats\",\"merch\":{\"title\":\"Cat shirts\","
                    + "\"text\":\"Shirts with cats\",\"coupon\":\"CATS5\",\"url\":\"http://127.0.0.1:9/cats\"}") + ","
                    + "\"dogs\":" + pack("Dogs", "Bob", 2, ",\"isFeatured\":true,\"featuredOrder\":2,\"isPremium\":true,"
                    + "\"hasWhatsApp\":true") + ","
                    + "\"birds\":" + pack("Birds", "Cy", 3, "") + "},"
                    + "\"stickers\":{\"purr\":" + sticker("cats", "Purr", 1, CAT_EMOJI, 5, "smile_a.png") + ","
                    + "\"meow\":" + sticker("cats", "Meow", 2, CAT_EMOJI, 3, "wink_a.png") + ","
                    + "\"woof\":" + sticker("dogs", "Woof", 1, DOG_EMOJI, 9, "moon_a.png") + "},\"banners\":{}}";
            // UTF-8, so each emoji, a surrogate pair in the string, is written as one four-byte
            // sequence.
            Files.write(data.toPath(), json.getBytes("UTF-8"));
            return data;
        } catch (Exception e) {
            // Any I/O failure becomes an unchecked error; because it is thrown during static
            // initialisation, every test that touches this class then fails.
            throw new IllegalStateException(e);
        }
    }

    /** Call from @BeforeClass: the app reads the data file when it starts. */
    static void init() {
        System.setProperty("stickers.data", DATA.getPath());
    }

    static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the firstOpen value is stored before the activity is
        // built and reads its preferences.
        app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).edit()
                .putInt(app.getString(R.string.firstOpen), 1).commit();
        PackRepository.packList.clear(); // as in a new process: the start's loading answers after the first screen
        PackRepository.stickerList.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the start's loading to refill both lists, then settles the screens built from
        // them.
        await(() -> !PackRepository.packList.isEmpty() && !PackRepository.stickerList.isEmpty());
        settle();
        return activity;
    }

    /** Runs the main looper while downloads and filters finish on their threads. */
    static void settle() {
        // Six rounds add up to about 180 ms of real sleep and 600 ms of looper time.
        for (int i = 0; i < 6; i++) {
            idle();
        }
    }

    static void await(BooleanSupplier condition) {
        // At most 100 rounds, about 3 s of sleep and 10 s of looper time; the check after the loop
        // fails the test if the condition never became true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        try {
            // The real sleep gives worker threads time to post their results, which the looper
            // step then runs.
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // idleFor advances the fake clock by 100 ms, so delayed main-thread tasks due in that span
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Fragment screen(MainActivity activity) {
        // Settling first lets pending fragment transactions commit, so the fragment returned is
        // the one just navigated to.
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.Main_Container);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has no bound holder, so
        // asking for a row that is not laid out throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }

    static Bundle key(String value) {
        // Screens take the pack name or URL under the "key" argument.
        Bundle bundle = new Bundle();
        bundle.putString("key", value);
        return bundle;
    }

    private CatalogTestData() {
    }
}
