package com.zenrerio.stickerpacks;

import app.dialog.Analytics;
import app.stickers.core.common.AppModule;
import app.stickers.core.common.ContextModule;
import app.stickers.core.common.LaunchTask;
import com.facebook.appevents.AppEventsLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import kotlin.Metadata;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

@Metadata(d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0005"}, d2 = {"Lcom/zenrerio/stickerpacks/App;", "Landroid/app/Application;", "()V", "onCreate", "", "app_release"})
public final class App extends android.app.Application {
    
    @java.lang.Override()
    public void onCreate() {
        super.onCreate();
        Realm.init(getApplicationContext());
        AppModule.INSTANCE.init(getApplicationContext());
        ContextModule.INSTANCE.init(getApplicationContext());
        Context context = getApplicationContext();
        Analytics.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Analytics.logger = AppEventsLogger.newLogger(context);
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences(getString(R.string.sharedPreferences), Context.MODE_PRIVATE);
        String realmVersion = getString(R.string.realmVersion);
        // A changed realmVersion resets the stored data and records the new version.
        if (!realmVersion.equals(sharedPreferences.getString(getString(R.string.realmVersion), "0.000"))) {
            Realm.deleteRealm(Realm.getDefaultConfiguration());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getString(R.string.realmVersion), getString(R.string.realmVersion));
            editor.apply();
        }
        LaunchTask.INSTANCE.run();
        AppModule.INSTANCE.start();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
    
    public App() {
        super();
    }
}
