/*
 * Handles a click on one settings row, where the row position captured when the row was bound
 * picks the action. Positions 0, 3, 4 and 5 navigate to a named screen through the fragment's
 * navigator, 1 shows a rate dialog, and 2 builds and shows a share dialog. Every branch except 0
 * then logs an event name to both the Firebase Analytics instance and the AppEventsLogger held in
 * Analytics. Nothing happens when the adapter has no click listener or the position is outside 0
 * to 5.
 */
package app.purchase;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.dialog.Analytics;
import app.dialog.DialogManager;
import app.settings.SettingsFragment;
import com.facebook.appevents.AppEventsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrerio.stickerpacks.R;

public final class SettingsItemClickListener implements View.OnClickListener {
    public SettingsItemClickListener(SettingsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The adapter is read on each click, so a listener assigned after binding still takes effect.
     */
    public final SettingsAdapter adapter;
    /**
     * The position fixes the action. It follows SettingsAdapter's binding order: keyboard, like,
     * share, subscription, terms, about.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        // A null listener means clicks are ignored entirely, including analytics.
        SettingsAdapter.SettingsClickListener clickListener = this.adapter.SettingsClickListener;
        if (clickListener != null) {
            int choice = position;
            // The cast only succeeds if the listener set on the adapter is a
            // SettingsFragment.SettingsClickHandler; any other implementation throws
            // ClassCastException here.
            SettingsFragment.SettingsClickHandler listener = (SettingsFragment.SettingsClickHandler) clickListener;
            Context context;
            View v;
            RelativeLayout layout;
            DialogManager dialogManager;
            DialogManager.Share dialogShare;
            FirebaseAnalytics firebaseAnalytics;
            AppEventsLogger logger;
            FirebaseAnalytics firebaseAnalytics2;
            AppEventsLogger logger2;
            // The nested checks act as a switch on position. A value such as 6 passes every test,
            // matches none and falls through with no effect.
            if (choice != 0) {
                if (choice != 1) {
                    if (choice != 2) {
                        if (choice != 3) {
                            if (choice != 4) {
                                // Position 5 is About: navigate first, then log "about" to both
                                // sinks.
                                if (choice == 5) {
                                    // Navigation runs before the analytics checks, so if analytics
                                    // is not yet initialized, the screen has already changed when
                                    // the exception is thrown.
                                    listener.outer.getNavigator().navigateTo("AboutUs");
                                    firebaseAnalytics = Analytics.firebaseAnalytics;
                                    // Analytics.firebaseAnalytics must be assigned before any
                                    // settings click is logged; while it is null, this raises
                                    // UninitializedPropertyAccessException.
                                    if (firebaseAnalytics == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                                        throw null;
                                    }

                                    firebaseAnalytics.logEvent("about", null);
                                    // The AppEventsLogger is checked separately, so Firebase may
                                    // already have logged the event when a missing logger throws.
                                    logger = Analytics.logger;
                                    if (logger != null) {
                                        logger.logEvent("about", null);
                                    } else {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("logger");
                                        throw null;
                                    }
                                }
                            } else {
                                // Position 4 is Terms: navigate, then log "terms" to both sinks.
                                listener.outer.getNavigator().navigateTo("Terms");
                                firebaseAnalytics = Analytics.firebaseAnalytics;
                                if (firebaseAnalytics == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                                    throw null;
                                }
                                firebaseAnalytics.logEvent("terms", null);
                                logger = Analytics.logger;
                                if (logger != null) {
                                    logger.logEvent("terms", null);
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("logger");
                                    throw null;
                                }
                            }
                        } else {
                            // Position 3 is Subscription, logged as "subscription".
                            listener.outer.getNavigator().navigateTo("Subscription");
                            firebaseAnalytics = Analytics.firebaseAnalytics;
                            if (firebaseAnalytics == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                                throw null;
                            }
                            firebaseAnalytics.logEvent("subscription", null);
                            logger2 = Analytics.logger;
                            if (logger2 != null) {
                                logger2.logEvent("subscription", null);
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("logger");
                                throw null;
                            }
                        }
                    } else {
                        // Position 2 is Share. The fragment must have a context, because a null
                        // context throws NullPointerException before any dialog is built.
                        context = listener.outer.getContext();
                        if (context == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                            throw null;
                        }

                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context!!");
                        // The Settings_MainLayout view from the fragment's view is cast to
                        // RelativeLayout and passed to DialogManager with the context.
                        v = listener.view.findViewById(R.id.Settings_MainLayout);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "v.findViewById(R.id.Settings_MainLayout)");
                        layout = (RelativeLayout) v;
                        dialogManager = new DialogManager(context, layout);
                        // Share is an inner class, so it is created from this DialogManager
                        // instance and tied to its context and layout.
                        dialogShare = dialogManager.new Share();
                        // These setup calls all run before show(). For example, the dialog opens
                        // with margins of 24 on every side and a dim amount of 0.5.
                        dialogManager.setBackButtonListenerInDialog(dialogShare.dialog);
                        dialogShare.dialog.prepare();
                        dialogShare.dialog.applyLayout();
                        dialogShare.dialog.setMargins(24, 24, 24, 24);
                        dialogShare.dialog.setDimAmount(0.5f);
                        dialogShare.dialog.show();
                        // The share branch logs two events in order, "share_with_friends_popup"
                        // then "share_app", each to Firebase and then the logger. The fields are
                        // read again before each use.
                        firebaseAnalytics2 = Analytics.firebaseAnalytics;
                        if (firebaseAnalytics2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                            throw null;
                        }
                        firebaseAnalytics2.logEvent("share_with_friends_popup", null);
                        logger2 = Analytics.logger;
                        if (logger2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("logger");
                            throw null;
                        }
                        logger2.logEvent("share_with_friends_popup", null);
                        firebaseAnalytics2 = Analytics.firebaseAnalytics;
                        if (firebaseAnalytics2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                            throw null;
                        }
                        firebaseAnalytics2.logEvent("share_app", null);
                        logger2 = Analytics.logger;
                        if (logger2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("logger");
                            throw null;
                        }
                        logger2.logEvent("share_app", null);
                    }
                } else {
                    // Position 1 is Rate. It applies the same non-null context rule as Share, with
                    // the branches in the opposite order.
                    context = listener.outer.getContext();
                    if (context != null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context!!");
                        v = listener.view.findViewById(R.id.Settings_MainLayout);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "v.findViewById(R.id.Settings_MainLayout)");
                        layout = (RelativeLayout) v;
                        dialogManager = new DialogManager(context, layout);
                        // Unlike Share, the Rate dialog is shown directly, with no explicit back
                        // button, margin or dim setup here.
                        dialogManager.new Rate().show();
                        firebaseAnalytics2 = Analytics.firebaseAnalytics;
                        if (firebaseAnalytics2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                            throw null;
                        }
                        firebaseAnalytics2.logEvent("rate_app", null);
                        logger2 = Analytics.logger;
                        if (logger2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("logger");
                            throw null;
                        }
                        logger2.logEvent("rate_app", null);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                // Position 0 only navigates to the keyboard screen and logs no event.
                listener.outer.getNavigator().navigateTo("KeyboardExtention");
            }
        }
    }
}
