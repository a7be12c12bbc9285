// Stands in for io.realm.RealmQuery of realm-java 3.5.0: a query on one model class's table.
package io.realm;

import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Table table;
    private final TableQuery query;

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.schema.getTable(clazz);
        this.query = table.where();
    }

    /** Keeps the objects whose field fieldName (its Realm name) equals value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        realm.checkIfValid();
        long column = table.getColumnIndex(fieldName);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in table '" + table.getName() + "'.");
        }
        query.equalTo(column, value);
        return this;
    }

    /** The first matching object, or null. */
    public E findFirst() {
        realm.checkIfValid();
        query.validateQuery();
        long row = query.nativeFind(query.nativePtr, 0L);
        return row >= 0 ? realm.get(clazz, null, row) : null;
    }

    /** Every matching object, in table order. */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        query.validateQuery();
        List<E> objects = new ArrayList<>();
        for (long row = query.nativeFind(query.nativePtr, 0L); row >= 0; row = query.nativeFind(query.nativePtr, row + 1)) {
            objects.add(realm.get(clazz, null, row));
        }
        return new RealmResults<>(realm, objects);
    }
}
