/*
 * Each of Realm's per-class operations is dispatched here to the static methods or constructor of
 * the proxy class paired with the model, found by comparing the class with the three registered
 * models in turn. The class set, the schema map and every if-chain must list the same three
 * models: a class absent from a chain makes that method throw getMissingProxyClassException.
 * Comparison uses equals on the exact class, so callers pass the model class itself, and the copy
 * and insert methods first step from a proxy instance up to its model class.
 */
package io.realm;

import app.data.realm.FavoritesRealmProxy;
import app.data.realm.RecentRealmProxy;
import app.model.SettingsModel;
import app.model.TitleModel;
import app.model.ToggleModel;
import h.d.k;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's Realm module mediator, the part Realm generates for an app: it maps each model class to
 * its proxy (ToggleModel to h.d.k, SettingsModel to FavoritesRealmProxy, TitleModel to
 * RecentRealmProxy) for Realm to create, copy and insert objects and to validate and name tables.
 */
class DefaultRealmModuleMediator extends RealmProxyMediator {
    /**
     * Built once when the class loads and wrapped unmodifiable, so callers of getModelClasses
     * share one set and cannot change it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(ToggleModel.class);
        modelClasses.add(SettingsModel.class);
        modelClasses.add(TitleModel.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new HashMap is built on each call, so a caller may modify the map it receives without
        // affecting later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        infoMap.put(ToggleModel.class, k.expectedObjectSchemaInfo);
        infoMap.put(SettingsModel.class, FavoritesRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(TitleModel.class, RecentRealmProxy.expectedObjectSchemaInfo);
        return infoMap;
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (clazz.equals(ToggleModel.class)) {
            return k.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(SettingsModel.class)) {
            return FavoritesRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TitleModel.class)) {
            return RecentRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // Any class other than the three, including a proxy class or a further subclass of a
        // model, ends here.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        if (clazz.equals(ToggleModel.class)) {
            return k.getTableName();
        } else if (clazz.equals(SettingsModel.class)) {
            return FavoritesRealmProxy.getTableName();
        } else if (clazz.equals(TitleModel.class)) {
            return RecentRealmProxy.getTableName();
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, BaseRealm realm, Row row, ColumnInfo columnInfo,
            boolean acceptDefaultValue, List<String> excludeFields) {
        // BaseRealm.objectContext is a per-thread holder; it is filled with the realm, row and
        // column info before the proxy is constructed, so the new object can be bound to them.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set(realm, row, columnInfo, acceptDefaultValue, excludeFields);
            if (clazz.equals(ToggleModel.class)) {
                return clazz.cast(new k());
            } else if (clazz.equals(SettingsModel.class)) {
                return clazz.cast(new FavoritesRealmProxy());
            } else if (clazz.equals(TitleModel.class)) {
                return clazz.cast(new RecentRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally empties the context even when construction fails or the
            // unknown-class branch throws, so no later object on this thread picks up this row.
            objectContext.clear();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy's class is a subclass of its model class.
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());
        // For example, a managed TitleModel arrives as a RecentRealmProxy; its superclass
        // TitleModel selects this chain's third branch. An unmanaged object is matched by its own
        // class.
        if (clazz.equals(ToggleModel.class)) {
            return clazz.cast(k.copyOrUpdate(realm, (ToggleModel) obj, update, cache));
        } else if (clazz.equals(SettingsModel.class)) {
            return clazz.cast(FavoritesRealmProxy.copyOrUpdate(realm, (SettingsModel) obj, update, cache));
        } else if (clazz.equals(TitleModel.class)) {
            return clazz.cast(RecentRealmProxy.copyOrUpdate(realm, (TitleModel) obj, update, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Same class resolution as copyOrUpdate; the cache is handed unchanged to the matching
        // proxy's insert.
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
        if (clazz.equals(ToggleModel.class)) {
            k.insert(realm, (ToggleModel) object, cache);
        } else if (clazz.equals(SettingsModel.class)) {
            FavoritesRealmProxy.insert(realm, (SettingsModel) object, cache);
        } else if (clazz.equals(TitleModel.class)) {
            RecentRealmProxy.insert(realm, (TitleModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }
}
