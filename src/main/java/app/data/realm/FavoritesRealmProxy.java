/*
 * Backs a managed SettingsModel with a row of the Realm table class_Rfavorites, which has two
 * nullable columns: string id and boolean isFavorite. The static block declares the expected
 * schema. validateTable checks an existing table against that schema and returns the resolved
 * column indices, and copyOrUpdate and insert move unmanaged objects into a Realm. Each instance
 * takes its column info and row from BaseRealm.objectContext in injectProxy, so every getter and
 * setter depends on that having run. Setters take a default-value path while
 * proxyState.underConstruction is set, and equals and hashCode identify an object by Realm path,
 * table name and row index.
 */
package app.data.realm;

import io.realm.*;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import app.model.SettingsModel;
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

@SuppressWarnings("all")
public class FavoritesRealmProxy extends SettingsModel
    implements RealmObjectProxy, FavoritesRealmModel {

    /**
     * Schema the Realm expects for this class, filled once by the static initializer with the
     * properties id and isFavorite.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Holds the column indices of both fields so accessors address the row by index; copy(mutable)
     * produces a new instance carrying the same indices.
     */
    public static final class FavoritesColumnInfo extends ColumnInfo {
        public long idIndex;
        public long isFavoriteIndex;

        /**
         * Resolves each field's column index in the given table by name; the super call sizes the
         * info for two columns and marks it mutable.
         */
        public FavoritesColumnInfo(Table table) {
            super(2, true);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.STRING);
            this.isFavoriteIndex = addColumnDetails(table, "isFavorite", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor: src must be a FavoritesColumnInfo, because copyColumnInfo casts it and
         * would throw ClassCastException otherwise.
         */
        public FavoritesColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copyColumnInfo(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new FavoritesColumnInfo(this, mutable);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            FavoritesColumnInfo favoritesColumnInfo = (FavoritesColumnInfo) rawSrc;
            FavoritesColumnInfo favoritesColumnInfo2 = (FavoritesColumnInfo) rawDst;
            favoritesColumnInfo2.idIndex = favoritesColumnInfo.idIndex;
            favoritesColumnInfo2.isFavoriteIndex = favoritesColumnInfo.isFavoriteIndex;
        }
    }

    /**
     * Assigned only in injectProxy from the object context, and null until then; every accessor
     * reads its indices.
     */
    public FavoritesColumnInfo columnInfo;
    /**
     * Binds this object to its Realm, row and construction flags; it is null until injectProxy
     * runs, and that null test keeps injectProxy from binding twice.
     */
    public ProxyState<SettingsModel> proxyState;

    static {
        // Builds the expected schema for the Rfavorites class by adding each Property's native
        // handle to the OsObjectSchemaInfo in declaration order.
        List<Property> properties = new ArrayList<>();
        properties.add(new Property("id", RealmFieldType.STRING, false, false, false));
        properties.add(new Property("isFavorite", RealmFieldType.BOOLEAN, false, false, false));
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("Rfavorites", null);
        for (Property property : properties) {
            OsObjectSchemaInfo.nativeAddProperty(info.getNativePtr(), property.getNativePtr());
        }
        expectedObjectSchemaInfo = info;
        // The field name list is built but not kept
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("id");
        fieldNames.add("isFavorite");
        Collections.unmodifiableList(fieldNames);
    }

    public FavoritesRealmProxy() {
        // Values of this object are read from and written to the bound row rather than
        // SettingsModel's own state; once injectProxy binds the row, clearing underConstruction
        // switches the setters from default-value writes to normal writes.
        super(null, null, 3);
        injectProxy();
        proxyState.underConstruction = false;
    }

    @Override
    public void injectProxy() {
        // Returns early once bound, so repeated calls keep the first Realm, row and column info.
        if (proxyState != null) {
            return;
        }
        // Copies the Realm, row, column info and default-value settings held by
        // BaseRealm.objectContext, so that context must be populated when the proxy is
        // constructed.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (FavoritesColumnInfo) context.columnInfo;
        proxyState = new ProxyState<SettingsModel>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.setExcludeFields(context.excludeFields);
    }

    @Override
    @SuppressWarnings("cast")
    public String getId() {
        // Confirms the Realm is still usable before the row is read.
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        if (proxyState.underConstruction) {
            // While constructing, values are only written as defaults when accepted
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // Table-level setters take the row index explicitly and a final true that marks the
            // write as a default value, unlike the row setters used after construction.
            Row row = proxyState.row;
            // A null id is stored as a column null, which validateTable requires the id column to
            // allow.
            if (value == null) {
                row.getTable().setNull(columnInfo.idIndex, row.getIndex(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.idIndex, row.getIndex(), value, true);
                return;
            }
        }
        // After construction, every write first checks the Realm and then goes through the bound
        // row.
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.idIndex);
        } else {
            proxyState.row.setString(columnInfo.idIndex, value);
        }
    }

    @Override
    public Boolean getIsFavorite() {
        proxyState.realm.checkIfValid();
        // Null is tested first because getBoolean returns a primitive, so a null cell comes back
        // as a null Boolean rather than false.
        if (proxyState.row.isNull(columnInfo.isFavoriteIndex)) {
            return null;
        }
        return proxyState.row.getBoolean(columnInfo.isFavoriteIndex);
    }

    @Override
    public void setIsFavorite(Boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.isFavoriteIndex, row.getIndex(), true);
                return;
            } else {
                Table table = row.getTable();
                long rowIndex = row.getIndex();
                // Unboxing cannot meet null here because the null case returned above;
                // checkImmutable is called explicitly because the value is written through the
                // static native setter rather than a Table instance method.
                boolean booleanValue = value;
                table.checkImmutable();
                Table.nativeSetBoolean(table.nativePtr, columnInfo.isFavoriteIndex, rowIndex, booleanValue, true);
                return;
            }
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.isFavoriteIndex);
        } else {
            // Unboxes explicitly; a null value never reaches here because it is routed to setNull.
            proxyState.row.setBoolean(columnInfo.isFavoriteIndex, value.booleanValue());
        }
    }

    /**
     * Checks an existing class_Rfavorites table against the expected schema and returns its column
     * indices, throwing RealmMigrationNeededException at the first mismatch. Checks run in order:
     * the table exists, then the column count, then (only when there is no primary key) presence,
     * type and nullability of id followed by isFavorite. With allowExtraColumns, a 3-column table
     * only logs a debug line, while a 1-column table always fails.
     */
    public static FavoritesColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns)
        {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_Rfavorites")) {
            throw new RealmMigrationNeededException(sharedRealm.configuration.path, "The 'Rfavorites' class is missing from the schema for this Realm.");
        }
        long nativeGetTable = SharedRealm.nativeGetTable(sharedRealm.nativePtr, "class_Rfavorites");
        Table table = new Table(sharedRealm, nativeGetTable);
        long columnCount = table.getColumnCount();
        if (columnCount != 2) {
            if (columnCount < 2) {
                throw new RealmMigrationNeededException(
                sharedRealm.configuration.path, "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(
                sharedRealm.configuration.path, "Field count is more than expected - expected 2 but was " + columnCount);
            }
            // Extra columns get past the count check only here, and the actual count is passed as
            // the %1$d format argument.
            RealmLog.debug("Field count is more than expected - expected 2 but was %1$d", Long.valueOf(columnCount));
        }
        // Maps every column name to its type so the field checks below find fields by name
        // regardless of column position.
        HashMap hashMap = new HashMap();
        for (long j = 0; j < columnCount; j++) {
            hashMap.put(table.getColumnName(j), table.getColumnType(j));
        }
        // Indices are resolved before the field checks because the nullability tests use them.
        FavoritesColumnInfo favoritesColumnInfo = new FavoritesColumnInfo(table);
        // Field checks run only for tables without a primary key; a table that has one falls
        // through to the throw after this block.
        if (!table.hasPrimaryKey()) {
            if (!hashMap.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (hashMap.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // Both columns must be nullable, matching the accessors that store null through
            // setNull.
            if (!table.isColumnNullable(favoritesColumnInfo.idIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!hashMap.containsKey("isFavorite")) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Missing field 'isFavorite' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (hashMap.get("isFavorite") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Invalid type 'Boolean' for field 'isFavorite' in existing Realm file.");
            }
            if (!table.isColumnNullable(favoritesColumnInfo.isFavoriteIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Field 'isFavorite' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isFavorite' or migrate using RealmObjectSchema.setNullable().");
            }
            return favoritesColumnInfo;
        }
        // A table with any primary key is rejected, and the message names the key column.
        throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
    }

    /**
     * Backing table name: the class name Rfavorites with the class_ prefix, the same name
     * validateTable looks up.
     */
    public static String getTableName() {
        return "class_Rfavorites";
    }

    /**
     * Returns a Realm-managed SettingsModel with the same content as favorites. An object already
     * managed by a Realm at the same path is returned unchanged, and one from a Realm on another
     * thread is rejected. An object managed at a different path on the same thread falls through
     * to copying. Otherwise the cache is consulted, so a source copied earlier with the same map
     * yields the same managed object, and only then is a new row created.
     */
    public static SettingsModel copyOrUpdate(Realm realm, SettingsModel favorites, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (favorites instanceof RealmObjectProxy
            && ((RealmObjectProxy) favorites).getProxyState().realm != null) {
            BaseRealm baseRealm = ((RealmObjectProxy) favorites).getProxyState().realm;
            if (baseRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (baseRealm.configuration.path.equals(realm.configuration.path)) {
                return favorites;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy realmModel = cache.get(favorites);
        if (realmModel != null) {
            return (SettingsModel) realmModel;
        }
        SettingsModel obj = null;
        RealmObjectProxy cachedObject = cache.get(favorites);
        if (cachedObject != null) {
            return (SettingsModel) cachedObject;
        } else {
            obj = realm.createObjectInternal(SettingsModel.class, false, Collections.emptyList());
            // Registered before the fields are copied, so any later lookup of the same source in
            // this cache returns this object instead of creating another row.
            cache.put(favorites, (RealmObjectProxy) obj);
            // Fields are copied through the managed object's setters, so a null id or isFavorite
            // becomes a column null.
            obj.setId(favorites.getId());
            obj.setIsFavorite(favorites.getIsFavorite());
            return obj;
        }
    }

    /**
     * Adds object as a new row and returns that row's index, or returns the existing index when
     * the object is already managed by a Realm at the same path. Unlike copyOrUpdate, it writes
     * through native setters and returns no object, and the cache maps each inserted source to its
     * row index.
     */
    public static long insert(Realm realm, SettingsModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).getProxyState().realm != null && ((RealmObjectProxy) object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return ((RealmObjectProxy) object).getProxyState().row.getIndex();
        }
        Table table = realm.schema.getTable(SettingsModel.class);
        long tableNativePtr = table.nativePtr;
        RealmSchema schema = realm.schema;
        schema.checkIndices();
        FavoritesColumnInfo columnInfo = (FavoritesColumnInfo) schema.columnIndices.columnInfoMap.get(SettingsModel.class);
        long j = OsObject.createRow(table);
        cache.put(object, Long.valueOf(j));
        String realmGet$id = object.getId();
        // Only non-null values are written, with the default flag false; a null field leaves the
        // new row's cell at whatever createRow gave it.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, j, realmGet$id, false);
        }
        Boolean realmGet$isFavorite = object.getIsFavorite();
        if (realmGet$isFavorite != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, j, realmGet$isFavorite, false);
        }
        return j;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object rejected by RealmObject.isValid prints "Invalid object" without reading its
        // row. Otherwise id a1 with isFavorite true prints as Rfavorites =
        // proxy[{id:a1},{isFavorite:true}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Rfavorites = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFavorite:");
        stringBuilder.append(getIsFavorite() != null ? getIsFavorite() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the stored row, not the Java instance: two proxies are equal when they share
        // Realm path, table name and row index, and field values are never compared.
        if (this == o) return true;
        if (o == null || FavoritesRealmProxy.class != o.getClass()) return false;

        FavoritesRealmProxy aFavorites = (FavoritesRealmProxy)o;

        String path = proxyState.realm.configuration.path;
        String otherPath = aFavorites.proxyState.realm.configuration.path;
        // Null-tolerant comparison: the paths match when both are null or both are equal strings.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aFavorites.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.row.getIndex() != aFavorites.proxyState.row.getIndex()) return false;

        return true;
    }

    @Override
    @SuppressWarnings("cast")
    public int hashCode() {
        String realmName = proxyState.realm.configuration.path;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // Combines the same three values that equals compares, using the 17/31 scheme; the long
        // row index is folded to 32 bits by XORing its high half into the low half, so index 5
        // contributes 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
