// Stand-in for the Facebook app events logger (com.facebook.appevents), which cannot run here: it
// records each event (name and parameters) and writes it to the log under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** The events logged through this logger, oldest first: name and a copy of the parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (events) {
            events.add(new Pair<>(eventName, parameters == null ? null : new Bundle(parameters)));
        }
        Log.i("AppEventsLogger", "logEvent " + eventName + " " + parameters);
    }
}
