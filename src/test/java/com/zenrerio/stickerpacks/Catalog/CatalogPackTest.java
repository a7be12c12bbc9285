/*
 * Robolectric tests of the pack screen, opened through openFragment("Pack", …) with the pack name
 * under "key". For cats they check the header texts, the cover image, the two stickers, the
 * recommendations and the hidden premium label. They also check the Telegram import banner and the
 * merch block, whose coupon is copied to the clipboard and whose button opens the shop on the
 * merch URL. For dogs they check the premium label and the WhatsApp banner. Finally, a stickerId
 * argument or a sticker tap must open the send dialog on that sticker.
 */
package com.zenrerio.stickerpacks.Catalog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppHelper;
import app.ui.shop.ShopFragment;

import com.zenrerio.stickerpacks.Main.MainActivity;
import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrerio.stickerpacks.Catalog.CatalogTestData.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CatalogPackTest {
    @BeforeClass
    public static void data() {
        init();
    }

    /**
     * Opens the screen, settles through screen(), and returns the new fragment's root view.
     */
    private static View open(MainActivity activity, Bundle args) {
        activity.openFragment("Pack", args);
        return screen(activity).getView();
    }

    @Test
    public void showsThePackItsStickersMerchImportAndRecommendations() {
        MainActivity activity = start();
        View v = open(activity, key("cats"));
        assertEquals("Cats", text(v, R.id.Toolbar_Caption).toString());
        assertEquals("Cats", text(v, R.id.StickerPack_PackTitle).toString());
        assertEquals("Ann", text(v, R.id.StickerPack_PackSubTitle).toString());
        // The cover image loads off the main thread, so await polls until the ImageView has a
        // drawable.
        await(() -> ((ImageView) v.findViewById(R.id.StickerPack_PackImg)).getDrawable() != null);
        // Cats owns exactly two stickers in the data file, purr and meow.
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.StickerPack_RecyclerView)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.StickerPack_RecomendedRecycler)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.StickerPack_Premium).getVisibility());
        // The Telegram caption goes with cats having importTelegram and no hasWhatsApp, the
        // reverse of dogs below.
        assertEquals(activity.getString(R.string.BannerImportCaptionTelegram),
                text(v, R.id.StickerPack_Import_Banner_Caption).toString());
        assertEquals("Cat shirts", text(v, R.id.StickerPack_Merch_Caption).toString());
        assertEquals("Shirts with cats", text(v, R.id.StickerPack_Merch_Txt).toString());

        v.findViewById(R.id.StickerPack_Merch_Coupon).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the coupon string itself, taken from the merch entry.
        assertEquals("CATS5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        v.findViewById(R.id.StickerPack_Merch_Btn).performClick();
        Fragment shop = screen(activity);
        assertTrue(shop instanceof ShopFragment);
        // The shop receives the merch url under the same "key" argument that packs use.
        assertEquals("http://127.0.0.1:9/cats", shop.getArguments().getString("key"));
    }

    @Test
    public void premiumPackShowsTheLabelAndTheWhatsAppImport() {
        MainActivity activity = start();
        View v = open(activity, key("dogs"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.StickerPack_Premium).getVisibility());
        assertEquals("PREMIUM", text(v, R.id.StickerPack_Premium).toString());
        assertEquals(activity.getString(R.string.BannerImportCaptionWA),
                text(v, R.id.StickerPack_Import_Banner_Caption).toString());
    }

    @Test
    public void stickerIdOpensTheSendDialogOnThatSticker() {
        MainActivity activity = start();
        Bundle args = key("cats");
        // meow is cats' second sticker, so the dialog cannot simply be showing the first one.
        args.putString("stickerId", "meow");
        open(activity, args);
        assertEquals("meow", AppHelper.INSTANCE.getSendDialog().getSticker().id);
        // isShown also requires every ancestor to be visible, so the dialog must really be on
        // screen.
        assertTrue(activity.findViewById(R.id.Dialog_Send_Img).isShown());
    }

    @Test
    public void stickerTapOpensTheSendDialog() {
        MainActivity activity = start();
        View v = open(activity, key("cats"));
        // Row 0 is purr, cats' order 1 sticker.
        row(v.findViewById(R.id.StickerPack_RecyclerView), 0).performClick();
        assertEquals("purr", AppHelper.INSTANCE.getSendDialog().getSticker().id);
    }
}
