/*
 * Shows the shop website in a WebView under a small bar with back, home and address controls.
 * onCreateView inflates the layout, loads the address from the arguments or the home page, and
 * enables JavaScript. It then attaches a WebViewClient that keeps the address text current, hides
 * the progress bar when a page finishes, shows a retry screen on load errors, and may open a
 * Chrome instruction dialog on product pages. The three bar views get ShopClickListener instances
 * that call back into getWebView and loadHome.
 */
package app.ui.shop;

import app.dialog.AppHelper;
import app.dialog.DialogManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrerio.stickerpacks.R;

import java.util.HashMap;

import kotlin.Unit;

public final class ShopFragment extends Fragment {
  /**
   * Assigned in onCreateView. getWebView and loadHome depend on it, so they must not run before
   * the view exists.
   */
  public WebView webView;
  public HashMap viewCache;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View v= inflater.inflate(R.layout.shop, container, false);
            final RelativeLayout navMenu=(RelativeLayout)v.findViewById(R.id.Shop_NavigationMenu);
            final ImageView back=(ImageView)v.findViewById(R.id.Shop_Menu_Back);
            final ImageView home=(ImageView)v.findViewById(R.id.Shop_Menu_Home);
            final TextView textURL=(TextView)v.findViewById(R.id.Shop_Menu_URL);
            View found=v.findViewById(R.id.Shop_WebView);
            this.webView=(WebView)found;
            final ProgressBar progressbar=(ProgressBar)v.findViewById(R.id.Shop_Progress);
            Bundle args=this.getArguments();
            // When arguments exist, their "key" string is loaded, or the shop home link if that
            // key is absent.
            if (args!=null) {
               Context context=this.getContext();
               this.webView.loadUrl(args.getString("key", context.getString(R.string.LinkShop)));
            } else {
               loadHome();
            }

            WebSettings settings=this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // The callbacks capture v, textURL and progressbar from this call, so each client
            // updates only the view it was created with.
            this.webView.setWebViewClient(new WebViewClient() {
               @Override
               public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                  super.onReceivedError (view, errorCode, description, failingUrl);
                  AppHelper helper=  AppHelper.instance;
                  View mainLayout=v.findViewById(R.id.Shop_MainLay);
                  // Shows an error screen that retries by loading the shop home page
                  helper.showError((RelativeLayout) mainLayout, () -> {
                     ShopFragment.this.loadHome();
                     return Unit.INSTANCE;
                  });
               }

               @Override
               public void onLoadResource(WebView view, String url) {
                  super.onLoadResource(view, url);
                  // Before the first page commits there is no address to show yet
                  if (ShopFragment.this.getWebView().getUrl() == null) {
                     return;
                  }
                  String textOfURL;
                  // Long addresses are shortened for the address bar
                  if (ShopFragment.this.getWebView().getUrl().length() < 38) {
                     textOfURL = ShopFragment.this.getWebView().getUrl();
                  } else {
                     String fullURL = ShopFragment.this.getWebView().getUrl();
                     String textOfURL2 = fullURL.substring (0, 37);
                     textOfURL = textOfURL2 + "...";
                  }

                  TextView urlLabel = textURL;
                  urlLabel.setText(textOfURL);
               }

               @Override
               public void onPageFinished(WebView view, String url) {
                  super.onPageFinished(view, url);
                  ProgressBar bar = progressbar;
                  bar .setVisibility(View.INVISIBLE);
                  String currentURL = ShopFragment.this.getWebView().getUrl();
                  // Only addresses containing "products" can bring up the dialog, and only while
                  // the chromeInstruction preference reads 0, which is also its value when unset.
                  if(currentURL.contains("products")) {
                     SharedPreferences pref = AppHelper.instance.getPreferences ();
                     Context context = ShopFragment.this.getContext();

                     if (pref.getInt(context.getString(R.string.chromeInstruction), 0) == 0) {
                        context = ShopFragment.this.getContext();

                        View mainLayout = v.findViewById(R.id.Shop_MainLay);
                        RelativeLayout layout = (RelativeLayout) mainLayout;
                        // Builds the dialog over the shop's main layout and registers the back
                        // button for it. Preparation, layout, margins and dimming are all applied
                        // before show is called.
                        DialogManager manager = new DialogManager(context, layout);
                        DialogManager.ChromeDialog dialog = manager.new ChromeDialog();
                        manager.setBackButtonListenerInDialog(dialog.dialog);
                        dialog.dialog.prepare();
                        dialog.dialog.applyLayout();
                        dialog.dialog.setMargins(24, 24, 24, 24);
                        dialog.dialog.setDimAmount(0.5F);
                        dialog.dialog.show();
                     }
                  }
               }
            });
            // Positions 0, 1 and 2 select back, home and open-in-Chrome in ShopClickListener,
            // which gets this fragment to act on.
            back.setOnClickListener(new ShopClickListener(0, this));
            home.setOnClickListener(new ShopClickListener(1, this));
            textURL.setOnClickListener(new ShopClickListener(2, this));
            return v;
         }

  @Override
   public void onDestroyView() {
            super.onDestroyView();
            if (this.viewCache!=null) {
               this.viewCache.clear();
            }
         }

  
  public final WebView getWebView() {
            return this.webView;
         }

  /**
   * Needs the fragment to be attached to a context so it can read the LinkShop string. The error
   * retry and the home button both reuse this method.
   */
  public final void loadHome() {
            Context context = this.getContext();
            this.webView.loadUrl(context.getString(R.string.LinkShop));
         }
}
