package app.storage

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.TypedRealmObject

/** A Realm write transaction, under the name the batch writers take it by. */
typealias BatchWriter = MutableRealm

/** How a write treats an object already stored under the same primary key. */
typealias WriteMode = UpdatePolicy

/** Stores the object in the transaction's Realm. */
fun <T : TypedRealmObject> BatchWriter.write(instance: T, mode: WriteMode): T = copyToRealm(instance, mode)
