/*
 * Keeps a single premium flag in sync across a Realm ToggleModel row, the PrefsStore and an "info"
 * SQLite table. Both methods run the same steps on the one default Realm, opened when the class
 * loads. They look up or build the cached object schema for ToggleModel, then query for the first
 * row. Inside a write transaction they either create a row or, in setPremium only, update the one
 * found. setPremium then copies the flag into PrefsStore and the SQLite row.
 */
package app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.ToggleModel;

import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.Util;

import java.util.Collections;

public final class PremiumRepository {
     public static final PremiumRepository instance = new PremiumRepository();
     public static final io.realm.Realm realm = io.realm.Realm.getDefaultInstance();

    /**
     * Creates a row with premium false, and sets PrefsStore to false, only when the table is
     * empty. An existing row and PrefsStore are left as they are. The transaction still opens and
     * commits when nothing is written.
     */
    public final void ensureInfo() {
        io.realm.BaseRealm baseRealm = PremiumRepository.realm;
        baseRealm.checkIfValid();
        io.realm.RealmSchema schema = baseRealm.schema;
        // Fast path: the schema is already cached under the class as passed. Otherwise the class
        // is resolved to its model class and looked up again.
        io.realm.RealmObjectSchema objectSchema = schema.classToSchema.get(ToggleModel.class);
        if (objectSchema == null) {
            Class originalClass = Util.getOriginalModelClass(ToggleModel.class);
            if (originalClass.equals(ToggleModel.class)) {
                objectSchema = schema.classToSchema.get(originalClass);
            }
            // Builds the object schema from the class table and its column info and caches it, so
            // the next call takes the fast path above.
            if (objectSchema == null) {
                Table table = schema.getTable(ToggleModel.class);
                io.realm.BaseRealm schemaRealm = schema.realm;
                schema.checkIndices();
                io.realm.internal.ColumnInfo columnInfo = schema.columnIndices.columnInfoMap.get(originalClass);
                objectSchema = new io.realm.RealmObjectSchema(schemaRealm, schema, table, columnInfo);
                schema.classToSchema.put(originalClass, objectSchema);
            }
            if (originalClass.equals(ToggleModel.class)) {
                schema.classToSchema.put(ToggleModel.class, objectSchema);
            }
        }
        Table modelTable = objectSchema.table;
        // A query with no conditions matches every row. nativeFind from index 0 returns the first
        // matching row, or a negative value when the table is empty, so toggleModel is null only
        // in that case.
        long nativeWhere = modelTable.nativeWhere(modelTable.nativePtr);
        io.realm.internal.NativeContext nativeContext = modelTable.context;
        TableQuery query = new TableQuery(nativeContext, modelTable, nativeWhere);
        baseRealm.checkIfValid();
        query.validateQuery();
        long nativeFind = query.nativeFind(query.nativePtr, 0L);
        ToggleModel toggleModel = (ToggleModel) (nativeFind >= 0L ? baseRealm.get(ToggleModel.class, null, nativeFind) : null);
        io.realm.BaseRealm transactionRealm = PremiumRepository.realm;
        transactionRealm.checkIfValid();
        // Writes must happen between this begin and the commitTransaction below; the row is
        // created inside that window.
        transactionRealm.sharedRealm.beginTransaction(false);
        if (toggleModel == null) {
            io.realm.Realm createRealm = PremiumRepository.realm;
            createRealm.checkIfValid();
            // Creates the row with field defaults and no excluded fields, then sets premium to
            // false on it.
            createRealm.createObjectInternal(ToggleModel.class, true, Collections.emptyList()).setPremium(false);
            PrefsStore.instance.setPremium(false);
        }
        PremiumRepository.realm.commitTransaction();
    }
    /**
     * Writes the flag to Realm first, then PrefsStore, then SQLite, creating the Realm row if none
     * exists.
     */
    public final void setPremium(boolean premium) {
        io.realm.BaseRealm baseRealm = PremiumRepository.realm;
        baseRealm.checkIfValid();
        io.realm.RealmSchema schema = baseRealm.schema;
        io.realm.RealmObjectSchema objectSchema = schema.classToSchema.get(ToggleModel.class);
        if (objectSchema == null) {
            Class originalClass = Util.getOriginalModelClass(ToggleModel.class);
            if (originalClass.equals(ToggleModel.class)) {
                objectSchema = schema.classToSchema.get(originalClass);
            }
            if (objectSchema == null) {
                Table table = schema.getTable(ToggleModel.class);
                io.realm.BaseRealm schemaRealm = schema.realm;
                schema.checkIndices();
                io.realm.internal.ColumnInfo columnInfo = schema.columnIndices.columnInfoMap.get(originalClass);
                objectSchema = new io.realm.RealmObjectSchema(schemaRealm, schema, table, columnInfo);
                schema.classToSchema.put(originalClass, objectSchema);
            }
            if (originalClass.equals(ToggleModel.class)) {
                schema.classToSchema.put(ToggleModel.class, objectSchema);
            }
        }
        Table modelTable = objectSchema.table;
        long nativeWhere = modelTable.nativeWhere(modelTable.nativePtr);
        io.realm.internal.NativeContext nativeContext = modelTable.context;
        TableQuery query = new TableQuery(nativeContext, modelTable, nativeWhere);
        baseRealm.checkIfValid();
        query.validateQuery();
        long nativeFind = query.nativeFind(query.nativePtr, 0L);
        // Only the first row found is updated; a null result means the table is empty, so one row
        // is created instead.
        ToggleModel model = (ToggleModel) (nativeFind >= 0L ? baseRealm.get(ToggleModel.class, null, nativeFind) : null);
        io.realm.BaseRealm transactionRealm = PremiumRepository.realm;
        transactionRealm.checkIfValid();
        transactionRealm.sharedRealm.beginTransaction(false);
        if (model == null) {
            io.realm.Realm createRealm = PremiumRepository.realm;
            createRealm.checkIfValid();
            createRealm.createObjectInternal(ToggleModel.class, true, Collections.emptyList()).setPremium(premium);
        } else {
            model.setPremium(premium);
        }
        PremiumRepository.realm.commitTransaction();
        // PrefsStore is written only after commitTransaction() returns, so it follows the stored row.
        PrefsStore.instance.setPremium(premium);
        Context context = AppHelper.instance.getContext();
        InfoDbHelper helper = new InfoDbHelper(context);
        ContentValues cv = new ContentValues();
        // The Boolean is stored by SQLite as 1 or 0, so setPremium(true) writes premium = 1.
        cv.put("premium", Boolean.valueOf(premium));
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only the row whose _id is 1 changes; if that row is absent, zero rows are updated and
        // nothing is inserted.
        db.update("info", cv, "_id=?", new String[]{"1"});
        db.close();
        helper.release();
    }
}
