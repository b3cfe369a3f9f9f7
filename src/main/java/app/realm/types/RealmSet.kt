package app.realm.types

import app.realm.RealmElement

/**
 * Interface representing a [MutableSet] of Realm values.
 */
interface RealmSet<E> : MutableSet<E>, RealmElement
