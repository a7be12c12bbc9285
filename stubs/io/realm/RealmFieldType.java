// Stands in for io.realm.RealmFieldType of realm-java 3.5.0: the column types the app's proxies use.
package io.realm;

public enum RealmFieldType {
    BOOLEAN,
    STRING
}
