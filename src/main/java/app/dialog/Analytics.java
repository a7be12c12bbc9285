package app.dialog;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static holders for the analytics sinks; both stay null until assigned.
 */
public final class Analytics {
     public static FirebaseAnalytics firebaseAnalytics;
     public static a.d.f0.l logger;
     public static final Analytics INSTANCE = new Analytics();
}
