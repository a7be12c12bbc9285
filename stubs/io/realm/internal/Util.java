// Stands in for io.realm.internal.Util of realm-java 3.5.0.
package io.realm.internal;

import io.realm.RealmObject;

public class Util {
    /** The model class of clazz: a proxy's superclass, else clazz itself. */
    public static Class getOriginalModelClass(Class clazz) {
        Class superclass = clazz.getSuperclass();
        if (superclass != null && !superclass.equals(Object.class) && !superclass.equals(RealmObject.class)) {
            clazz = superclass;
        }
        return clazz;
    }
}
