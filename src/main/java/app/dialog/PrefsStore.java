package app.dialog;

/**
 * Mirrors the premium flag into the app's preferences file.
 */
public final class PrefsStore {
    public static final PrefsStore instance = new PrefsStore();

    static final String PREMIUM = "premium";

    private PrefsStore() {
    }

    public void setPremium(boolean premium) {
        AppHelper.instance.getPreferences().edit().putBoolean(PREMIUM, premium).apply();
    }
}
