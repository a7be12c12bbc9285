/*
 * Callback that receives an event name together with a Bundle of arguments.
 */
package app.callbacks;

import android.os.Bundle;

public interface BundleEventCallback {
    void onEvent(String event, Bundle arguments);
}
