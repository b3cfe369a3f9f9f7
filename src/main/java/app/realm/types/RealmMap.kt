package app.realm.types

/**
 * Interface representing a [MutableMap] of Realm values.
 */
interface RealmMap<V> : MutableMap<String, V> {
}
