// Stands in for io.realm.RealmObjectSchema of realm-java 3.5.0: its table.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

public class RealmObjectSchema {
    public final Table table;

    public RealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table, ColumnInfo columnInfo) {
        this.table = table;
    }
}
