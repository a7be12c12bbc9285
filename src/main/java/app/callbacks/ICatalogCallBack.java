package app.callbacks;

/**
 * Host of the catalogue screens: onPair(screen, key) opens the named screen with "key" as its argument.
 */
public interface ICatalogCallBack extends PairCallback {
}
