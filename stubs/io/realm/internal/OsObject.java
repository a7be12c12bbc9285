// Stands in for io.realm.internal.OsObject of realm-java 3.5.0: createRow.
package io.realm.internal;

public class OsObject {
    /** Adds a row with the columns' defaults to table (inside a transaction) and returns its index. */
    public static long createRow(Table table) {
        return table.data.addRow();
    }
}
