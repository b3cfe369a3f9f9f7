/*
 * Acts as a lambda body whose argument type depends on kind: a MutableRealm for 0, a Player for 1,
 * and a nullable DocumentSnapshot otherwise. The casts throw if the wrong type arrives. The
 * snapshot path acts only for the latest level and only when finalPoints, newRanks and expireAt
 * are all present. It then marks the manager as updating, removes its listener, and rewrites the
 * stored ranks, expiry and update number. Finally it refreshes the home screen, the ZallaLin
 * screens and the badge.
 */
package app.backup2

import android.util.Log
import app.draft.AppServices
import app.zallalin.ZallaLinManager
import app.zallalin.Rank
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.ScreenState
import app.ui5.pulseImage
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import kotlin.jvm.internal.Ref

// One callback class for three jobs, picked by kind:
// 0 saves the captured players, 1 matches a player against the captured one,
// anything else applies a final draft ranks snapshot to the captured manager.
class ZallaLinHandler(private val captured: Any?, private val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val players = captured as Ref.ObjectRef<*>
                val writer = arg as MutableRealm
                for (player in players.element as Iterable<Player>) {
                    // UpdatePolicy.ALL overwrites a stored row with the same primary key instead
                    // of failing, so saving the same players again is allowed.
                    writer.copyToRealm(player, UpdatePolicy.ALL)
                }
                Unit
            }

            1 -> {
                val selected = captured as Ref.ObjectRef<*>
                val player = arg as Player
                // Only ids are compared, so two distinct Player objects with the same id match.
                player.id == (selected.element as Player).id
            }

            else -> {
                val manager = captured as ZallaLinManager
                val snapshot = arg as DocumentSnapshot?
                if (!AppState.isLatestLevel()) return Unit
                // Any missing or mistyped field returns Unit before any state changes.
                val data = snapshot?.data as? HashMap<String, Any?> ?: return Unit
                val finalPoints = data["finalPoints"] as? List<*> ?: return Unit
                val newRanks = data["newRanks"] as? List<*> ?: return Unit
                val expireAt = data["expireAt"] as? Number ?: return Unit

                // isUpdating stays true until all the stored state below has been rewritten.
                manager.isUpdating = true
                manager.listener?.remove()
                Log.i("blah", "Final Draft Ranks points: $finalPoints")
                // With at least one completed draft, the current ranks receive their final points
                // and newRanks is stored as the next ranks. Otherwise newRanks replaces the
                // current ranks and any stored next ranks are cleared.
                if (manager.completedDrafts() > 0) {
                    // This needs at least 10 entries in both finalPoints and manager.ranks.
                    for (i in 0 until 10) {
                        manager.ranks[i].updatePoints((finalPoints[i] as Number).toInt())
                    }
                    PreferenceStore.setList(manager.ranks.map { it.toData() }, StorageKey.zallaLinWeeklyRanks)
                    PreferenceStore.setList(newRanks.map { Rank(it as HashMap<String, Any?>).toData() }, StorageKey.zallaLinWeeklyNextRanks)
                } else {
                    val ranks = newRanks.map { Rank(it as HashMap<String, Any?>) }
                    manager.ranks = ranks
                    PreferenceStore.setList(ranks.map { it.toData() }, StorageKey.zallaLinWeeklyRanks)
                    PreferenceStore.remove(StorageKey.zallaLinWeeklyNextRanks)
                }
                // expireAt may arrive as a Long or a Double, and toInt truncates it.
                PreferenceStore.setInt(expireAt.toInt(), StorageKey.zallaLinWeeklyExpireAt)
                PreferenceStore.setInt(manager.updateNumber, StorageKey.zallaLinUpdateNumber)
                manager.isUpdating = false
                manager.refresh()
                AppServices.notificationBadges.clear("zallaLin")
                if (ScreenState.isHomeShown) {
                    AppServices.homeFragment.zallaLinBadge?.update()
                    AppServices.homeFragment.refreshZallaLin()
                }
                if (ZallaLinManager.isActive()) {
                    AppServices.zallaLinFragment?.reloadRanks()
                    AppServices.zallaLinInfoFragment?.refresh()
                    if (ScreenState.isHomeShown) {
                        AppServices.homeFragment.zallaLinIcon?.let { pulseImage(it) }
                    }
                    // The rate prompt is offered only from the second launch onward.
                    if (PreferenceStore.getInt(StorageKey.launchTimes) > 1) {
                        AppServices.ratePrompt.show(RatePrompt.Source.zallaLin)
                    }
                }
                Unit
            }
        }
    }
}
