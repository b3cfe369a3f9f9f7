package app.online

import android.view.View
import app.ui3.TimelineGoalView
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm

/**
 * The kinds of the dispatcher that app code constructs: 3 is realm update 2 (a write block for
 * RealmMigrations), 5 and 6 test a view for full transparency, 9 tests for a timeline goal view.
 * The other kinds are in LambdaDispatcherInternals.
 */
class LambdaDispatcher(val kind: Int) : Function1<Any?, Boolean> {
    override fun invoke(p1: Any?): Boolean {
        return when (kind) {
            3 -> {
                // Ids that Player.findById or p1.findLatest cannot resolve are skipped silently.
                p1 as MutableRealm
                listOf(
                    "id50575460", "id50553640", "id50541147", "id50558538", "id50556019", "id50591895",
                    "id50564404", "id50577707", "id50590296", "id50603048", "id50569722", "id50605299",
                    "id50603455", "id50600784", "id50569864", "id50538165", "id50579326", "id50606401",
                    "id50575997", "id50540945", "id50566227", "id50411818", "id50591004", "id50588711",
                    "id50537217", "id50596906"
                ).forEach { playerId ->
                    Player.findById(playerId)?.let { player ->
                        p1.findLatest(player)?.let {
                            it.specialChem = "nation2"
                            // The item id is recalculated after each chem change, one player at a
                            // time.
                            it.updateItemId()
                        }
                    }
                }
                true
            }
            5 -> {
                (p1 as View).alpha == 0f
            }
            6 -> {
                (p1 as View).alpha == 0f
            }
            9 -> {
                (p1 as View) is TimelineGoalView
            }
            else -> {
                // This message is thrown for every unknown kind, whatever p1 is.
                throw IllegalArgumentException("Sets cannot contain other collections ")
            }
        }
    }
}
