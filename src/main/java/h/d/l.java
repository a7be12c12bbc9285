package h.d;

/**
 * Accessors for the "premium" flag that the proxy overrides to reach its row.
 */
public interface l {
    void realmSet$premium(boolean value);
    boolean realmGet$premium();
}
