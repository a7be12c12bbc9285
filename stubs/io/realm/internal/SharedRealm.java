// Stands in for io.realm.internal.SharedRealm of realm-java 3.5.0: an open Realm file. Its tables live in
// memory, shared by every SharedRealm open on the same file, and each commit writes them to the file
// (as JSON), from which the next open of the file reads them. nativePtr is the native pointer of the
// file's tables.
package io.realm.internal;

import io.realm.RealmConfiguration;
import io.realm.RealmFieldType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Unlike the public SharedRealm, which drives Realm's native core, this stub keeps one Store per
 * canonical path. It guards writes with that store's ReentrantLock, so another thread's
 * beginTransaction blocks until the holder commits, and a second begin on the same thread throws.
 * It also offers no way to cancel a transaction. Each commit serializes every table and replaces
 * the file through a .tmp copy and a rename. updateSchema only builds tables, named class_ plus
 * the class name, on a store that has none, and never compares or migrates tables that already
 * exist.
 */
public final class SharedRealm {
    /** The tables of one file; a write transaction holds writeLock. */
    static final class Store {
        final File file;
        final Map<String, Long> tables = new LinkedHashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        final long handle = NativeContext.add(this);

        Store(File file) {
            this.file = file;
        }

        void read() throws IOException, JSONException {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> names = root.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject json = root.getJSONObject(name);
                Table.Data table = new Table.Data(this, name);
                JSONArray columns = json.getJSONArray("columns");
                for (int c = 0; c < columns.length(); c++) {
                    JSONObject column = columns.getJSONObject(c);
                    table.addColumn(column.getString("name"), RealmFieldType.valueOf(column.getString("type")),
                            column.getBoolean("nullable"));
                }
                table.primaryKey = json.optLong("primaryKey", -1);
                JSONArray rows = json.getJSONArray("rows");
                for (int r = 0; r < rows.length(); r++) {
                    JSONArray values = rows.getJSONArray(r);
                    Object[] row = new Object[columns.length()];
                    for (int c = 0; c < row.length; c++) {
                        row[c] = values.isNull(c) ? null : values.get(c);
                    }
                    table.rows.add(row);
                }
                tables.put(name, NativeContext.add(table));
            }
        }

        void write() throws IOException, JSONException {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, Long> entry : tables.entrySet()) {
                Table.Data table = (Table.Data) NativeContext.get(entry.getValue());
                JSONArray columns = new JSONArray();
                for (int c = 0; c < table.names.size(); c++) {
                    columns.put(new JSONObject().put("name", table.names.get(c))
                            .put("type", table.types.get(c).name()).put("nullable", table.nullable.get(c)));
                }
                JSONArray rows = new JSONArray();
                for (Object[] row : table.rows) {
                    JSONArray values = new JSONArray();
                    for (Object value : row) {
                        values.put(value == null ? JSONObject.NULL : value);
                    }
                    rows.put(values);
                }
                root.put(entry.getKey(), new JSONObject().put("columns", columns)
                        .put("primaryKey", table.primaryKey).put("rows", rows));
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File temp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(root.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
        }
    }

    private static final Map<String, Store> stores = new HashMap<>();

    public final long nativePtr;
    public final RealmConfiguration configuration;
    private final Store store;

    /** Opens the file of configuration; the first open of a file reads it, if it exists. */
    public SharedRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (stores) {
            Store opened = stores.get(configuration.path);
            if (opened == null) {
                opened = new Store(new File(configuration.path));
                if (opened.file.exists()) {
                    try {
                        opened.read();
                    } catch (IOException | JSONException e) {
                        throw new IllegalStateException("Cannot read the Realm file " + configuration.path, e);
                    }
                }
                stores.put(configuration.path, opened);
            }
            this.store = opened;
        }
        this.nativePtr = store.handle;
    }

    /**
     * Forgets the tables kept for the file at canonicalPath: objects read from them are no longer
     * valid, and the next open reads the file again.
     */
    public static void closeFile(String canonicalPath) {
        synchronized (stores) {
            Store store = stores.remove(canonicalPath);
            if (store != null) {
                for (long table : store.tables.values()) {
                    ((Table.Data) NativeContext.get(table)).rows.clear();
                }
            }
        }
    }

    public static boolean nativeHasTable(long nativeSharedRealmPtr, String tableName) {
        return ((Store) NativeContext.get(nativeSharedRealmPtr)).tables.containsKey(tableName);
    }

    public static long nativeGetTable(long nativeSharedRealmPtr, String tableName) {
        Long table = ((Store) NativeContext.get(nativeSharedRealmPtr)).tables.get(tableName);
        if (table == null) {
            throw new IllegalStateException("Class " + tableName + " doesn't exist in this Realm.");
        }
        return table;
    }

    public Table getTable(String tableName) {
        return new Table(this, nativeGetTable(nativePtr, tableName));
    }

    /** On a new (empty) file, creates a table for each expected class schema and writes them. */
    public void updateSchema(Collection<OsObjectSchemaInfo> schema) {
        if (!store.tables.isEmpty()) {
            return;
        }
        beginTransaction(false);
        for (OsObjectSchemaInfo info : schema) {
            Table.Data table = new Table.Data(store, "class_" + info.className);
            for (Property property : info.properties) {
                if (property.isPrimary) {
                    table.primaryKey = table.names.size();
                }
                table.addColumn(property.name, property.type, !property.isRequired);
            }
            store.tables.put(table.name, NativeContext.add(table));
        }
        commitTransaction();
    }

    /** Begins a write transaction, first waiting for one of another thread to end. */
    public void beginTransaction(boolean ignoreReadOnly) {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.path);
        }
        store.writeLock.lock();
    }

    /** Ends the write transaction and writes the tables to the file. */
    public void commitTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        try {
            store.write();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write the Realm file " + configuration.path, e);
        } finally {
            store.writeLock.unlock();
        }
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }
}
