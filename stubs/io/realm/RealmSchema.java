// Stands in for io.realm.RealmSchema of realm-java 3.5.0: each model class's object schema and table.
package io.realm;

import io.realm.internal.Table;
import io.realm.internal.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Only finds and caches model classes' tables by the mediator's names; unlike the public
 * RealmSchema, it cannot read or edit class schemas.
 */
public class RealmSchema {
    public final Map<Class<? extends RealmModel>, RealmObjectSchema> classToSchema = new HashMap<>();
    public final BaseRealm realm;
    public final ColumnIndices columnIndices;
    private final Map<Class<? extends RealmModel>, Table> classToTable = new HashMap<>();

    RealmSchema(BaseRealm realm, ColumnIndices columnIndices) {
        this.realm = realm;
        this.columnIndices = columnIndices;
    }

    /** The table of a model (or proxy) class, named by the mediator. */
    @SuppressWarnings("unchecked")
    public Table getTable(Class<? extends RealmModel> clazz) {
        Class<? extends RealmModel> originalClass = Util.getOriginalModelClass(clazz);
        Table table = classToTable.get(originalClass);
        if (table == null) {
            table = realm.sharedRealm.getTable(RealmConfiguration.getSchemaMediator().getTableName(originalClass));
            classToTable.put(originalClass, table);
        }
        return table;
    }

    public void checkIndices() {
        if (columnIndices == null) {
            throw new IllegalStateException("Attempt to use column index before set.");
        }
    }
}
