/*
 * Backs a managed TitleModel with a row of the Realm table class_Rrecent, whose single nullable
 * string column stickerId is exposed through getTitle and setTitle. The static block declares the
 * expected schema, validateTable checks an existing table against it and returns the column index,
 * and copyOrUpdate and insert move unmanaged objects into a Realm. Each instance takes its Realm,
 * row and column info from BaseRealm.objectContext in injectProxy. setTitle writes default values
 * while proxyState.underConstruction is set, and equals and hashCode identify an object by Realm
 * path, table name and row index.
 */
package app.data.realm;

import io.realm.*;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import app.model.TitleModel;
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
public class RecentRealmProxy extends TitleModel
        implements RealmObjectProxy, TitleAccessor {

    /**
     * Expected schema of Rrecent with its one property, stickerId; filled once by the static
     * initializer.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Caches the index of the stickerId column so the accessors address the row by index.
     */
    public static final class RecentColumnInfo extends ColumnInfo {
        public long stickerIdIndex;

        /**
         * Resolves the stickerId index in the given table by name; the super call sizes the info
         * for one column and marks it mutable.
         */
        public RecentColumnInfo(Table table) {
            super(1, true);
            this.stickerIdIndex = addColumnDetails(table, "stickerId", RealmFieldType.STRING);
        }

        /**
         * Copy constructor; src must be a RecentColumnInfo, or copyColumnInfo throws
         * ClassCastException.
         */
        public RecentColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copyColumnInfo(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new RecentColumnInfo(this, mutable);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            RecentColumnInfo recentColumnInfo = (RecentColumnInfo) rawSrc;
            RecentColumnInfo recentColumnInfo2 = (RecentColumnInfo) rawDst;
            recentColumnInfo2.stickerIdIndex = recentColumnInfo.stickerIdIndex;
        }
    }

    /**
     * Set only by injectProxy; getTitle and setTitle use its stickerIdIndex.
     */
    public RecentColumnInfo columnInfo;
    /**
     * Null until injectProxy runs, and that null test makes injectProxy bind only once per
     * instance.
     */
    public ProxyState<TitleModel> proxyState;

    static {
        // Registers the stickerId property with the expected schema through its native handle.
        List<Property> properties = new ArrayList<>();
        properties.add(new Property("stickerId", RealmFieldType.STRING, false, false, false));
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("Rrecent", null);
        for (Property property : properties) {
            OsObjectSchemaInfo.nativeAddProperty(info.getNativePtr(), property.getNativePtr());
        }
        expectedObjectSchemaInfo = info;
        // The field name list is built but not kept
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("stickerId");
        Collections.unmodifiableList(fieldNames);
    }

    public RecentRealmProxy() {
        super(null);
        // The second injectProxy call returns at once because the first already set proxyState;
        // clearing underConstruction afterwards switches setTitle to normal writes.
        injectProxy();
        injectProxy();
        proxyState.underConstruction = false;
    }

    @Override
    public void injectProxy() {
        if (proxyState != null) {
            return;
        }
        // Copies the Realm, row, column info and default-value settings from
        // BaseRealm.objectContext, which must be populated when the proxy is constructed.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (RecentColumnInfo) context.columnInfo;
        proxyState = new ProxyState<TitleModel>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.setExcludeFields(context.excludeFields);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTitle() {
        // The title text lives in the stickerId column; the Realm is checked before the row is
        // read.
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.stickerIdIndex);
    }

    @Override
    public void setTitle(String value) {
        if (proxyState.underConstruction) {
            // While constructing, values are only written as defaults when accepted
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // Construction-time writes go to the table with an explicit row index and a final true
            // that marks them as default values.
            Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.stickerIdIndex, row.getIndex(), true);
                return;
            } else {
                row.getTable().setString(columnInfo.stickerIdIndex, row.getIndex(), value, true);
                return;
            }
        }
        // After construction, writes check the Realm first and then use the bound row; a null
        // value clears the column instead of writing a string.
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.stickerIdIndex);
            return;
        }
        proxyState.row.setString(columnInfo.stickerIdIndex, value);
    }

    /**
     * Checks an existing class_Rrecent table and returns its column index, throwing
     * RealmMigrationNeededException at the first mismatch. The order is: missing table, zero
     * columns, more than one column unless allowExtraColumns, then (for tables without a primary
     * key) stickerId's presence, type and nullability. Two columns with allowExtraColumns true
     * only log a debug line.
     */
    public static RecentColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns)  {
        if (!SharedRealm.nativeHasTable(sharedRealm.nativePtr, "class_Rrecent")) {
            throw new RealmMigrationNeededException(sharedRealm.configuration.path, "The 'Rrecent' class is missing from the schema for this Realm.");
        }
        long nativeGetTable = SharedRealm.nativeGetTable(sharedRealm.nativePtr, "class_Rrecent");
        Table table = new Table(sharedRealm, nativeGetTable);
        long columnCount = table.getColumnCount();
        if (columnCount != 1) {
            if (columnCount < 1) {
                throw new RealmMigrationNeededException(
                sharedRealm.configuration.path, "Field count is less than expected - expected 1 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(
                sharedRealm.configuration.path, "Field count is more than expected - expected 1 but was " + columnCount);
            }
            RealmLog.debug("Field count is more than expected - expected 1 but was %1$d", Long.valueOf(columnCount));
        }
        // Name-to-type map of every column, so the field checks find stickerId regardless of its
        // position.
        HashMap hashMap = new HashMap();
        for (long j = 0; j < columnCount; j++) {
            hashMap.put(table.getColumnName(j), table.getColumnType(j));
        }
        RecentColumnInfo recentColumnInfo = new RecentColumnInfo(table);
        if (!table.hasPrimaryKey()) {
            if (!hashMap.containsKey("stickerId")) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Missing field 'stickerId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (hashMap.get("stickerId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Invalid type 'String' for field 'stickerId' in existing Realm file.");
            }
            // stickerId must be nullable because setTitle stores null through setNull.
            if (!table.isColumnNullable(recentColumnInfo.stickerIdIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Field 'stickerId' is required. Either set @Required to field 'stickerId' or migrate using RealmObjectSchema.setNullable().");
            }
            return recentColumnInfo;
        } else {
            // Any primary key rejects the table, and the message reports the name of its key
            // column.
            throw new RealmMigrationNeededException(sharedRealm.configuration.path, "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }
    }

    /**
     * Table name is the class name Rrecent with the class_ prefix, as looked up by validateTable.
     */
    public static String getTableName() {
        return "class_Rrecent";
    }

    /**
     * Returns a managed TitleModel for recent. An object already managed by a Realm at the same
     * path comes back unchanged, and one from another thread's Realm raises
     * IllegalArgumentException. A source already in cache returns its earlier copy, and anything
     * else gets a new row.
     */
    public static TitleModel copyOrUpdate(Realm realm, TitleModel recent, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (recent instanceof RealmObjectProxy
                && ((RealmObjectProxy) recent).getProxyState().realm != null) {
            BaseRealm baseRealm = ((RealmObjectProxy) recent).getProxyState().realm;
            if (baseRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (baseRealm.configuration.path.equals(realm.configuration.path)) {
                return recent;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy realmModel = cache.get(recent);
        if (realmModel != null) {
            return (TitleModel) realmModel;
        }
        TitleModel obj = null;
        RealmObjectProxy cachedObject = cache.get(recent);
        if (cachedObject != null) {
            return (TitleModel) cachedObject;
        } else {
            obj = realm.createObjectInternal(TitleModel.class, false, Collections.emptyList());
            // Cached before the title is copied so later lookups of the same source reuse this
            // object; the copy goes through setTitle, so a null title is stored as a column null.
            cache.put(recent, (RealmObjectProxy) obj);
            obj.setTitle(recent.getTitle());
            return obj;
        }
    }

    /**
     * Adds object as a new row and returns its index, or returns the existing index when it is
     * already managed by a Realm at the same path; cache records each source's row index.
     */
    public static long insert(Realm realm, TitleModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).getProxyState().realm != null &&
                ((RealmObjectProxy) object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return ((RealmObjectProxy) object).getProxyState().row.getIndex();
        }
        Table table = realm.schema.getTable(TitleModel.class);
        long tableNativePtr = table.nativePtr;
        RealmSchema schema = realm.schema;
        schema.checkIndices();
        RecentColumnInfo columnInfo = (RecentColumnInfo) schema.columnIndices.columnInfoMap.get(TitleModel.class);
        long j = OsObject.createRow(table);
        cache.put(object, Long.valueOf(j));
        String title = object.getTitle();
        // Only a non-null title is written, with the default flag false; otherwise the new row
        // keeps the value createRow gave it.
        if (title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stickerIdIndex, j, title, false);
        }
        return j;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Objects rejected by RealmObject.isValid print "Invalid object"; a title of abc prints as
        // Rrecent = proxy[{stickerId:abc}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Rrecent = proxy[");
        stringBuilder.append("{stickerId:");
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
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
        // Equality is by stored row (same class, Realm path, table name and row index), and the
        // title is never compared.
        if (this == o) return true;
        if (o == null || RecentRealmProxy.class != o.getClass()) return false;

        RecentRealmProxy aRecent = (RecentRealmProxy)o;

        String path = proxyState.realm.configuration.path;
        String otherPath = aRecent.proxyState.realm.configuration.path;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aRecent.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.row.getIndex() != aRecent.proxyState.row.getIndex()) return false;

        return true;
    }

    @Override
    @SuppressWarnings("cast")
    public int hashCode() {
        String realmName = proxyState.realm.configuration.path;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // Hashes the same three values that equals compares; the row index is folded to 32 bits by
        // XORing its halves, so index 1 contributes 1.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
