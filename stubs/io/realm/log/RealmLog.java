// Stands in for io.realm.log.RealmLog of realm-java 3.5.0.
package io.realm.log;

import android.util.Log;

import java.util.Locale;

public final class RealmLog {
    private RealmLog() {
    }

    /** Logs a debug message formatted with args. */
    public static void debug(String message, Object... args) {
        Log.d("REALM_JAVA", String.format(Locale.US, message, args));
    }
}
