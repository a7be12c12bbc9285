/*
 * Puts one string under one key in a new Bundle, for passing a single argument.
 */
package app.support.os.bundle;

import android.os.Bundle;

/**
 * Builds small argument bundles.
 */
public final class Bundles {
    private Bundles() {
    }

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
