// Stand-in for Realm Kotlin's dynamic object type (see ../Realm.kt).
package io.realm.kotlin.dynamic

import io.realm.kotlin.types.BaseRealmObject

interface DynamicMutableRealmObject : BaseRealmObject
