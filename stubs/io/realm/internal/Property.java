// Stands in for io.realm.internal.Property of realm-java 3.5.0: one column of an expected schema.
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * Ignores isIndexed, which the public Property passes to Realm's core.
 */
public class Property {
    final String name;
    final RealmFieldType type;
    final boolean isPrimary;
    final boolean isRequired;
    private final long nativePtr;

    public Property(String name, RealmFieldType type, boolean isPrimary, boolean isIndexed, boolean isRequired) {
        this.name = name;
        this.type = type;
        this.isPrimary = isPrimary;
        this.isRequired = isRequired;
        this.nativePtr = NativeContext.add(this);
    }

    public long getNativePtr() {
        return nativePtr;
    }
}
