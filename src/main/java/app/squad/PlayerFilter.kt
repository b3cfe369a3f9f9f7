/*
 * A function object with two modes over a shared reference. Mode 0 copies every referenced player
 * into a Realm transaction, and any other mode tests whether a player's id equals the referenced
 * player's id.
 */
package app.squad

import com.jaldavan.madfut.realm.Player
import kotlin.jvm.internal.Ref
import io.realm.kotlin.MutableRealm as TransactionScope
import io.realm.kotlin.UpdatePolicy as UpdateMode

class PlayerFilter(
    val source: Ref.ObjectRef<*>,
    val mode: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            val tx = arg as TransactionScope
            val players = source.element as Iterable<Player>
            for (player in players) {
                // UpdatePolicy.ALL overwrites a stored object with the same primary key instead of
                // failing on a duplicate.
                tx.copyToRealm(player, UpdateMode.ALL)
            }
            Unit
        }
        else -> {
            val player = arg as Player
            val target = source.element as Player
            player.id == target.id
        }
    }
}
