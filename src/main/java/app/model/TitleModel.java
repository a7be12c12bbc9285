/*
 * Realm-persisted record holding one title string, set through the constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package app.model;

import app.data.realm.TitleAccessor;
import io.realm.RealmObject;

public class TitleModel extends RealmObject implements TitleAccessor {
    public String title;

    public TitleModel() {
        this(null);
    }

    public TitleModel(String title) {
        if (this instanceof io.realm.internal.RealmObjectProxy) ((io.realm.internal.RealmObjectProxy) this).injectProxy();
        setTitle(title);
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
