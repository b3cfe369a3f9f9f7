/*
 * A one-argument function whose kind picks the job: kind 1 formats a KTypeProjection as text, and
 * any other kind loads a Firestore snapshot's data into payload, which must be RemoteUpdates. That
 * config is applied only when AppState reports the latest level.
 */
package challenge

import android.util.Log
import app.models.RemoteUpdates
import app.state.AppState
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

class ActionHandlerInternals(val payload: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            1 -> {
                // Renders a type argument as "*", "T", "in T" or "out T"
                val projection = o as KTypeProjection
                // A null variance is how KTypeProjection represents the star projection.
                val variance = projection.variance ?: return "*"
                val type = projection.type
                val typeStr = (type as? TypeReference)?.asString(true) ?: type.toString()
                return when (variance) {
                    KVariance.INVARIANT -> typeStr
                    KVariance.IN -> "in $typeStr"
                    KVariance.OUT -> "out $typeStr"
                }
            }
            else -> {
                val updates = payload as RemoteUpdates
                // A null snapshot, or one with no data, returns Unit without touching updates.
                val snapshot = o as DocumentSnapshot? ?: return Unit
                val config = snapshot.data ?: return Unit
                updates.configValues = config
                val pendingMap = updates.pendingSyncs
                Log.i("blah", "Config: $config")
                for (key in pendingMap.keys) {
                    pendingMap[key] = false
                }
                updates.updatesInProgress = true
                // The stored config, the cleared pending-sync flags and the in-progress mark are
                // all set before this check, so they change even when the config is not applied.
                if (AppState.isLatestLevel()) {
                    updates.applyUpdates(config)
                }
                return Unit
            }
        }
    }
}
