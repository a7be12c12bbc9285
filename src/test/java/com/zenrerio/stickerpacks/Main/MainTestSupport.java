/*
 * Shared setup for the MainActivity tests. A small JSON data file with one featured pack and one
 * sticker is written once, when the class loads, and init points the stickers.data system property
 * at it so the app reads it on start. onboarded sets the first-open flag so MainActivity skips the
 * splash, and start combines that with launching and settling the activity. idle advances the main
 * looper by 500 ms, and screen returns the fragment in Main_Container after idling.
 */
package com.zenrerio.stickerpacks.Main;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zenrerio.stickerpacks.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The main area's tests' own data (one pack, one sticker) and small helpers. */
final class MainTestSupport {
    /**
     * Written in the static initializer, so the file exists before any test class calls init. It
     * is deleted when the JVM exits.
     */
    private static final File DATA = write();

    private static File write() {
        try {
            File data = File.createTempFile("main-data", ".json");
            data.deleteOnExit();
            // The card and sticker images point at a local file name rather than a network
            // address.
            String card = "{\"big\":\"file:none.png\",\"medium\":\"file:none.png\",\"small\":\"file:none.png\"}";
            Files.write(data.toPath(), ("{\"packs\":{\"cats\":{\"name\":\"Cats\",\"author\":\"A\",\"order\":1,"
                    + "\"isFeatured\":true,\"theme\":{},\"card\":" + card + "}},"
                    + "\"stickers\":{\"purr\":{\"pack\":\"cats\",\"name\":\"Purr\",\"order\":1,\"emoji\":\"x\","
                    + "\"usingCount\":3,\"version\":1,\"stickerA\":\"file:none.png\"}},\"banners\":{}}").getBytes("UTF-8"));
            return data;
        } catch (Exception e) {
            // Any write failure aborts class initialization, so the tests fail at once instead of
            // running without data.
            throw new IllegalStateException(e);
        }
    }

    /** Call from @BeforeClass: the app reads the data file when it starts. */
    static void init() {
        // Must run before MainActivity is built, since the property is read at app start. This
        // class never clears it, so it stays set for later classes in the same JVM.
        System.setProperty("stickers.data", DATA.getPath());
    }

    /** Marks the onboarding as done, so MainActivity shows itself. */
    static void onboarded() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity built right after sees the flag.
        app.getSharedPreferences(app.getString(R.string.sharedPreferences), 0).edit()
                .putInt(app.getString(R.string.firstOpen), 1).commit();
    }

    static MainActivity start() {
        onboarded();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Moves the main looper's clock ahead 500 ms, running the posted and delayed tasks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static Fragment screen(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.Main_Container);
    }

    static Bundle key(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", value);
        return bundle;
    }

    private MainTestSupport() {
    }
}
