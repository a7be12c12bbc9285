// Stands in for io.realm.exceptions.RealmMigrationNeededException of realm-java 3.5.0.
package io.realm.exceptions;

/** Thrown when a stored table does not match the schema the app's proxies expect. */
public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
