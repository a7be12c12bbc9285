package h.d;

/**
 * Accessors for the "premium" flag: c reads it, a sets it.
 */
public interface l {
    void a(boolean value);
    boolean c();
}
