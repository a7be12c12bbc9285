/*
 * Keeps the two analytics sinks in static fields, which must be set before logEvent runs, and
 * sends each event name and bundle to both.
 */
package app.dialog;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class Analytics {
     public static FirebaseAnalytics firebaseAnalytics;
     public static com.facebook.appevents.AppEventsLogger logger;
     public static final Analytics INSTANCE = new Analytics();

     /** Logs the event to both sinks. */
     public static void logEvent(String name, android.os.Bundle params) {
          firebaseAnalytics.logEvent(name, params);
          logger.logEvent(name, params);
     }
}
