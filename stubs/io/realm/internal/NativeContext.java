// Stands in for io.realm.internal.NativeContext of realm-java 3.5.0. There is no native core here: the
// "native pointers" the proxies pass around are handles to the Java objects this class keeps.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public final class NativeContext {
    static final NativeContext dummyContext = new NativeContext();

    private static final List<Object> objects = new ArrayList<>();

    /** Keeps object and returns its handle (never 0). */
    static synchronized long add(Object object) {
        objects.add(object);
        return objects.size();
    }

    /** The object a handle names. */
    static synchronized Object get(long handle) {
        if (handle <= 0 || handle > objects.size()) {
            throw new IllegalStateException("Invalid native pointer " + handle);
        }
        return objects.get((int) handle - 1);
    }
}
