/*
 * Builds one page of a keyboard setup guide, choosing its layout and texts from a page number kept
 * in the fragment arguments. Companion.newInstance stores the number, onCreate reads it into
 * pageNumber, and onCreateView switches on it to inflate a layout and pass each description string
 * through AppHelper.formatText before showing it. Page 0 also wires a button that opens the system
 * input method settings.
 */
package app.settings;

import app.dialog.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrerio.stickerpacks.R;

import java.util.HashMap;

public final class KeyboardGuidePage extends Fragment {
   /**
    * The page shown. The switch handles 0 to 2. It is set in onCreate from the arguments, so it is
    * valid only after onCreate has run.
    */
   public int pageNumber;
  public HashMap viewCache;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
               // Inflated first so the method still returns a view when pageNumber matches no
               // case. Such a page shows the first layout with its texts as the layout defines
               // them. With a null parent, the layout's root layout parameters are not applied.
               View v=inflater.inflate(R.layout.keyboard_guide_1, (ViewGroup)null);
               // Each page shows a different step of the keyboard setup guide
               switch(this.pageNumber) {
                  case 0:
                     v=inflater.inflate(R.layout.keyboard_guide_1, (ViewGroup)null);
                     // Each description follows the same steps: find the label, load its string
                     // through the label's context, and set the formatted result. The helper and
                     // context are fetched again before every label.
                     TextView label=(TextView)v.findViewById(R.id.KeyboardGuide1_Description1);
                     AppHelper helper=AppHelper.instance;
                     Context context=label.getContext();
                     String text=context.getString(R.string.SettingsKeyboardGuide1Description1);
                     label.setText(helper.formatText(text));
                     label=(TextView)v.findViewById(R.id .KeyboardGuide1_Description2);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide1Description2);
                     label.setText(helper.formatText(text));
                     label=(TextView)v.findViewById(R.id .KeyboardGuide1_Description3);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide1Description3);
                     label.setText(helper.formatText(text));
                     label=(TextView)v.findViewById(R.id .KeyboardGuide1_Description4);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide1Description4);
                     label.setText(helper.formatText(text));
                     label=(TextView)v.findViewById(R.id .KeyboardGuide1_Description5);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide1Description5);
                     label.setText(helper.formatText(text));
                     ((Button)v.findViewById(R.id.KeyboardGuide1_button)).setOnClickListener((new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                           // Opens the system input method settings
                           KeyboardGuidePage .this.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
                        }
                     }));
                     break;
                  
                  case 1:
                     // Page 1 uses the keyboard_guide_3 layout and its view IDs but reads the
                     // SettingsKeyboardGuide2 strings, so a change to this page must keep both
                     // sets in step.
                     v=inflater.inflate(R.layout.keyboard_guide_3, (ViewGroup)null);
                     label=(TextView)v.findViewById(R.id.KeyboardGuide3_Description1);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide2Description1);
                     label.setText(helper.formatText(text));
                     label=(TextView)v.findViewById(R.id.KeyboardGuide3_Description2);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide2Description2);
                     label.setText(helper.formatText(text));
                     label=(TextView)v.findViewById(R.id.KeyboardGuide3_Description3);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide2Description3);
                     label.setText(helper.formatText(text));
                     break;
                  
                  case 2:
                     v=inflater.inflate(R.layout.keyboard_guide_4, (ViewGroup)null);
                     label=(TextView)v.findViewById(R.id.KeyboardGuide4_Description1);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide3Description1);
                     label.setText(helper.formatText(text));
                     label=(TextView)v.findViewById(R.id.KeyboardGuide4_Description2);
                     helper=AppHelper.instance;
                     context=label.getContext();
                     text=context.getString(R.string.SettingsKeyboardGuide3Description2);
                     label.setText(helper.formatText(text));
                  
               }

               return v;
         }

  @Override
   public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are expected to exist, as newInstance sets them. A Bundle without the key
            // gives 0 from getInt, which selects the first page.
            Bundle args=this.getArguments();
            this.pageNumber=args.getInt("arg_page_number");
         }

  @Override
   public void onDestroyView() {
            super.onDestroyView();
            // The cache is cleared only when it is non-null, so the view can be destroyed even if
            // the cache was never created.
            if (this.viewCache!=null) {
               this.viewCache.clear();
            }
         }

  /**
   * A single shared factory object. Its private constructor leaves this field as the instance
   * callers use.
   */
  public static final Companion Companion=new Companion();

   
  public static final class Companion {
    private Companion() {
    }

    
    /**
     * Stores pageNumber in a new arguments Bundle under arg_page_number, the key onCreate reads.
     * Because it travels in the arguments, the value survives the framework recreating the
     * fragment.
     */
    public final KeyboardGuidePage newInstance(int pageNumber) {
                KeyboardGuidePage fragment=new KeyboardGuidePage();
                Bundle args=new Bundle();
                args.putInt("arg_page_number", pageNumber);
                fragment.setArguments(args);
                return fragment;
             }
  }
}
