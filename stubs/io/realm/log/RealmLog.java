// Stands in for io.realm.log.RealmLog of realm-java 3.5.0; a(..) is its debug(..) under the name the
// app's proxies call.
package io.realm.log;

import android.util.Log;

import java.util.Locale;

public final class RealmLog {
    private RealmLog() {
    }

    /** Logs a debug message formatted with args. */
    public static void a(String message, Object... args) {
        Log.d("REALM_JAVA", String.format(Locale.US, message, args));
    }
}
