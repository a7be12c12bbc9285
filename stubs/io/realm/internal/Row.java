// Stands in for io.realm.internal.Row of realm-java 3.5.0: a managed object's row. It follows its row
// when other rows move, and is no longer valid once the row is deleted.
package io.realm.internal;

public class Row {
    private final Table table;
    private final Object[] values;

    Row(Table table, Object[] values) {
        this.table = table;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    /** The row's index in its table, -1 once it is deleted. */
    public long getIndex() {
        return table.data.rows.indexOf(values);
    }

    public boolean isAttached() {
        return getIndex() >= 0;
    }

    public String getString(long columnIndex) {
        return (String) value(columnIndex);
    }

    public boolean getBoolean(long columnIndex) {
        return Boolean.TRUE.equals(value(columnIndex));
    }

    public boolean isNull(long columnIndex) {
        return value(columnIndex) == null;
    }

    public void setNull(long columnIndex) {
        table.setNull(columnIndex, attachedIndex(), false);
    }

    public void setString(long columnIndex, String value) {
        table.setString(columnIndex, attachedIndex(), value, false);
    }

    public void setBoolean(long columnIndex, boolean value) {
        Table.nativeSetBoolean(table.nativePtr, columnIndex, attachedIndex(), value, false);
    }

    private long attachedIndex() {
        long index = getIndex();
        if (index < 0) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return index;
    }

    private Object value(long columnIndex) {
        attachedIndex();
        return values[(int) columnIndex];
    }
}
