/*
 * Handles the shop's three navigation controls, picking the action from the position given at
 * construction. Position 0 steps back in the WebView, 1 loads the home page, and 2 opens the
 * current address in Chrome, or in any app that can view it.
 */
package app.ui.shop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenrerio.stickerpacks.R;

public final class ShopClickListener implements View.OnClickListener {
   public final int position;
   /**
    * Typed as Object but cast to ShopFragment on every click, so it must be a ShopFragment.
    */
   public final Object fragment;

   @Override
   public final void onClick(View it) {
      // 0: back, 1: home, 2: open the current page in Chrome
      switch (this.position) {
         case 0:
            if (((ShopFragment) this.fragment).getWebView().canGoBack()) {
               ((ShopFragment) this.fragment).getWebView().goBack();
               return;
            }

            // With no history to go back to, the click does nothing.
            return;
         case 1:
            ((ShopFragment) this.fragment).loadHome ();
            return;
         case 2:
            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (((ShopFragment) this.fragment).getWebView().getUrl()));
            intent.setPackage("com.android.chrome");

            try {
               ((ShopFragment) this.fragment).startActivity(intent);
               return;
            } catch (ActivityNotFoundException notFound) {
               ((ShopFragment) this.fragment).startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse (((ShopFragment) this.fragment).getWebView().getUrl())));
               Context toastContext = ((ShopFragment) this.fragment).getContext();
               Context context = ((ShopFragment) this.fragment).getContext();

               Toast.makeText(toastContext, context.getString(R.string.ErrorChromeNotFound), Toast.LENGTH_LONG).show();
               return;
            }
         default:
            // Any other position throws a NullPointerException.
            throw null;
      }
   }

   public ShopClickListener(int position, Object fragment) {
      this.position = position;
      this.fragment = fragment;
   }

}
