// Stands in for io.realm.BaseRealm of realm-java 3.5.0: its SharedRealm (sharedRealm.beginTransaction(false)
// begins a write), get(clazz, dynamicClassName, rowIndex), and objectContext, which hands a new proxy its
// realm, row and column indices.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRealm {
    /** What a proxy being constructed binds to (RealmObjectContext in Realm). */
    public static final class RealmObjectContext {
        public BaseRealm realm;
        public Row row;
        public ColumnInfo columnInfo;
        public boolean acceptDefaultValue;
        public List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }
    }

    public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    public final long threadId;
    public RealmConfiguration configuration;
    public SharedRealm sharedRealm;
    public RealmSchema schema;
    /** Set when this realm's file was closed under it: the file it opens again at its next use. */
    private RealmConfiguration reopen;
    /** Set by the last close(). */
    boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.threadId = Thread.currentThread().getId();
        open(configuration);
    }

    /** Opens the file: a new one gets the mediator's tables; every table is validated by its proxy. */
    private void open(RealmConfiguration configuration) {
        SharedRealm sharedRealm = new SharedRealm(configuration);
        RealmProxyMediator mediator = RealmConfiguration.getSchemaMediator();
        sharedRealm.updateSchema(mediator.getExpectedObjectSchemaInfoMap().values());
        Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
            columnInfos.put(clazz, mediator.validateTable(clazz, sharedRealm, false));
        }
        this.configuration = configuration;
        this.sharedRealm = sharedRealm;
        this.schema = new RealmSchema(this, new ColumnIndices(columnInfos));
    }

    void reopenOn(RealmConfiguration configuration) {
        reopen = configuration;
    }

    /** The configuration this realm is (or will be, once reopened) on. */
    RealmConfiguration target() {
        return reopen != null ? reopen : configuration;
    }

    public void checkIfValid() {
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (reopen != null) {
            open(reopen);
            reopen = null;
        }
    }

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction(false);
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.commitTransaction();
    }

    /** The object in clazz's table at rowIndex, as its proxy (dynamicClassName is not used here). */
    public <E extends RealmModel> E get(Class<E> clazz, String dynamicClassName, long rowIndex) {
        Table table = schema.getTable(clazz);
        return RealmConfiguration.getSchemaMediator().newInstance(clazz, this, table.getUncheckedRow(rowIndex),
                schema.columnIndices.columnInfoMap.get(clazz), false, Collections.<String>emptyList());
    }
}
