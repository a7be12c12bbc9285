package app.callbacks;

import android.os.Bundle;

/**
 * Receives a named event together with its result bundle.
 */
public interface BundleCallback {
    void onResult(String event, Bundle result);
}
