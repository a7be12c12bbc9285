package app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.ToggleModel;

import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.Util;

import java.util.Collections;

/**
 * Keeps a single ToggleModel row that holds the premium flag. setPremium also copies the flag into
 * PrefsStore and into row 1 of the info table.
 */
public final class PremiumRepository {
     public static final PremiumRepository instance = new PremiumRepository();
     public static final h.d.m realm = h.d.m.o();

    /**
     * Creates the row with premium false, and resets PrefsStore to false, only when no row exists.
     * An existing row is left as it is.
     */
    public final void ensureInfo() {
        h.d.a_2 baseRealm = PremiumRepository.realm;
        baseRealm.h();
        h.d.w schema = baseRealm.l;
        // Checks the cached ToggleModel schema first. On a miss it is built once and cached, so
        // later calls reuse it.
        h.d.u objectSchema = schema.c.get(ToggleModel.class);
        if (objectSchema == null) {
            Class originalClass = Util.a(ToggleModel.class);
            if (originalClass.equals(ToggleModel.class)) {
                objectSchema = schema.c.get(originalClass);
            }
            if (objectSchema == null) {
                Table table = schema.a(ToggleModel.class);
                h.d.a_2 schemaRealm = schema.d;
                schema.a();
                h.d.c0.c_2 columnInfo = schema.e.b.get(originalClass);
                objectSchema = new h.d.u(schemaRealm, schema, table, columnInfo);
                schema.c.put(originalClass, objectSchema);
            }
            if (originalClass.equals(ToggleModel.class)) {
                schema.c.put(ToggleModel.class, objectSchema);
            }
        }
        Table modelTable = objectSchema.b;
        long nativeWhere = modelTable.nativeWhere(modelTable.h);
        h.d.c0.h_2 nativeContext = modelTable.i;
        TableQuery query = new TableQuery(nativeContext, modelTable, nativeWhere);
        baseRealm.h();
        query.a();
        // The search starts at row 0, so the first match is taken. A negative index means no row
        // was found, and the result is null.
        long nativeFind = query.nativeFind(query.i, 0L);
        ToggleModel toggleModel = (ToggleModel) (nativeFind >= 0L ? baseRealm.a(ToggleModel.class, null, nativeFind) : null);
        h.d.a_2 transactionRealm = PremiumRepository.realm;
        transactionRealm.h();
        transactionRealm.k.a(false);
        if (toggleModel == null) {
            h.d.m createRealm = PremiumRepository.realm;
            createRealm.h();
            createRealm.a(ToggleModel.class, true, Collections.emptyList()).setPremium(false);
            PrefsStore.instance.setPremium(false);
        }
        PremiumRepository.realm.i();
    }
    /**
     * Updates or creates the Realm row first, then PrefsStore, then SQLite, so all three hold the
     * same flag.
     */
    public final void setPremium(boolean premium) {
        h.d.a_2 baseRealm = PremiumRepository.realm;
        baseRealm.h();
        h.d.w schema = baseRealm.l;
        h.d.u objectSchema = schema.c.get(ToggleModel.class);
        if (objectSchema == null) {
            Class originalClass = Util.a(ToggleModel.class);
            if (originalClass.equals(ToggleModel.class)) {
                objectSchema = schema.c.get(originalClass);
            }
            if (objectSchema == null) {
                Table table = schema.a(ToggleModel.class);
                h.d.a_2 schemaRealm = schema.d;
                schema.a();
                h.d.c0.c_2 columnInfo = schema.e.b.get(originalClass);
                objectSchema = new h.d.u(schemaRealm, schema, table, columnInfo);
                schema.c.put(originalClass, objectSchema);
            }
            if (originalClass.equals(ToggleModel.class)) {
                schema.c.put(ToggleModel.class, objectSchema);
            }
        }
        Table modelTable = objectSchema.b;
        long nativeWhere = modelTable.nativeWhere(modelTable.h);
        h.d.c0.h_2 nativeContext = modelTable.i;
        TableQuery query = new TableQuery(nativeContext, modelTable, nativeWhere);
        baseRealm.h();
        query.a();
        long nativeFind = query.nativeFind(query.i, 0L);
        ToggleModel model = (ToggleModel) (nativeFind >= 0L ? baseRealm.a(ToggleModel.class, null, nativeFind) : null);
        h.d.a_2 transactionRealm = PremiumRepository.realm;
        transactionRealm.h();
        transactionRealm.k.a(false);
        if (model == null) {
            h.d.m createRealm = PremiumRepository.realm;
            createRealm.h();
            createRealm.a(ToggleModel.class, true, Collections.emptyList()).setPremium(premium);
        } else {
            model.setPremium(premium);
        }
        PremiumRepository.realm.i();
        // PrefsStore is written only after i() returns, so it follows the stored row.
        PrefsStore.instance.setPremium(premium);
        Context context = AppHelper.instance.getContext();
        InfoDbHelper helper = new InfoDbHelper(context);
        ContentValues cv = new ContentValues();
        cv.put("premium", Boolean.valueOf(premium));
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only _id 1 is touched. If that row is missing, nothing is inserted and the update
        // changes zero rows.
        db.update("info", cv, "_id=?", new String[]{"1"});
        db.close();
        helper.release();
    }
}
