package app.model;

import app.data.realm.PremiumAccessor;
import io.realm.RealmObject;

/**
 * Realm-stored premium flag; a new instance is never premium until setPremium is called.
 */
public class ToggleModel extends RealmObject implements PremiumAccessor {

    public boolean premium;

    public ToggleModel() {
        setPremium(false);
    }

    @Override
    public void setPremium(final boolean value) {
        this.premium = value;
    }

    @Override
    public boolean isPremium() {
        return premium;
    }
}
