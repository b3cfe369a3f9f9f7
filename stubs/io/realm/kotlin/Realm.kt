// Stand-in for Realm Kotlin (io.realm.kotlin): its JNI library exists for Linux x86-64 only, so
// under Robolectric on Arm the real one can't run. This keeps each realm's objects in memory,
// persists them as JSON in the app's files directory, and answers the queries the app writes.
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

interface BaseRealm {
    val configuration: RealmConfiguration
}

interface TypedRealm : BaseRealm {
    fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T>
}

interface MutableRealm : TypedRealm {
    fun <T : TypedRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T
    fun <T : BaseRealmObject> findLatest(obj: T): T?
    fun delete(deleteable: Any)
    fun <T : TypedRealmObject> delete(schemaClass: KClass<T>)
    fun deleteAll()
}

interface Realm : TypedRealm {
    fun <R> writeBlocking(block: MutableRealm.() -> R): R
    suspend fun <R> write(block: MutableRealm.() -> R): R
    fun close()
    fun isClosed(): Boolean

    companion object {
        @JvmStatic
        fun open(configuration: RealmConfiguration): Realm = RealmStore.open(configuration)
    }
}

enum class UpdatePolicy { ERROR, ALL }
