/*
 * Realm-persisted record with one premium flag that starts false. The public accessors delegate to
 * the realmGet$ and realmSet$ pair, which reads and writes the premium field directly.
 */
package app.model;

import app.data.realm.PremiumAccessor;
import io.realm.RealmObject;

public class ToggleModel extends RealmObject implements PremiumAccessor {

    public boolean premium;

    public ToggleModel() {
        if (this instanceof io.realm.internal.RealmObjectProxy) ((io.realm.internal.RealmObjectProxy) this).injectProxy();
        setPremium(false);
    }

    @Override
    public void setPremium(final boolean value) {
        realmSet$premium(value);
    }

    @Override
    public boolean isPremium() {
        return realmGet$premium();
    }

    @Override
    public void realmSet$premium(boolean value) {
        this.premium = value;
    }

    @Override
    public boolean realmGet$premium() {
        return premium;
    }
}
