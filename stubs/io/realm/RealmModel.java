// Stands in for io.realm.RealmModel of realm-java 3.5.0 (its native core cannot run on the JVM).
package io.realm;

/** Marks a class whose objects Realm stores. */
public interface RealmModel {
}
