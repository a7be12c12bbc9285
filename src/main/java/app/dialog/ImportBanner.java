package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.a.c1.m.x0;

import com.zenrerio.stickerpacks.R;

import java.util.ArrayList;

@kotlin.Metadata(d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J&\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0017R\u0015\u0010\u0007\u001a\u00060\bR\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0019", d2 = {"Lcom/zenrerio/stickerpacks/Help/ImportBanner;", "", "v", "Landroid/view/View;", "stickerPack", "Lcom/zenrerio/stickerpacks/Help/StickerManager$StickerPack;", "(Landroid/view/View;Lcom/zenrerio/stickerpacks/Help/StickerManager$StickerPack;)V", "importDialog", "Lcom/zenrerio/stickerpacks/Help/DialogManager$ImportDialog;", "Lcom/zenrerio/stickerpacks/Help/DialogManager;", "getImportDialog", "()Lcom/zenrerio/stickerpacks/Help/DialogManager$ImportDialog;", "getStickerPack", "()Lcom/zenrerio/stickerpacks/Help/StickerManager$StickerPack;", "getV", "()Landroid/view/View;", "setup", "", "layout", "Landroid/widget/RelativeLayout;", "icon", "Landroid/widget/ImageView;", "caption", "Landroid/widget/TextView;", "description", "app_release"})
public final class ImportBanner {
    public final DialogManager.ImportDialog importDialog;
    public final StickerManager.StickerPack stickerPack;
    public final View v;

    public ImportBanner(final View view, final StickerManager.StickerPack stickerPack) {
        this.v = view;
        this.stickerPack = stickerPack;
        AppHelper instance = AppHelper.instance;
        final Context context = instance.getContext();
        final View findViewById = this.v.findViewById(R.id.StickerPack_MainLay);
        final DialogManager dialogManager = new DialogManager(context, (RelativeLayout)findViewById);
        this.importDialog = dialogManager.new ImportDialog(this.stickerPack);
        final View viewById = this.v.findViewById(R.id.StickerPack_Import_Banner_Layout);
        final View viewById2 = this.v.findViewById(R.id.StickerPack_Import_Banner_Img);
        final View viewById3 = this.v.findViewById(R.id.StickerPack_Import_Banner_Caption);
        final View viewById4 = this.v.findViewById(R.id.StickerPack_Import_Banner_Description);
        final View viewById5 = this.v.findViewById(R.id.StickerPack_Import_Banner2_Layout);
        final View viewById6 = this.v.findViewById(R.id.StickerPack_Import_Banner2_Img);
        final View viewById7 = this.v.findViewById(R.id.StickerPack_Import_Banner2_Caption);
        final View viewById8 = this.v.findViewById(R.id.StickerPack_Import_Banner2_Description);
        this.setup((RelativeLayout)viewById, (ImageView)viewById2, (TextView)viewById3, (TextView)viewById4);
        this.setup((RelativeLayout)viewById5, (ImageView)viewById6, (TextView)viewById7, (TextView)viewById8);
    }

    public final void setup(final RelativeLayout relativeLayout, final ImageView imageView, final TextView textView, final TextView textView2) {
        final StickerManager instance = StickerManager.instance;
        final ArrayList<StickerManager.Sticker> list = new ArrayList<StickerManager.Sticker>();
        final String identifier = this.stickerPack.identifier;
        if (identifier != null) {
            instance.loadStickers(list, identifier);
            if (list.size() > 0) {
                final StickerManager.Sticker sticker = list.get(0);
                final StickerManager.Sticker sticker2 = sticker;
                final ThumbnailStore instance2 = ThumbnailStore.instance;
                final String path = sticker2.path;
                final String fileName = sticker2.fileName;
                String s;
                if (fileName == null) {
                    s = "";
                }
                else {
                    s = fileName;
                }
                if (sticker2.path == null) {
                    throw new NullPointerException();
                }
                final String thumbnailPath = instance2.getThumbnailPath(path, s, AppHelper.instance.resolvePath(sticker2.path));
                ThumbnailStore.instance.load(sticker2.path, sticker2.fileName, AppHelper.instance.resolvePath(sticker2.path), new ThumbnailLoader(thumbnailPath, imageView));
            }
            textView2.setText(AppHelper.instance.getContext().getText(R.string.BannerImportDesctipion));
            if (x0.a(this.stickerPack.link, "", false, 2) && !this.stickerPack.whatsApp) {
                final ViewGroup.LayoutParams layoutParams2 = relativeLayout.getLayoutParams();
                layoutParams2.height = 0;
                relativeLayout.setLayoutParams(layoutParams2);
            }
            if (!x0.a(this.stickerPack.link, "", false, 2) && !this.stickerPack.whatsApp) {
                textView.setText(AppHelper.instance.getContext().getText(R.string.BannerImportCaptionTelegram));
                relativeLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public final void onClick(final View view) {
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ImportBanner.this.stickerPack.link));
                        g.g.f.a_2.a(AppHelper.instance.getContext(), intent, (Bundle)null);
                        final String packId = ImportBanner.this.stickerPack.identifier;
                        final Bundle bundle = new Bundle();
                        bundle.putString("pack_id", packId);
                        Analytics.firebaseAnalytics.logEvent("import", bundle);
                        Analytics.logger.a_5.a("import", bundle);
                    }
                });
            }
            if (x0.a(this.stickerPack.link, "", false, 2) && this.stickerPack.whatsApp) {
                textView.setText(AppHelper.instance.getContext().getText(R.string.BannerImportCaptionWA));
                relativeLayout.setOnClickListener(WhatsAppImportClickHandler.INSTANCE);
            }
            if (!x0.a(this.stickerPack.link, "", false, 2) && this.stickerPack.whatsApp) {
                textView.setText(AppHelper.instance.getContext().getText(R.string.BannerImportCaptionTelegramAndWa));
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        ImportBanner.this.importDialog.launch();
                        final String packId = ImportBanner.this.stickerPack.identifier;
                        final Bundle bundle = new Bundle();
                        bundle.putString("pack_id", packId);
                        Analytics.firebaseAnalytics.logEvent("import", bundle);
                        Analytics.logger.a_5.a("import", bundle);
                    }
                });
            }
            return;
        }
        throw new NullPointerException();
    }
}
