// Stand-in for Realm Kotlin's RealmConfiguration (see Realm.kt in this folder).
package io.realm.kotlin

import io.realm.kotlin.types.BaseRealmObject
import kotlin.reflect.KClass

class RealmConfiguration private constructor(
    val schema: Set<KClass<out BaseRealmObject>>,
    val name: String,
    val initialRealmFile: String?,
    val schemaVersion: Long
) {
    class Builder(val schema: Set<KClass<out BaseRealmObject>>) {
        private var name = DEFAULT_NAME
        private var initialRealmFile: String? = null
        private var schemaVersion = 0L

        fun name(name: String) = apply { this.name = name }

        /** The asset that fills the realm the first time it is opened. */
        fun initialRealmFile(assetFile: String, sha256checkSum: String? = null) = apply { initialRealmFile = assetFile }

        fun schemaVersion(version: Long) = apply { schemaVersion = version }

        fun build() = RealmConfiguration(schema, name, initialRealmFile, schemaVersion)
    }

    companion object {
        const val DEFAULT_NAME = "default.realm"

        @JvmStatic
        fun create(schema: Set<KClass<out BaseRealmObject>>) = Builder(schema).build()
    }
}
