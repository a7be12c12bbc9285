// Stands in for io.realm.RealmConfiguration of realm-java 3.5.0: where a Realm file is (path, its
// canonical path) and the app's module mediator that maps its model classes to their proxies.
package io.realm;

import io.realm.internal.RealmProxyMediator;

import java.io.File;
import java.io.IOException;

public class RealmConfiguration {
    private static RealmProxyMediator mediator;

    public final String path;

    RealmConfiguration(File file) {
        try {
            this.path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalStateException("Could not resolve the path to " + file, e);
        }
    }

    /** The app's generated io.realm.DefaultRealmModuleMediator, as Realm finds it. */
    static synchronized RealmProxyMediator getSchemaMediator() {
        if (mediator == null) {
            try {
                mediator = (RealmProxyMediator) Class.forName("io.realm.DefaultRealmModuleMediator")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not find io.realm.DefaultRealmModuleMediator", e);
            }
        }
        return mediator;
    }
}
