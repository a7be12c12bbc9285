package app.data.realm;

import h.d.l;

/**
 * The premium flag's accessors on ToggleModel. The Realm accessors it extends are
 * what its proxy overrides to reach the row.
 */
public interface PremiumAccessor extends l {
    void setPremium(boolean value);

    boolean isPremium();
}
