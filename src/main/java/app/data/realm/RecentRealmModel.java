package app.data.realm;

/**
 * The accessors the "Rrecent" proxy implements on its row: those of TitleModel.
 */
public interface RecentRealmModel extends TitleAccessor {
}
