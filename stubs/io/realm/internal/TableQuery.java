// Stands in for io.realm.internal.TableQuery of realm-java 3.5.0: nativeFind(nativePtr, from) gives
// the first matching row index at or after from, -1 when none.
package io.realm.internal;

import java.util.ArrayList;
import java.util.Objects;

public class TableQuery {
    /** A query's conditions: each {column index, value} must be equal in a matching row. */
    static final class Conditions extends ArrayList<Object[]> {
        final Table.Data table;

        Conditions(Table.Data table) {
            this.table = table;
        }
    }

    public final long nativePtr;

    public TableQuery(NativeContext context, Table table, long nativeQueryPtr) {
        this.nativePtr = nativeQueryPtr;
    }

    /** Checks that every condition names a column of the table. */
    public void validateQuery() {
        Conditions conditions = (Conditions) NativeContext.get(nativePtr);
        for (Object[] condition : conditions) {
            long column = (Long) condition[0];
            if (column < 0 || column >= conditions.table.names.size()) {
                throw new UnsupportedOperationException("Column index " + column + " is out of range");
            }
        }
    }

    public TableQuery equalTo(long columnIndex, String value) {
        ((Conditions) NativeContext.get(nativePtr)).add(new Object[]{columnIndex, value});
        return this;
    }

    public long nativeFind(long nativeQueryPtr, long fromTableRow) {
        Conditions conditions = (Conditions) NativeContext.get(nativeQueryPtr);
        for (int row = (int) fromTableRow; row < conditions.table.rows.size(); row++) {
            Object[] values = conditions.table.rows.get(row);
            boolean match = true;
            for (Object[] condition : conditions) {
                match &= Objects.equals(values[(int) (long) (Long) condition[0]], condition[1]);
            }
            if (match) {
                return row;
            }
        }
        return -1;
    }
}
