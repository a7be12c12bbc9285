/*
 * Drives a contact form screen. onCreateView inflates the layout, wires the back arrow to pop the
 * back stack, binds three selectable type tiles and three text inputs, and preselects the client
 * tile. A tap on a tile goes through onClick to setUserType. setUserType restyles every tile with
 * setDefault, then highlights one with setPicked and stores the matching clientType. A tap on the
 * send button checks the email and the name, collecting messages in the shared errorBuilder. If
 * both pass, it hands the main layout to AppHelper with a ContactSender and logs a send event to
 * both analytics services; otherwise it shows the collected errors in a toast.
 */
package app.settings;

import com.facebook.appevents.AppEventsLogger;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialog.AppHelper;
import app.dialog.Analytics;
import app.support.os.bundle.Bundles;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrerio.stickerpacks.R;

import kotlin.text.StringsKt;

import java.util.HashMap;

/**
 * Registered as the click listener for the send button and all three type tiles, so onClick tells
 * them apart by view id.
 */
public final class ContactFragment extends Fragment implements View.OnClickListener {
    public RelativeLayout clientLay;
    public RelativeLayout artistLay;
    public RelativeLayout otherLay;
    public TextView clientTxt;
    public TextView artistTxt;
    public TextView otherTxt;
    public TextInputEditText name;
    public TextInputEditText email;
    public TextInputEditText message;
    public HashMap viewCache;
    /**
     * Starts empty and becomes "client", "artist" or "other" once a tile is picked; onCreateView
     * sets "client" before the user can tap anything.
     */
    public String clientType = "";
    /**
     * Shared across one send attempt: onClick appends each failed check here and empties it at the
     * end, so a second failed tap does not repeat the first tap's messages.
     */
    public final StringBuilder errorBuilder = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, since the fragment system adds the returned view to the
        // container itself.
        final  View view = layoutInflater.inflate(R.layout.contact, viewGroup, false);
        TextView caption = (TextView)view.findViewById(R.id.Toolbar_Caption);
        caption.setText(caption.getContext().getString(R.string.ContactCaption));
        ImageView left = (ImageView)view.findViewById(R.id.Toolbar_left);
        left.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getActivity returns null once the fragment is detached, so the back arrow then
                // does nothing instead of throwing.
                FragmentActivity activity = ContactFragment.this.getActivity();
                if (activity != null) {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    if (manager != null) {
                        manager.popBackStack();
                        return;
                    }
                }

            }
        }));
        left.setVisibility(View.VISIBLE);
        ((Button)view.findViewById(R.id.Contact_Btn)).setOnClickListener((View.OnClickListener) this);
        // Each tile is stored in a field and given this fragment as its listener, so setUserType
        // can later restyle it and onClick receives its taps.
        View child = view.findViewById(R.id.Contact_ClientLay);
        ((RelativeLayout)child).setOnClickListener((View.OnClickListener)this);
        this.clientLay = (RelativeLayout)child;
        child = view.findViewById(R.id.Contact_ArtistLay);
        ((RelativeLayout)child).setOnClickListener((View.OnClickListener)this);
        this.artistLay = (RelativeLayout)child;
        child = view.findViewById(R.id.Contact_OtherLay);
        ((RelativeLayout)child).setOnClickListener((View.OnClickListener)this);
        this.otherLay = (RelativeLayout)child;
        child = view.findViewById(R.id.Contact_ClientTxt);
        this.clientTxt = (TextView)child;
        child = view.findViewById(R.id.Contact_ArtistTxt);
        this.artistTxt = (TextView)child;
        child = view.findViewById(R.id.Contact_OtherTxt);
        this.otherTxt = (TextView)child;
        child = view.findViewById(R.id.Contact_Name);
        this.name = (TextInputEditText)child;
        child = view.findViewById(R.id.Contact_Email);
        this.email = (TextInputEditText)child;
        child = view.findViewById(R.id.Contact_Message);
        this.message = (TextInputEditText)child;
        // Preselects the client tile, so clientType is "client" if the user sends without picking;
        // this needs all six tile and label fields assigned above first.
        this.setUserType(R.id.Contact_ClientLay);
        return view;
    }

    /**
     * Gives the tile the filled background for its edge position and sets its label to white. The
     * equals checks guard against another string sharing one of these hash codes. Any other
     * position returns early, changing neither the background nor the text color.
     */
    public final void setPicked(RelativeLayout lay, TextView textView, String position) {
        // hash codes of "center", "left" and "right"
        switch(position.hashCode()) {
        case -1364013995:
            if (!position.equals("center")) {
                return;
            }
            lay.setBackgroundResource(R.drawable.shape_contact_solid_center);
            break;
        case 3317767:
            if (!position.equals("left")) {
                return;
            }
            lay.setBackgroundResource(R.drawable.shape_contact_solid_left);
            break;
        case 108511772:
            if (!position.equals("right")) {
                return;
            }
            lay.setBackgroundResource(R.drawable.shape_contact_solid_right);
            break;
        default:
            return;
        }

        textView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onClick(View v) {
        // A null view leaves clickedId null, which fails the button check and falls through to
        // setUserType(null) below.
        Integer clickedId;
        if (v != null) {
            clickedId = v.getId();
        } else {
            clickedId = null;
        }

        if (clickedId != null && clickedId.intValue() == R.id.Contact_Btn) {
            TextInputEditText emailInput = this.email;
            String email = String.valueOf(emailInput.getText());
            boolean validEmail;
            if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                validEmail = true;
            } else {
                validEmail = false;
            }

            if (!validEmail) {
                this.errorBuilder.append(" Email Error. ");
            }

            TextInputEditText nameInput = this.name;
            String name = String.valueOf(nameInput.getText());
            // Trimming first means a name made only of spaces counts as empty.
            boolean validName = !StringsKt.trim((CharSequence) name).toString().equals("");

            if (!validName) {
                this.errorBuilder.append(" Name Error. ");
            }

            // Both checks have already run, so when both fail the toast lists both messages in
            // order, email first.
            if (validEmail & validName) {
                AppHelper helper = AppHelper.INSTANCE;
                View root = this.getView();
                View mainLayout = root.findViewById(R.id.Contact_MainLayout);
                // The form's layout and a ContactSender built around this fragment go to
                // AppHelper; clientType is then read for the analytics bundle.
                helper.runWithLayout((RelativeLayout)mainLayout, new ContactSender(this));
                // The Firebase event carries the picked type under client_type, while the Facebook
                // event for the same action is logged without parameters.
                Bundle params = Bundles.of("client_type", this.clientType);
                FirebaseAnalytics firebaseAnalytics = Analytics.firebaseAnalytics;
                firebaseAnalytics.logEvent("contact_us_send", params);
                AppEventsLogger logger = Analytics.logger;
                logger.logEvent("contact_us_send", null);
            } else {
                Toast.makeText(this.getContext(), this.errorBuilder, Toast.LENGTH_SHORT).show();
            }

            // Reset on both the success and the error path, so the next tap starts with no
            // messages.
            this.errorBuilder.setLength(0);
        }

        // Any click that is not the send button is treated as a tile pick. An id that matches no
        // tile still resets all three tiles to their border style, and clientType keeps its
        // previous value.
        if (v == null || v.getId() != R.id.Contact_Btn) {
            this.setUserType(v != null ? Integer.valueOf(v.getId()) : null);
        }

    }

    public final String getClientType() {
        return this.clientType;
    }

    /**
     * Always restyles all three tiles first, then highlights at most one. Example: tapping the
     * artist tile leaves bordered left and right tiles, a filled center tile, and clientType
     * "artist".
     */
    public final void setUserType(Integer view) {
        RelativeLayout lay = this.clientLay;
        TextView text = this.clientTxt;
        this.setDefault(lay, text, "left");
        lay = this.artistLay;
        text = this.artistTxt;
        this.setDefault(lay, text, "center");
        lay = this.otherLay;
        text = this.otherTxt;
        this.setDefault(lay, text, "right");
        if (view != null && view.intValue() == R.id.Contact_ClientLay) {
            lay = this.clientLay;
            text = this.clientTxt;
            this.setPicked(lay, text, "left");
            this.clientType = "client";
        } else if (view != null && view.intValue() == R.id.Contact_ArtistLay) {
            lay = this.artistLay;
            text = this.artistTxt;
            this.setPicked(lay, text, "center");
            this.clientType = "artist";
        } else if (view != null && view.intValue() == R.id.Contact_OtherLay) {
            lay = this.otherLay;
            text = this.otherTxt;
            this.setPicked(lay, text, "right");
            this.clientType = "other";
        }

    }

    /**
     * Counterpart of setPicked using border backgrounds and label color #9FACBD, with the same
     * early return for unknown positions.
     */
    public final void setDefault(RelativeLayout lay, TextView textView, String position) {
        // hash codes of "center", "left" and "right"
        switch(position.hashCode()) {
        case -1364013995:
            if (!position.equals("center")) {
                return;
            }
            lay.setBackgroundResource(R.drawable.shape_contact_border_center);
            break;
        case 3317767:
            if (!position.equals("left")) {
                return;
            }
            lay.setBackgroundResource(R.drawable.shape_contact_border_left);
            break;
        case 108511772:
            if (!position.equals("right")) {
                return;
            }
            lay.setBackgroundResource(R.drawable.shape_contact_border_right);
            break;
        default:
            return;
        }

        textView.setTextColor(Color.parseColor("#9FACBD"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null cache is skipped; otherwise its entries are dropped once the fragment's view is
        // gone.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
