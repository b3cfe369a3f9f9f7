/*
 * Single-argument callback whose kind picks one of five behaviours, casting owner and the argument
 * to what that branch expects. Kinds 0 and 2 act for their side effects and return Unit, kind 1
 * returns session data, kind 3 returns a Boolean, and every other kind returns a list holding a
 * new PrefsStore.
 */
package app.ui3

import android.content.Context
import android.util.Log
import androidx.datastore.core.CorruptionException
import app.core.ads.SessionData
import app.core.ads.SessionStore
import app.data.wrapInList
import app.market.SwipeListener
import app.content.GaldeRex
import com.jaldavan.madfut.realm.Player
import kotlin.jvm.internal.Ref
import migration.MigrationHandler
import migration.MigrationPredicate
import migration.PrefsKeys
import prefs.PrefsStore
import prefs.StoreKeys
import reporting.CustomKeysBuilder
import settings.MigrationConfig

class DispatchFunction1(
    @JvmField val owner: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any> {

    override fun invoke(it: Any?): Any {
        val item = it
        when (kind) {
            0 -> {
                val cache = owner as PlayerCache
                val it = item as SwipeListener.SwipeDirection
                // Only an upward swipe refreshes the cache; other directions do nothing.
                if (it == SwipeListener.SwipeDirection.up) cache.refresh()
                return Unit
            }
            1 -> {
                val store = owner as SessionStore
                val exception = item as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception
                )
                // After the warning is logged, a new SessionData built from the store's read is
                // returned in place of the failed value.
                return SessionData(store.dataStore.read(null), null, null)
            }
            2 -> {
                val duel = owner as GaldeRex
                val setCustomKey = item as CustomKeysBuilder
                setCustomKey.put("cup_name", duel.name)
                (setCustomKey.keys.values as HashMap<String, String>).put("matchday", duel.matchDay.toString())
                setCustomKey.put("opponent_name", duel.currentOpponent.displayName())
                // joinToString with no arguments separates the ids with a comma and a space.
                val playersIds: String = duel.currentOpponent.playerIds.joinToString()
                setCustomKey.put("opponent_player_ids", playersIds)
                setCustomKey.put("opponent_badge_name", duel.currentOpponent.badgeName)
                setCustomKey.put("opponent_formation", duel.currentOpponent.formation)
                return Unit
            }
            3 -> {
                val same = owner as Ref.ObjectRef<*>
                val it = item as Player
                // The ref's element is read at call time, so the match follows whatever player it
                // holds then; players count as equal by id alone.
                return it.id == (same.element as Player).id
            }
            else -> {
                val holder = owner as MigrationConfig
                val context = item as Context
                val prefsName = holder.name
                val migrationKeys = PrefsKeys.keys
                // The store is built from the holder's name and fixed key sets, and each call
                // creates a new PrefsStore.
                val migrationConfig = MigrationHandler(migrationKeys, null)
                val configProvider = MigrationPredicate(3, null)
                val cacheKeys = StoreKeys.keys
                return wrapInList(
                    PrefsStore(context, prefsName, cacheKeys, migrationConfig, configProvider)
                )
            }
        }
    }
}
