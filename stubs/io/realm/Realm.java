// Stands in for io.realm.Realm of realm-java 3.5.0, whose native core cannot run on the JVM. A Realm is
// one thread's view of a file (the default one is default.realm in the app's files dir); its tables
// live in memory and are written to the file at each commit. Managed objects are the app's proxies,
// created through its module mediator. Each getDefaultInstance() call is a reference that close() gives
// back; the last close() closes the realm.
package io.realm;

import android.content.Context;

import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Realm extends BaseRealm implements Closeable {
    private static RealmConfiguration defaultConfiguration;
    /** The open realms, one per thread and file. */
    private static final List<Realm> instances = new ArrayList<>();
    /** getDefaultInstance() calls on this realm not yet given back by close(). */
    private int references = 1;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /**
     * Sets the default configuration to default.realm in context's files dir. Files are read again
     * from disk, and realms still open from an earlier start (kept in a static field beyond their app,
     * as under a test runner) move to the new default file at their next use.
     */
    public static synchronized void init(Context context) {
        RealmConfiguration previous = defaultConfiguration;
        defaultConfiguration = new RealmConfiguration(new File(context.getFilesDir(), "default.realm"));
        for (Realm realm : instances) {
            RealmConfiguration target = realm.target();
            SharedRealm.closeFile(target.path);
            realm.reopenOn(previous != null && target.path.equals(previous.path) ? defaultConfiguration : target);
        }
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Deletes the file of configuration. Realms open on it (the app keeps one in a static field) start
     * again on an empty file at their next use.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        SharedRealm.closeFile(configuration.path);
        for (Realm realm : instances) {
            if (realm.target().path.equals(configuration.path)) {
                realm.reopenOn(realm.target());
            }
        }
        File file = new File(configuration.path);
        return file.delete() || !file.exists();
    }

    /** This thread's realm on the default file, opened at the first call. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        long thread = Thread.currentThread().getId();
        for (Realm realm : instances) {
            if (realm.threadId == thread && realm.target().path.equals(defaultConfiguration.path)) {
                realm.checkIfValid();
                realm.references++;
                return realm;
            }
        }
        Realm realm = new Realm(defaultConfiguration);
        instances.add(realm);
        return realm;
    }

    /** Gives back one reference; at the last one this realm is closed and can't be used any more. */
    @Override
    public void close() {
        synchronized (Realm.class) {
            checkIfValid();
            if (--references == 0) {
                instances.remove(this);
                closed = true;
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return createObjectInternal(clazz, true, Collections.<String>emptyList());
    }

    /** A new row in clazz's table, as its proxy; acceptDefaultValue lets the model's constructor fill it. */
    public <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = schema.getTable(clazz);
        long rowIndex = OsObject.createRow(table);
        return RealmConfiguration.getSchemaMediator().newInstance(clazz, this, table.getUncheckedRow(rowIndex),
                schema.columnIndices.columnInfoMap.get(clazz), acceptDefaultValue, excludeFields);
    }

    /** Copies an object into a new row and returns the managed copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copyOrUpdate(object, false);
    }

    /** Writes an object into a new row without creating a managed copy. */
    public void insert(RealmModel object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        RealmConfiguration.getSchemaMediator().insert(this, object, new HashMap<RealmModel, Long>());
    }

    private <E extends RealmModel> E copyOrUpdate(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkIfValid();
        return RealmConfiguration.getSchemaMediator().copyOrUpdate(this, object, update, new HashMap<RealmModel, RealmObjectProxy>());
    }
}
