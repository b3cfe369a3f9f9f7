package app.heartbeat

import android.util.Log
import app.draft.AppServices
import app.bonus.ConfigState
import app.state.AppState
import app.model.StorageKey
import app.squad.CallbackRouter
import app.ui.ConfigCallback
import app.ui3.PrefsStore
import app.util.NumberCompare
import com.google.firebase.database.DataSnapshot
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * The branches of the shared callable that app code builds: kind 6 writes evolved players to the
 * realm it is handed, kind 7 reads the config update number. The other branches (Firebase
 * heartbeat storage, serialization and the rest nothing builds) stand in ViewActionFunctionInternals.
 */
class ViewActionFunction(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        6 -> {
            @Suppress("UNCHECKED_CAST")
            val list = target as List<Player>
            val realm = arg as MutableRealm
            list.forEach { player -> realm.copyToRealm(player, UpdatePolicy.ALL) }
            Unit
        }
        7 -> {
            val state = target as ConfigState
            val snapshot = arg as DataSnapshot
            // A snapshot whose value is null leaves the state untouched.
            snapshot.value?.let {
                val updateNumber = NumberCompare.asInt(0, it)
                Log.i("blah", "Config update number: $updateNumber")
                // This is set before the comparison, so it is true on both branches.
                state.pendingRefresh = true
                state.configUpdateNumber = updateNumber
                // The configs document is fetched only when the stored number is lower. For
                // example, stored 4 and new 5 fetches; stored 5 and new 5 skips the fetch and just
                // reconnects.
                if (PrefsStore.getInt(6, StorageKey.configUpdateNumber) < state.configUpdateNumber) {
                    AppState.getFirestore().collection("configs").document(updateNumber.toString()).get()
                        .addOnSuccessListener(CallbackRouter(ConfigCallback(state, 6), 8))
                } else {
                    AppServices.mainMenuFragment?.reconnectFirebase()
                }
            }
            Unit
        }
        else -> null
    }
}
