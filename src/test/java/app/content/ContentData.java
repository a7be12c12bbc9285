package app.content;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test data for the content service stand-in: a data file and its images in a fresh folder. */
final class ContentData {
    static File dir;

    /** Writes the data file (packs a, b, c; stickers s1, s2 of pack a and one disabled for this version; a banner) and points the service at it. */
    static void write(String version) throws Exception {
        dir = Files.createTempDirectory("content").toFile();
        for (String name : new String[]{"a", "b", "s1", "s2", "banner"}) {
            Files.copy(Paths.get("stubs/data/images/card_food.png"), new File(dir, name + ".png").toPath());
        }
        String u = dir.toURI().toString();
        String json = ("{'packs': {"
                + "'a': {'name': 'A', 'order': 2, 'featuredOrder': 2, 'isFeatured': true, 'theme': {},"
                + "  'card': {'big': '" + u + "a.png', 'medium': '" + u + "a.png', 'small': '" + u + "a.png'}},"
                + "'b': {'name': 'B', 'order': 1, 'featuredOrder': 1, 'isFeatured': true, 'theme': {},"
                + "  'card': {'big': '" + u + "b.png', 'medium': '" + u + "b.png', 'small': '" + u + "b.png'}},"
                + "'c': {'name': 'C', 'order': 3, 'theme': {}, 'card': {'big': '', 'medium': ''}}},"
                + "'stickers': {"
                + "'s2': {'pack': 'a', 'order': 2, 'stickerA': '" + u + "s2.png', 'version': 3},"
                + "'s1': {'pack': 'a', 'order': 1, 'stickerA': '" + u + "s1.png', 'animatedA': {'small': '" + u + "s1.png'}},"
                + "'old': {'pack': 'a', 'order': 0, 'disabledVersionsAndroid': '0.1, " + version + "'}},"
                + "'banners': {'w': {'displayType': 'popup', 'action': 'pack', 'pack': 'a', 'imageUrl': '" + u + "banner.png',"
                + "  'backgroundUrl': '" + u + "banner.png', 'closeButtonColor': '#000000', 'headerColor': '#000000',"
                + "  'buttonBackgroundColor': '#000000', 'buttonTextColor': '#FFFFFF'}}}").replace('\'', '"');
        File file = new File(dir, "data.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stickers.data", file.getPath());
    }

    /** Runs main-looper work until done holds, while background downloads go on. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
