package app.realm.types

import app.realm.RealmElement

/**
 * Interface representing a [MutableList] of Realm values.
 */
interface RealmList<E> : MutableList<E>, RealmElement {
}
