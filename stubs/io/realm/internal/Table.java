// Stands in for io.realm.internal.Table of realm-java 3.5.0. A table's columns and rows live in memory
// (Data, named by the handle nativePtr).
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a table's column names, types, nullability, primary key and rows in memory in a Data
 * object, which the constructor looks up by the handle nativePtr through NativeContext; writes go
 * through Data.set and addRow, which throw unless the current thread holds the store's write lock,
 * and each query registers its own Conditions under a new handle.
 */
public class Table {
    /** The columns and rows of one table, kept by its file's store. */
    static final class Data {
        final SharedRealm.Store store;
        final String name;
        final List<String> names = new ArrayList<>();
        final List<RealmFieldType> types = new ArrayList<>();
        final List<Boolean> nullable = new ArrayList<>();
        long primaryKey = -1;
        final List<Object[]> rows = new ArrayList<>();

        Data(SharedRealm.Store store, String name) {
            this.store = store;
            this.name = name;
        }

        void addColumn(String columnName, RealmFieldType type, boolean isNullable) {
            names.add(columnName);
            types.add(type);
            nullable.add(isNullable);
        }

        void checkWritable() {
            if (!store.writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        /** Appends a row holding each column's default (null, false or "") and returns its index. */
        long addRow() {
            checkWritable();
            Object[] row = new Object[names.size()];
            for (int c = 0; c < row.length; c++) {
                if (!nullable.get(c)) {
                    row[c] = types.get(c) == RealmFieldType.BOOLEAN ? (Object) Boolean.FALSE : "";
                }
            }
            rows.add(row);
            return rows.size() - 1;
        }

        void set(long columnIndex, long rowIndex, Object value) {
            checkWritable();
            if (value == null && !nullable.get((int) columnIndex)) {
                throw new IllegalArgumentException("Trying to set a non-nullable field '"
                        + names.get((int) columnIndex) + "' to null.");
            }
            rows.get((int) rowIndex)[(int) columnIndex] = value;
        }
    }

    public final long nativePtr;
    public final NativeContext context;
    final Data data;

    public Table(SharedRealm sharedRealm, long nativePtr) {
        this.nativePtr = nativePtr;
        // The sharedRealm argument is ignored here and the dummy context is always used, unlike
        // Realm, where a table takes its SharedRealm's context.
        this.context = NativeContext.dummyContext;
        this.data = (Data) NativeContext.get(nativePtr);
    }

    public void checkImmutable() {
        data.checkWritable();
    }

    public long getColumnCount() {
        return data.names.size();
    }

    public String getColumnName(long columnIndex) {
        return data.names.get((int) columnIndex);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return data.types.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return data.nullable.get((int) columnIndex);
    }

    public boolean hasPrimaryKey() {
        return data.primaryKey >= 0;
    }

    public long getPrimaryKey() {
        return data.primaryKey;
    }

    public String getName() {
        return data.name;
    }

    /**
     * isDefault is ignored in this stub, unlike Realm, which passes it on to mark default values.
     */
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        data.set(columnIndex, rowIndex, null);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        data.set(columnIndex, rowIndex, value);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        ((Data) NativeContext.get(nativeTablePtr)).set(columnIndex, rowIndex, value);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        ((Data) NativeContext.get(nativeTablePtr)).set(columnIndex, rowIndex, value);
    }

    /** A new query (no conditions yet) on the table nativeTablePtr names. */
    public long nativeWhere(long nativeTablePtr) {
        return NativeContext.add(new TableQuery.Conditions((Data) NativeContext.get(nativeTablePtr)));
    }

    public long getColumnIndex(String columnName) {
        return data.names.indexOf(columnName);
    }

    public Row getUncheckedRow(long rowIndex) {
        return new Row(this, data.rows.get((int) rowIndex));
    }

    public TableQuery where() {
        return new TableQuery(context, this, nativeWhere(nativePtr));
    }

    /** Removes a row: the last row takes its place, as in Realm. */
    public void moveLastOver(long rowIndex) {
        checkImmutable();
        Object[] last = data.rows.remove(data.rows.size() - 1);
        if (rowIndex < data.rows.size()) {
            data.rows.set((int) rowIndex, last);
        }
    }
}
