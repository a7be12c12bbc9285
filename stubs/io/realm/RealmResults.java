// Stands in for io.realm.RealmResults of realm-java 3.5.0: the objects a query found.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final BaseRealm realm;
    private final List<E> objects;

    RealmResults(BaseRealm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes the objects' rows (inside a transaction); false when there were none. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : objects) {
            Row row = ((RealmObjectProxy) object).getProxyState().row;
            row.getTable().moveLastOver(row.getIndex());
        }
        objects.clear();
        return true;
    }
}
