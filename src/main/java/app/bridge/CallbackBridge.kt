/*
 * Keeps one untyped source and casts it on each call: the schema and mediator lookups read it as a
 * RealmConfig, and the success and error callbacks read it as a TaskCompletionSource of String, so
 * each instance can serve only one of these roles.
 */
package app.bridge

import app.core.mediator.DynamicMediator
import app.core.mediator.DynamicObjectMarker
import app.core.mediator.ObjectMediator
import app.core.model.RealmObjectMarker
import app.core.realm.ActivityHost
import app.core.realm.RealmConfig
import app.core.realm.RealmSchema
import com.google.android.gms.tasks.TaskCompletionSource
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import kotlin.reflect.KClass

/**
 * Wraps a single source object: a realm configuration for schema and mediator lookups,
 * or a task completion source that receives the callback results.
 */
class CallbackBridge : ResultCallback {

    @JvmField
    val source: Any

    constructor(source: Any) {
        this.source = source
    }

    /**
     * Throws IllegalStateException for a class that has no entry in the configuration's schemas.
     */
    fun schemaFor(clazz: KClass<*>): RealmSchema {
        val config = source as RealmConfig
        return config.schemas[clazz]
            ?: throw IllegalStateException("$clazz not part of this configuration schema")
    }

    /**
     * Marker classes get a new mediator without touching source; only other classes reach the
     * configuration lookup and its cast.
     */
    fun mediatorFor(clazz: KClass<*>): ActivityHost {
        return when (clazz) {
            RealmObjectMarker::class -> ObjectMediator()
            DynamicMutableRealmObject::class, DynamicObjectMarker::class -> DynamicMediator()
            else -> schemaFor(clazz).createMediator()
        }
    }

    override fun onSuccess(result: String) {
        (source as TaskCompletionSource<String>).setResult(result)
    }

    override fun onError(cause: String) {
        (source as TaskCompletionSource<String>).setException(Exception(cause))
    }
}
