package app.util.text.builder;

public final class StringBuilders {
    private StringBuilders() {
    }

    /** A new StringBuilder holding text. */
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
