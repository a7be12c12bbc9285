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

import kotlin.text.StringsKt;
import androidx.core.content.ContextCompat;

import com.zenrerio.stickerpacks.R;

import java.util.ArrayList;

@kotlin.Metadata(d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J&\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0017R\u0015\u0010\u0007\u001a\u00060\bR\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0019", d2 = {"Lcom/zenrerio/stickerpacks/Help/ImportBanner;", "", "v", "Landroid/view/View;", "stickerPack", "Lcom/zenrerio/stickerpacks/Help/StickerManager$StickerPack;", "(Landroid/view/View;Lcom/zenrerio/stickerpacks/Help/StickerManager$StickerPack;)V", "importDialog", "Lcom/zenrerio/stickerpacks/Help/DialogManager$ImportDialog;", "Lcom/zenrerio/stickerpacks/Help/DialogManager;", "getImportDialog", "()Lcom/zenrerio/stickerpacks/Help/DialogManager$ImportDialog;", "getStickerPack", "()Lcom/zenrerio/stickerpacks/Help/StickerManager$StickerPack;", "getV", "()Landroid/view/View;", "setup", "", "layout", "Landroid/widget/RelativeLayout;", "icon", "Landroid/widget/ImageView;", "caption", "Landroid/widget/TextView;", "description", "app_release"})
public final class ImportBanner {
    public final DialogManager.ImportDialog importDialog;
    public final PackRepository.StickerPack stickerPack;
    public final View v;

    public ImportBanner(final View view, final PackRepository.StickerPack stickerPack) {
        this.v = view;
        this.stickerPack = stickerPack;
        AppHelper instance = AppHelper.instance;
        final Context context = view.getContext();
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
        final PackRepository instance = PackRepository.StickerManager;
        final ArrayList<PackRepository.Sticker> list = new ArrayList<PackRepository.Sticker>();
        final String identifier = this.stickerPack.identifier;
        if (identifier != null) {
            instance.loadStickers(list, identifier);
            if (list.size() > 0) {
                final PackRepository.Sticker sticker = list.get(0);
                final PackRepository.Sticker sticker2 = sticker;
                final ThumbnailStore instance2 = ThumbnailStore.instance;
                final String path = sticker2.urlA;
                final String fileName = sticker2.id;
                String s;
                if (fileName == null) {
                    s = "";
                }
                else {
                    s = fileName;
                }
                if (path == null) {
                    throw new NullPointerException();
                }
                final String thumbnailPath = instance2.getThumbnailPath(path, s, AppHelper.instance.imageSuffix(path));
                ThumbnailStore.instance.load(path, fileName, AppHelper.instance.imageSuffix(path), new ThumbnailLoader(thumbnailPath, imageView));
            }
            textView2.setText(AppHelper.instance.getContext().getText(R.string.BannerImportDesctipion));
            if (StringsKt.equals(this.stickerPack.telegramUrl, "", false) && !this.stickerPack.whatsAppAvailable) {
                final ViewGroup.LayoutParams layoutParams2 = relativeLayout.getLayoutParams();
                layoutParams2.height = 0;
                relativeLayout.setLayoutParams(layoutParams2);
            }
            if (!StringsKt.equals(this.stickerPack.telegramUrl, "", false) && !this.stickerPack.whatsAppAvailable) {
                textView.setText(AppHelper.instance.getContext().getText(R.string.BannerImportCaptionTelegram));
                relativeLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public final void onClick(final View view) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ImportBanner.this.stickerPack.telegramUrl));
                        ContextCompat.startActivity(AppHelper.instance.getContext(), intent, (Bundle)null);
                        final String packId = ImportBanner.this.stickerPack.identifier;
                        final Bundle bundle = new Bundle();
                        bundle.putString("pack_id", packId);
                        Analytics.firebaseAnalytics.logEvent("import", bundle);
                        Analytics.logger.logEvent("import", bundle);
                    }
                });
            }
            if (StringsKt.equals(this.stickerPack.telegramUrl, "", false) && this.stickerPack.whatsAppAvailable) {
                textView.setText(AppHelper.instance.getContext().getText(R.string.BannerImportCaptionWA));
                relativeLayout.setOnClickListener(WhatsAppImportClickHandler.INSTANCE);
            }
            if (!StringsKt.equals(this.stickerPack.telegramUrl, "", false) && this.stickerPack.whatsAppAvailable) {
                textView.setText(AppHelper.instance.getContext().getText(R.string.BannerImportCaptionTelegramAndWa));
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View view) {
                        ImportBanner.this.importDialog.launch();
                        final String packId = ImportBanner.this.stickerPack.identifier;
                        final Bundle bundle = new Bundle();
                        bundle.putString("pack_id", packId);
                        Analytics.firebaseAnalytics.logEvent("import", bundle);
                        Analytics.logger.logEvent("import", bundle);
                    }
                });
            }
            return;
        }
        throw new NullPointerException();
    }
}
