// Stands in for io.realm.internal.OsObjectSchemaInfo of realm-java 3.5.0: the schema a proxy expects
// for its class (the native pointer is what the proxies add properties to).
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class OsObjectSchemaInfo {
    private final long nativePtr;
    final String className;
    final List<Property> properties = new ArrayList<>();

    /** The second parameter is the Builder's synthetic one that the proxies pass as null. */
    public OsObjectSchemaInfo(String className, Object unused) {
        this.className = className;
        this.nativePtr = NativeContext.add(this);
    }

    public static void nativeAddProperty(long nativePtr, long nativePropertyPtr) {
        ((OsObjectSchemaInfo) NativeContext.get(nativePtr)).properties.add((Property) NativeContext.get(nativePropertyPtr));
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public String getClassName() {
        return className;
    }
}
