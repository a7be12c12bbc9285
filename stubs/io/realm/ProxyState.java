// Stands in for io.realm.ProxyState of realm-java 3.5.0: what a proxy is bound to (its realm and row).
package io.realm;

import io.realm.internal.Row;

import java.util.List;

public final class ProxyState<E extends RealmModel> {
    /** True until the proxy's constructor ends: setters then write defaults only when accepted. */
    public boolean underConstruction = true;
    public Row row;
    public BaseRealm realm;
    public boolean acceptDefaultValue;
    private List<String> excludeFields;

    public ProxyState(E model) {
    }

    public void setExcludeFields(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }
}
