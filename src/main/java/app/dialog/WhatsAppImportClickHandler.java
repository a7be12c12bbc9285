/*
 * One shared click listener opens the companion import app when it can be launched, and otherwise
 * opens its store listing.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public final class WhatsAppImportClickHandler implements View.OnClickListener {
     /**
      * Holds no state, so ImportBanner passes this one instance straight to setOnClickListener.
      */
     public static final WhatsAppImportClickHandler INSTANCE = new WhatsAppImportClickHandler();

    public final void onClick(final View view) {
        final Intent launchIntentForPackage = AppHelper.instance.getContext().getPackageManager().getLaunchIntentForPackage("com.zenrerio.stickerpacks.wa.import");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity, so either case goes to the store instead.
        if (launchIntentForPackage != null) {
            androidx.core.content.ContextCompat.startActivity(AppHelper.instance.getContext(), launchIntentForPackage, (Bundle)null);
        } else {
            try {
                // The store id is this app's package name plus ".wa.import". For example,
                // "com.zenrerio.stickerpacks" gives the package launched above. With no market
                // handler, the web store URL is opened instead.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppHelper.instance.getContext().getPackageName() + ".wa.import"));
                androidx.core.content.ContextCompat.startActivity(AppHelper.instance.getContext(), intent, null);
            } catch (ActivityNotFoundException ex) {
                final Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppHelper.instance.getContext().getPackageName() + ".wa.import"));
                androidx.core.content.ContextCompat.startActivity(AppHelper.instance.getContext(), intent2, null);
            }
        }
    }
}
