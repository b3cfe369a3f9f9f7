// Stand-in for Realm Kotlin's object types (see ../Realm.kt).
package io.realm.kotlin.types

interface BaseRealmObject

interface TypedRealmObject : BaseRealmObject

interface RealmObject : TypedRealmObject
