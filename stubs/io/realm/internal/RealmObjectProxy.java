// Stands in for io.realm.internal.RealmObjectProxy of realm-java 3.5.0, under the readable member names
// the app's proxies use (injectProxy = realm$injectObjectContext, getProxyState = realmGet$proxyState).
package io.realm.internal;

import io.realm.ProxyState;

public interface RealmObjectProxy {
    void injectProxy();

    ProxyState<?> getProxyState();
}
