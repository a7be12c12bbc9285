/*
 * Binds ToggleModel objects to rows of the "class_RUser" table, whose only column is the non-null
 * boolean "premium". validateTable checks an existing table against that shape and returns a
 * PremiumColumnInfo holding the column index. injectProxy later takes column info, realm and row
 * from the object context, and the accessors read and write the column through proxyState, so
 * injectProxy must run before any accessor. copyOrUpdate and insert copy an object's value into a
 * new row and record the result in a cache supplied by the caller. equals and hashCode identify a
 * proxy by realm path, table name and row index.
 */
package h.d;

import app.model.ToggleModel;
import app.util.text.builder.StringBuilders;
import io.realm.*;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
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
 * row that proxyState.row points at.
 */
public class k extends ToggleModel
    implements
        RealmObjectProxy,
        l
        {

    /**
     * Holds the column index of "premium" in premiumIndex, looked up by name and type when built from a
     * table.
     */
    public static final class PremiumColumnInfo extends ColumnInfo {
        /**
         * Column index of "premium" in the table this info was built from; every accessor read and
         * write passes it to the row.
         */
        public long premiumIndex;

        public PremiumColumnInfo(Table table) {
            // Sized for one column and created mutable, so premiumIndex can be set here;
            // addColumnDetails finds the column by both name and expected type.
            super(1, true);
            premiumIndex = addColumnDetails(table, "premium", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor. The index is copied through copyColumnInfo, so both paths share one copy
         * rule.
         */
        public PremiumColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copyColumnInfo(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            // Returns a separate instance that carries the same premiumIndex, with the mutable
            // flag taken from the caller.
            return new PremiumColumnInfo(this, mutable);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be PremiumColumnInfo instances, or the cast throws ClassCastException.
            final PremiumColumnInfo src = (PremiumColumnInfo) rawSrc;
            final PremiumColumnInfo dst = (PremiumColumnInfo) rawDst;
            // premiumIndex is the only field, so this one assignment is the whole copy.
            dst.premiumIndex = src.premiumIndex;
        }
    }

    /**
     * Native schema for "RUser", built once when the class loads.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;
    static {
        // Schema of the "RUser" class with its single "premium" column
        List<Property> properties = new ArrayList<Property>();
        // The native schema's only column. It must agree with the checks in validateTable,
        // which require a boolean that does not allow null.
        properties.add(new Property("premium", RealmFieldType.BOOLEAN, false, false, true));
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("RUser", null);
        for (Property property : properties) {
            // Each Property's native handle is attached to the schema's native handle; the Java
            // list exists only to feed this loop.
            OsObjectSchemaInfo.nativeAddProperty(info.getNativePtr(), property.getNativePtr());
        }
        expectedObjectSchemaInfo = info;
    }

    /**
     * columnInfo and proxyState stay null until injectProxy fills them from the object context.
     */
    public PremiumColumnInfo columnInfo;
    public ProxyState<ToggleModel> proxyState;
    static {
        List<String> field_names = new ArrayList<String>();
        field_names.add("premium");
        Collections.unmodifiableList(field_names);
    }

    public k() {
        proxyState.underConstruction=false;
    }

    @SuppressWarnings("cast")
    @Override
    public void injectProxy() {
        // A proxy is wired at most once; a second call keeps its existing state rather than
        // rebinding to whatever context is current.
        if (proxyState != null) {
            return;
        }
        // The context must already hold this object's data, set by the code creating it. The cast
        // requires its columnInfo to be a PremiumColumnInfo.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (PremiumColumnInfo) context.columnInfo;
        proxyState = new ProxyState<ToggleModel>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.setExcludeFields(context.excludeFields);
    }

    @Override
    public boolean realmGet$premium() {
        // The realm is checked for validity before the native row is touched.
        proxyState.realm.checkIfValid();
        return proxyState.row.getBoolean(columnInfo.premiumIndex);
    }

    @Override
    public void realmSet$premium(boolean value) {
        // When proxyState.underConstruction is set and proxyState.acceptDefaultValue is clear, the value is dropped. Otherwise it is
        // written straight to the row's native table at the row's own index.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // During construction the value bypasses Row.setBoolean and goes to the native table
            // by column and row index. checkImmutable runs first, so an immutable table rejects
            // the write.
            final io.realm.internal.Row row = proxyState.row;
            Table table = row.getTable();
            long columnIndex = columnInfo.premiumIndex;
            long rowIndex = row.getIndex();
            table.checkImmutable();
            Table.nativeSetBoolean(table.nativePtr, columnIndex, rowIndex, value, true);
        } else {
            // After construction, every write checks the realm first and then goes through the
            // row.
            proxyState.realm.checkIfValid();
            proxyState.row.setBoolean(columnInfo.premiumIndex, value);
        }
    }

    public static ToggleModel copyOrUpdate(Realm realm, ToggleModel object, boolean update /* no Primary Key Defined */, Map<RealmModel, RealmObjectProxy> cache) {
        // Copying an object whose realm has a different threadId is refused before anything is written.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).getProxyState().realm != null) {
            // Only objects already managed by a realm are checked; an unmanaged object has a null
            // realm and skips this test.
            final BaseRealm otherRealm = ((RealmObjectProxy) object).getProxyState().realm;
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
        }
        // An object already managed by a realm at the same path is returned as it is, and no new
        // row is made.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).getProxyState().realm != null
                && ((RealmObjectProxy) object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return object;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        // On a cache hit, the proxy made earlier for this same source object is returned, so one
        // source maps to one row within a cache.
        if (cachedRealmObject != null) {
            return (ToggleModel) cachedRealmObject;
        } else {
            ToggleModel realmObject;
            RealmObjectProxy cachedMutable = cache.get(object);
            if (cachedMutable != null) {
                realmObject = (ToggleModel) cachedMutable;
            }
            else {
                // Creates a new row with an empty exclude list. The proxy is cached under the
                // source object before the field is copied. Example: an unmanaged object with
                // premium true yields a managed proxy whose row holds true.
                ToggleModel realObject = realm.createObjectInternal(ToggleModel.class, false, Collections.<String>emptyList());
                cache.put(object, (RealmObjectProxy) realObject);
                realObject.realmSet$premium(object.realmGet$premium());
                realmObject = realObject;
            }
            return realmObject;
        }
    }

    // Writes the object into a new row of its table and returns the row index
    public static long insert(Realm realm, ToggleModel object, Map<RealmModel, Long> cache) {
        // A managed object at the same path is not inserted again; its existing row index is
        // returned.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).getProxyState().realm != null
                && ((RealmObjectProxy) object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return ((RealmObjectProxy) object).getProxyState().row.getIndex();
        }
        Table table = realm.schema.getTable(ToggleModel.class);
        long tableNativePtr = table.nativePtr;
        RealmSchema schema = realm.schema;
        // checkIndices runs before columnInfoMap is read, so the lookup below uses this realm's
        // indices.
        schema.checkIndices();
        PremiumColumnInfo columnInfo = (PremiumColumnInfo) schema.columnIndices.columnInfoMap.get(ToggleModel.class);
        // The row is created, and its index is cached under the source object, before the value is
        // written.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.premiumIndex, rowIndex, object.realmGet$premium(), false);
        return rowIndex;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static PremiumColumnInfo validateTable(SharedRealm realm, boolean allowExtraColumns) {
        if (!SharedRealm.nativeHasTable(realm.nativePtr, "class_RUser")) {
            throw new RealmMigrationNeededException(realm.configuration.path,
                    "The 'RUser' class is missing from the schema for this Realm.");
        }
        long tablePtr = SharedRealm.nativeGetTable(realm.nativePtr, "class_RUser");
        Table table = new Table(realm, tablePtr);
        long columnCount = table.getColumnCount();
        // A count below 1 always fails. A count above 1 fails unless allowExtraColumns is set, and
        // then it is only logged. Example: with 3 columns and allowExtraColumns true, the log says
        // "expected 1 but was 3" and validation goes on.
        if (columnCount != 1L) {
            if (columnCount < 1L) {
                throw new RealmMigrationNeededException(realm.configuration.path,
                        "Field count is less than expected - expected 1 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(realm.configuration.path,
                        "Field count is more than expected - expected 1 but was " + columnCount);
            }
            RealmLog.debug("Field count is more than expected - expected 1 but was %1$d", Long.valueOf(columnCount));
        }
        // Maps the name of every existing column to its type, extra columns included, for the
        // presence and type checks below.
        Map columnTypes = new HashMap();
        for (long columnIndex = 0L; columnIndex < columnCount; columnIndex += 1L) {
            columnTypes.put(table.getColumnName(columnIndex), table.getColumnType(columnIndex));
        }
        // Built before the checks, which then decide whether it is returned or an exception is
        // thrown.
        PremiumColumnInfo columnInfo = new PremiumColumnInfo(table);
        // Any primary key at all fails, since this class declares none.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(realm.configuration.path,
                    StringBuilders.create("Primary Key defined for field ").append(table.getColumnName(table.getPrimaryKey())).append(" was removed.")
                    .toString());
        }
        // Checked in order: presence, then type, then nullability, so each message reports the
        // first mismatch found.
        if (!columnTypes.containsKey("premium")) {
            throw new RealmMigrationNeededException(realm.configuration.path,
                    "Missing field 'premium' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("premium") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(realm.configuration.path,
                    "Invalid type 'boolean' for field 'premium' in existing Realm file.");
        }
        // Nullability is read at the resolved index; a nullable column fails because the property
        // is a primitive boolean.
        if (table.isColumnNullable(columnInfo.premiumIndex)) {
            throw new RealmMigrationNeededException(realm.configuration.path,
                    "Field 'premium' does support null values in the existing Realm file. Use corresponding boxed type for field 'premium' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        // The same name validateTable looks up: "class_" followed by "RUser".
        return "class_RUser";
    }

    @Override
    public String toString() {
        // When RealmObject.isValid rejects this object, the value is not read. A valid object prints as "RUser =
        // proxy[{premium:true}]".
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RUser = proxy[");
        stringBuilder.append("{premium:");
        stringBuilder.append(realmGet$premium());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Classes must match exactly, so a ToggleModel that is not a k proxy never equals one.
        if (k.class == o.getClass()) {

            k otherProxy = (k)o;

            String path = proxyState.realm.configuration.path;
            String otherPath = otherProxy.proxyState.realm.configuration.path;
            // Paths are compared null-safely; two null paths count as equal.
            if ((path != null) ? !path.equals(otherPath) : otherPath != null) return false;

            String tableName = proxyState.row.getTable().getName();
            String otherTableName = otherProxy.proxyState.row.getTable().getName();
            if ((tableName != null) ? !tableName.equals(otherTableName) : otherTableName != null)
                return false;

            // Same realm path, same table name and same row index mean the same stored object.
            if (proxyState.row.getIndex() != otherProxy.proxyState.row.getIndex())
                return false;

            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String path = proxyState.realm.configuration.path;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // Combines the three parts equals compares, so equal proxies get equal hashes.
        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by xoring the high half onto the low half. For
        // row index 5 the high half is 0, so 5 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public ProxyState<?> getProxyState() {
        // Returns null until injectProxy has run.
        return proxyState;
    }
}
