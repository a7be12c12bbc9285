/*
 * Contract for reading and writing a record's string id and its Boolean favorite flag, which may
 * be null.
 */
package app.data.realm;

public interface FavoritesRealmModel {

    String getId();

    void setId(String id);

    Boolean getIsFavorite();

    void setIsFavorite(Boolean isFavorites);
}
