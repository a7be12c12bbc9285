/*
 * Callback that receives two strings whose meaning is set by callers.
 */
package app.callbacks;

public interface StringPairCallback {
    void onPair(String s1, String s2);
}
