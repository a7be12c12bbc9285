package app.model;

import app.data.realm.PremiumAccessor;
import io.realm.RealmObject;

/**
 * Realm-stored premium flag; a new instance is never premium until setPremium is called.
 */
public class ToggleModel extends RealmObject implements PremiumAccessor {

    public boolean premium;

    public ToggleModel() {
        if (this instanceof io.realm.internal.RealmObjectProxy) ((io.realm.internal.RealmObjectProxy) this).injectProxy();
        setPremium(false);
    }

    @Override
    public void setPremium(final boolean value) {
        a(value);
    }

    @Override
    public boolean isPremium() {
        return c();
    }

    @Override
    public void a(boolean value) {
        this.premium = value;
    }

    @Override
    public boolean c() {
        return premium;
    }
}
