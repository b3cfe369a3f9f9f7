package app.realm.types

import app.realm.RealmElement

/**
 * Classes that extend this interface can be used as a type argument for the [RealmAny.asRealmObject]
 * method.
 */
interface RealmNumber: RealmElement {
}
