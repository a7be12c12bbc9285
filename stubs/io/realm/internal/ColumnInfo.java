// Stands in for io.realm.internal.ColumnInfo of realm-java 3.5.0: the column indices a proxy found in
// its table (the proxies keep them in their own fields).
package io.realm.internal;

import io.realm.RealmFieldType;

public abstract class ColumnInfo {
    protected ColumnInfo(int mapSize, boolean mutable) {
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    /** The index of columnName in table, -1 when it is missing (the type is checked by validateTable). */
    protected final long addColumnDetails(Table table, String columnName, RealmFieldType columnType) {
        return table.getColumnIndex(columnName);
    }

    public abstract ColumnInfo copy(boolean mutable);

    public abstract void copyColumnInfo(ColumnInfo src, ColumnInfo dst);
}
