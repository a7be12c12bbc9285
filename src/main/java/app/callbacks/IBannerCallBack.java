package app.callbacks;

/**
 * Host of the banners: onResult(screen, args) opens the named screen with the banner's arguments.
 */
public interface IBannerCallBack extends BundleCallback {
}
