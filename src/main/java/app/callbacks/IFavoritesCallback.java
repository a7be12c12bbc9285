package app.callbacks;

/**
 * Host of the favourites screen: onPair(screen, key) opens the named screen with "key" as its argument.
 */
public interface IFavoritesCallback extends PairCallback {
}
