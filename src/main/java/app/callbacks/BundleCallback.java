package app.callbacks;

import android.os.Bundle;

/**
 * Receives a screen name together with the arguments to open it with.
 */
public interface BundleCallback {
    void onResult(String screen, Bundle arguments);
}
