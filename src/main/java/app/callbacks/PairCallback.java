package app.callbacks;

/**
 * Callback that receives a screen name paired with a key string.
 */
public interface PairCallback {
    void onPair(String screen, String key);
}
