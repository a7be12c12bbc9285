// Stands in for io.realm.ColumnIndices of realm-java 3.5.0: each model class's column indices.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.Map;

public final class ColumnIndices {
    public final Map<Class<? extends RealmModel>, ColumnInfo> columnInfoMap;

    ColumnIndices(Map<Class<? extends RealmModel>, ColumnInfo> columnInfoMap) {
        this.columnInfoMap = columnInfoMap;
    }
}
