/*
 * Realm-persisted record holding a string id and a nullable favorite flag. Its FavoritesRealmModel
 * getters and setters read and write these values in the name and favorite fields.
 */
package app.model;

import app.data.realm.FavoritesRealmModel;
import io.realm.RealmObject;

public class SettingsModel extends RealmObject implements FavoritesRealmModel {

    public String name;
    public Boolean favorite;

    // Bit 1 of defaultsMask resets id, bit 2 resets isFavorite to null
    public SettingsModel(String id, Boolean isFavorite, int defaultsMask) {
        if (this instanceof io.realm.internal.RealmObjectProxy) ((io.realm.internal.RealmObjectProxy) this).injectProxy();
        if ((defaultsMask & 1) != 0) {
            id = null;
        }
        // For example, mask 2 keeps the given id but stores a null flag.
        if ((defaultsMask & 2) != 0) {
            isFavorite = null;
        }
        setId(id);
        setIsFavorite(isFavorite);
    }

    public SettingsModel() {
        // Mask 3 sets both bits, so both the id and the favorite flag start as null.
        this(null, null, 3);
    }

    @Override
    public void setIsFavorite(final Boolean value) {
        this.favorite = value;
    }

    @Override
    public void setId(final String value) {
        this.name = value;
    }

    @Override
    public String getId() {
        return this.name;
    }

    @Override
    public Boolean getIsFavorite() {
        return this.favorite;
    }
}
