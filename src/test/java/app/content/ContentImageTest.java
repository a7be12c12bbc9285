/*
 * Robolectric tests that pack cards and sticker thumbnails are fetched from the content data's
 * file URLs into the thumbnail cache and are shown from that cache afterwards. The first test
 * writes test data with ContentData.write and runs AppModule.start so PackRepository holds the
 * packs and stickers. It then drives PackImageLoader and ThumbnailLoader and waits with
 * ContentData.await until a bitmap appears. The second test calls AppHelper.downloadImage directly
 * on a file that does not exist and checks imageSuffix. After each test, clear removes the
 * stickers.data system property.
 */
package app.content;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.dialog.AppHelper;
import app.dialog.PackRepository;
import app.dialog.ThumbnailStore;
import app.purchase.PackImageLoader;
import app.purchase.PacksAdapter;
import app.purchase.ThumbnailLoader;
import app.stickers.core.common.AppModule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clear() {
        System.clearProperty("stickers.data");
    }

    /**
     * Counts as shown only when the drawable is a BitmapDrawable holding a bitmap, so a null or
     * non-bitmap drawable does not end the wait early.
     */
    private static boolean shown(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    @Test
    public void imagesDownloadOnceIntoTheCacheAndShowFromIt() throws Exception {
        // The data is written and the main looper drained before AppModule.start. The looper is
        // drained again afterwards so the repository is filled before getPack runs.
        ContentData.write("0");
        shadowOf(getMainLooper()).idle();
        AppModule.INSTANCE.start();
        shadowOf(getMainLooper()).idle();

        // pack card, as a pack grid row loads it
        PackRepository.StickerPack pack = PackRepository.getPack("a");
        ImageView card = new ImageView(app);
        ProgressBar cardProgress = new ProgressBar(app);
        new PackImageLoader(new PacksAdapter(new ArrayList<>(), false), pack, cardProgress, card, new TextView(app)).invoke();
        ContentData.await(() -> shown(card));
        // 4 is View.INVISIBLE: the card's progress bar is hidden once the image is in place.
        assertEquals(4, cardProgress.getVisibility());
        File cached = new File(ThumbnailStore.instance.getThumbnailPath(pack.getMediumCardUrl(), "a", ".png"));
        // Equal lengths show the cached file is a full copy of the source a.png.
        assertEquals(new File(ContentData.dir, "a.png").length(), cached.length());

        // sticker thumbnail: downloaded once; with the source gone it still shows, from the cache
        PackRepository.Sticker sticker = PackRepository.getSticker("s1");
        ImageView thumb = new ImageView(app);
        new ThumbnailLoader(sticker, new ProgressBar(app), thumb).invoke();
        ContentData.await(() -> shown(thumb));
        File thumbFile = new File(ThumbnailStore.instance.getThumbnailPath(sticker.urlA, "a", ".png"));
        // The timestamp is recorded so that a second download rewriting the file would change it.
        long written = thumbFile.lastModified();
        // With the source deleted, the second load can only succeed by reading the cache.
        assertTrue(new File(ContentData.dir, "s1.png").delete());
        ImageView again = new ImageView(app);
        new ThumbnailLoader(sticker, new ProgressBar(app), again).invoke();
        ContentData.await(() -> shown(again));
        // An unchanged timestamp shows the cache file was not written again.
        assertEquals(written, thumbFile.lastModified());
    }

    @Test
    public void missingImageLeavesNoCacheFileAndSuffixIgnoresTheVersion() throws Exception {
        // A one-element array lets the lambda set the flag that the await below polls.
        boolean[] done = {false};
        String url = "file:/nonexistent/x.webp?7";
        // The callback returns Unit because downloadImage takes a Kotlin function.
        AppHelper.INSTANCE.downloadImage(url, "p", ".png", () -> { done[0] = true; return kotlin.Unit.INSTANCE; });
        ContentData.await(() -> done[0]);
        // A failed download leaves no file at the cache path.
        assertFalse(new File(ThumbnailStore.instance.getThumbnailPath(url, "p", ".png")).exists());
        // The suffix comes from the path before the "?7" query, so it is ".webp", not the ".png"
        // passed to downloadImage.
        assertEquals(".webp", AppHelper.INSTANCE.imageSuffix(url));
    }
}
