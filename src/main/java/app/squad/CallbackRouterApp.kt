package app.squad

import android.util.Log
import app.backup2.PackOpenerConfig
import app.chat.zennetec.ZenneTecRanks
import app.draft.AppServices
import app.model.StorageKey
import app.models.RewardConfig
import app.ui3.PrefsStore
import app.ui5.PreferenceStore
import app.zallalin.ZallaLinManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The app's branches of the merged callback class (the library ones stay in CallbackRouterInternals).
 * As a success listener (kind 8) it hands the result to the function it wraps; as a document
 * handler (kinds 0, 2, 3) it stores the fetched pack opener bonuses, draft ranks or Pack Duos ranks
 * and the update number they came with, then marks the key loaded.
 */
class CallbackRouter(
    val payload: Any,
    val kind: Int
) : OnSuccessListener<Any?>, (Any?) -> Any? {
    override fun onSuccess(result: Any?) {
        when (kind) {
            @Suppress("UNCHECKED_CAST")
            8 -> (payload as (Any?) -> Any?).invoke(result)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?): Any? {
        val data = (result as DocumentSnapshot?)?.data
        when (kind) {
            0 -> {
                val me = payload as PackOpenerConfig
                (data?.get("bonuses") as? List<HashMap<String, Any>>)?.let { bonuses ->
                    me.bonuses = bonuses.map { RewardConfig(it) }
                    Log.i("blah", "New pack opener bonuses: ${me.bonuses.map { it.points }}")
                    PreferenceStore.putDefault(me.bonuses.map { it.toMap() }, app.state.StorageKey.packOpenerBonuses)
                    PrefsStore.put(me.bonusesUpdateNumber, StorageKey.packOpenerBonusesUpdateNumber)
                    AppServices.firebaseHelper().markLoaded("packOpenerBonuses")
                }
            }
            2 -> {
                val me = payload as ZallaLinManager
                // The new ranks apply from the next week: refreshRanks makes them current.
                (data?.get("ranks") as? List<Map<String, Any>>)?.let { ranks ->
                    PreferenceStore.putDefault(ranks, app.state.StorageKey.zallaLinWeeklyNextRanks)
                    PrefsStore.put(me.ranksUpdateNumber, StorageKey.zallaLinUpdateNumber)
                    AppServices.firebaseHelper().markLoaded("zallaLin")
                }
            }
            3 -> {
                val me = payload as ZenneTecRanks
                (data?.get("ranks") as? List<Map<String, Any>>)?.let { ranks ->
                    PrefsStore.put(ranks, StorageKey.zenneTecRanksWeeklyNextRanks)
                    PrefsStore.put(me.updateNumber, StorageKey.zenneTecRanksUpdateNumber)
                    AppServices.firebaseHelper().markLoaded("zenneTecRanks")
                }
            }
        }
        return Unit
    }
}
