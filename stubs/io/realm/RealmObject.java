// Stands in for io.realm.RealmObject of realm-java 3.5.0: the base class of the app's models.
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {
    /** An unmanaged object is valid; a managed one while its row exists. */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObjectProxy) {
            ProxyState<?> proxyState = ((RealmObjectProxy) object).getProxyState();
            return proxyState.row != null && proxyState.row.isAttached();
        }
        return true;
    }
}
