/*
 * Robolectric tests of the contact form opened through openFragment("Contact", …). A blank name or
 * a malformed email must show an error toast and send nothing. A valid form must add one document,
 * with the artist client type, to the Firestore contact collection. With no active network, the
 * form must show a connection error whose retry button sends once the network is back. Each test
 * counts the collection before and after, so the checks hold whatever the collection already
 * contains.
 */
package com.zenrerio.stickerpacks.Main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.zenrerio.stickerpacks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenrerio.stickerpacks.Main.MainTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainContactTest {
    @BeforeClass
    public static void data() {
        MainTestSupport.init();
    }

    /**
     * Reads every document of the contact collection. getResult is called straight away, so the
     * query task must already be complete here, or Task.getResult throws.
     */
    private static List<Map<String, Object>> sent() {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("contact").get();
        List<Map<String, Object>> documents = new ArrayList<>();
        for (QueryDocumentSnapshot document : task.getResult()) documents.add(document.getData());
        return documents;
    }

    /**
     * Starts a fresh activity, opens the form, fills all three fields and picks the artist option,
     * leaving the send button unpressed.
     */
    private static MainActivity fill(String name, String email) {
        MainActivity activity = MainTestSupport.start();
        activity.openFragment("Contact", new Bundle());
        idle();
        ((TextView) activity.findViewById(R.id.Contact_Name)).setText(name);
        ((TextView) activity.findViewById(R.id.Contact_Email)).setText(email);
        ((TextView) activity.findViewById(R.id.Contact_Message)).setText("Hello");
        // This tap is what gives the sent document clientType "artist".
        activity.findViewById(R.id.Contact_ArtistLay).performClick();
        return activity;
    }

    @Test
    public void invalidEmailOrBlankNameShowsTheErrorAndSendsNothing() {
        int before = sent().size();
        MainActivity activity = fill("  ", "ann@example.org");
        // First attempt: a name made only of spaces, with a valid email.
        activity.findViewById(R.id.Contact_Btn).performClick();
        ((TextView) activity.findViewById(R.id.Contact_Name)).setText("Ann");
        ((TextView) activity.findViewById(R.id.Contact_Email)).setText("not-an-email");
        // Second attempt: a name is present, but the email has no @ and no domain.
        activity.findViewById(R.id.Contact_Btn).performClick();
        idle();
        // The toast holds the error text builder, which the fragment clears after showing it.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(before, sent().size());
    }

    @Test
    public void validFormIsSent() {
        int before = sent().size();
        MainActivity activity = fill("Ann", "ann@example.org");
        activity.findViewById(R.id.Contact_Btn).performClick();
        idle();
        List<Map<String, Object>> documents = sent();
        assertEquals(before + 1, documents.size());
        Map<String, Object> form = documents.get(documents.size() - 1);
        assertEquals("Ann", form.get("name"));
        assertEquals("ann@example.org", form.get("email"));
        assertEquals("Hello", form.get("message"));
        assertEquals("artist", form.get("clientType"));
        assertEquals(activity.getString(R.string.ContactSent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheConnectionErrorWhoseRetrySendsOnceOnline() {
        int before = sent().size();
        MainActivity activity = fill("Ann", "ann@example.org");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored before the retry.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // Without active network info, the send must fail over to the connection error instead of
        // writing.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.Contact_Btn).performClick();
        idle();
        // The error view is looked up inside the form's main layout, where the retry button is
        // expected.
        View retry = activity.findViewById(R.id.Contact_MainLayout).findViewById(R.id.Error_Connection_Button);
        assertNotNull(retry);
        assertEquals(before, sent().size());
        shadowOf(manager).setActiveNetworkInfo(online);
        retry.performClick();
        idle();
        assertEquals(before + 1, sent().size());
        // Passes if the error view is gone from the activity or the kept button is detached;
        // either way, the error was dismissed.
        assertTrue(activity.findViewById(R.id.Error_Connection_Button) == null || !retry.isAttachedToWindow());
    }
}
