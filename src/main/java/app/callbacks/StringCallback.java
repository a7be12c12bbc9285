/*
 * Callback that receives a single event name as a string.
 */
package app.callbacks;

public interface StringCallback {
    void onEvent(String event);
}
