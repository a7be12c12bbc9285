package h.d;

import app.model.ToggleModel;
import app.util.text.builder.StringBuilders;
import h.d.c0.c_2;
import h.d.c0.n;
import h.d.c0.p;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Proxy for the "RUser" class, which has one boolean column, "premium". Reads and writes go to the
 * row that j.b points at.
 */
public class k extends ToggleModel
    implements
        n,
        l
        {

    /**
     * Holds the column index of "premium" in c, looked up by name and type when built from a
     * table.
     */
    public static final class a_2 extends c_2 {
        public long c;

        public a_2(Table table) {
            super(1, true);
            c = a(table, "premium", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor. The index is copied through a(c_2, c_2), so both paths share one copy
         * rule.
         */
        public a_2(c_2 src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        @Override
        public final c_2 a(boolean mutable) {
            return new a_2(this, mutable);
        }

        @Override
        public final void a(c_2 rawSrc, c_2 rawDst) {
            // Both arguments must be a_2 instances, or the cast throws ClassCastException.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.c = src.c;
        }
    }

    public static final OsObjectSchemaInfo k;
    static {
        // Schema of the "RUser" class with its single "premium" column
        List<Property> properties = new ArrayList<Property>();
        // The native schema's only column. It must agree with the checks in a(SharedRealm,
        // boolean), which require a boolean that does not allow null.
        properties.add(new Property("premium", RealmFieldType.BOOLEAN, false, false, true));
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("RUser", null);
        for (Property property : properties) {
            OsObjectSchemaInfo.nativeAddProperty(info.h_3, property.getNativePtr());
        }
        k = info;
    }

    public a_2 i;
    public j_2<ToggleModel> j;
    static {
        List<String> field_names = new ArrayList<String>();
        field_names.add("premium");
        Collections.unmodifiableList(field_names);
    }

    public k() {
        j.a=false;
    }

    @SuppressWarnings("cast")
    @Override
    public void b() {
        // Setup runs once per instance. Later calls keep the state set the first time.
        if (j != null) {
            return;
        }
        final h.d.a_2.b context = (h.d.a_2.b) h.d.a_2.n_2.get();
        i = (a_2) context.c;
        j = new j_2<ToggleModel>(this);
        j.d = context.a;
        j.b = context.b;
        j.e = context.d;
        j.a(context.e);
    }

    @Override
    public boolean c() {
        j.d.h();
        return (boolean) j.b.m(i.c);
    }

    @Override
    public void a(boolean value) {
        // When j.a is set and j.e is clear, the value is dropped without error. Otherwise it is
        // written straight to the row's native table at the row's own index.
        if (j.a) {
            if (!j.e) {
                return;
            }
            final p row = j.b;
            Table table = row.X();
            long columnIndex = i.c;
            long rowIndex = row.U();
            table.a();
            Table.nativeSetBoolean(table.h, columnIndex, rowIndex, value, true);
        } else {
            j.d.h();
            j.b.a(i.c, value);
        }
    }

    public static ToggleModel a(m realm, ToggleModel object, boolean update /* no Primary Key Defined */, Map<r, n> cache) {
        // Copying an object whose a_2 has a different h_3 is refused before anything is written.
        if (object instanceof n
                && ((n) object).a().d != null) {
            final h.d.a_2 otherRealm = ((n) object).a().d;
            if (otherRealm.h_3 != realm.h_3) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
        }
        // An object that already belongs to a realm with the same path is returned as it is.
        if (object instanceof n
                && ((n) object).a().d != null
                && ((n) object).a().d.i.c.equals(realm.i.c)) {
            return object;
        }
        final h.d.a_2.b context = (h.d.a_2.b) h.d.a_2.n_2.get();
        n cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ToggleModel) cachedRealmObject;
        } else {
            ToggleModel realmObject;
            n cachedMutable = cache.get(object);
            if (cachedMutable != null) {
                realmObject = (ToggleModel) cachedMutable;
            }
            else {
                ToggleModel realObject = realm.a(ToggleModel.class, false, Collections.<String>emptyList());
                // The new object is cached before its field is copied. A source object met again
                // in the same copy then maps to this one instead of a second new object.
                cache.put(object, (n) realObject);
                ToggleModel ruserObj = object;
                ToggleModel ruserRealm = realObject;
                ruserRealm.a(ruserObj.c());
                realmObject = realObject;
            }
            return realmObject;
        }
    }

    // Writes the object into a new row of its table and returns the row index
    public static long a(m realm, ToggleModel object, Map<r, Long> cache) {
        // An object that already belongs to this realm path is not written again. Its existing row
        // index is returned.
        if (object instanceof n
                && ((n) object).a().d != null
                && ((n) object).a().d.i.c.equals(realm.i.c)) {
            return ((n) object).a().b.U();
        }
        Table table = realm.l.a(ToggleModel.class);
        long tableNativePtr = table.h;
        w schema = realm.l;
        schema.a();
        a_2 columnInfo = (a_2) schema.e.b.get(ToggleModel.class);
        long rowIndex = OsObject.b(table);
        // The row is cached before the value is set, so the map always has the index even if the
        // write fails.
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.c, rowIndex, object.c(), false);
        return rowIndex;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static a_2 a(SharedRealm realm, boolean allowExtraColumns) {
        if (!SharedRealm.nativeHasTable(realm.m, "class_RUser")) {
            throw new RealmMigrationNeededException(realm.l.c,
                    "The 'RUser' class is missing from the schema for this Realm.");
        }
        long tablePtr = SharedRealm.nativeGetTable(realm.m, "class_RUser");
        Table table = new Table(realm, tablePtr);
        long columnCount = table.c();
        // Exactly one column is expected. For example, three columns with allowExtraColumns set
        // are only logged, while zero columns always throws.
        if (columnCount != 1L) {
            if (columnCount < 1L) {
                throw new RealmMigrationNeededException(realm.l.c,
                        "Field count is less than expected - expected 1 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(realm.l.c,
                        "Field count is more than expected - expected 1 but was " + columnCount);
            }
            RealmLog.a("Field count is more than expected - expected 1 but was %1$d", Long.valueOf(columnCount));
        }
        Map columnTypes = new HashMap();
        for (long columnIndex = 0L; columnIndex < columnCount; columnIndex += 1L) {
            columnTypes.put(table.a(columnIndex), table.b(columnIndex));
        }
        a_2 columnInfo = new a_2(table);
        // This class defines no primary key, so a table that has one is rejected.
        if (table.f()) {
            throw new RealmMigrationNeededException(realm.l.c,
                    StringBuilders.create("Primary Key defined for field ").append(table.a(table.e())).append(" was removed.")
                    .toString());
        }
        if (!columnTypes.containsKey("premium")) {
            throw new RealmMigrationNeededException(realm.l.c,
                    "Missing field 'premium' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("premium") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(realm.l.c,
                    "Invalid type 'boolean' for field 'premium' in existing Realm file.");
        }
        // A nullable "premium" column is rejected because the field is a plain boolean.
        if (table.e(columnInfo.c)) {
            throw new RealmMigrationNeededException(realm.l.c,
                    "Field 'premium' does support null values in the existing Realm file. Use corresponding boxed type for field 'premium' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String h() {
        // Must match the "class_RUser" name checked above.
        return "class_RUser";
    }

    @Override
    public String toString() {
        // When s.a rejects this object, the value is not read. A valid object prints as "RUser =
        // proxy[{premium:true}]".
        if (!s.a(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RUser = proxy[");
        stringBuilder.append("{premium:");
        stringBuilder.append(c());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Only exact k instances can be equal. They must share the realm path, the table name and
        // the row index.
        if (k.class == o.getClass()) {

            k otherProxy = (k)o;

            String path = j.d.i.c;
            String otherPath = otherProxy.j.d.i.c;
            if ((path != null) ? !path.equals(otherPath) : otherPath != null) return false;

            String tableName = j.b.X().d();
            String otherTableName = otherProxy.j.b.X().d();
            if ((tableName != null) ? !tableName.equals(otherTableName) : otherTableName != null)
                return false;

            if (j.b.U() != otherProxy.j.b.U())
                return false;

            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String path = j.d.i.c;
        String tableName = j.b.X().d();
        long rowIndex = j.b.U();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds both 32-bit halves of the row index. Row 5 adds 5, and these are the same three
        // fields equals compares.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public j_2<?> a() {
        return j;
    }
}
