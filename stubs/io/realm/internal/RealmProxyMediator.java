// Stands in for io.realm.internal.RealmProxyMediator of realm-java 3.5.0: the part of Realm that an app's
// generated module mediator (io.realm.DefaultRealmModuleMediator) fills in, mapping each model class to
// its proxy.
package io.realm.internal;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RealmProxyMediator {
    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

    /** Checks the class's table in sharedRealm against the proxy and returns its column indices. */
    public abstract ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns);

    public abstract String getTableName(Class<? extends RealmModel> clazz);

    /** A new proxy of clazz on row. */
    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, BaseRealm realm, Row row, ColumnInfo columnInfo,
            boolean acceptDefaultValue, List<String> excludeFields);

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache);

    public abstract void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache);

    protected static IllegalArgumentException getMissingProxyClassException(Class<? extends RealmModel> clazz) {
        return new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
