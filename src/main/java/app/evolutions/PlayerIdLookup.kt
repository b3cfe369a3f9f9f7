/*
 * Acts as a two-mode callback keyed on one player's id. With kind 0 it takes a BatchWriter,
 * deletes the first stored Player whose id matches, and returns Unit, or null if none matched.
 * With any other kind it takes a Player and returns whether its id matches.
 */
package app.evolutions

import com.jaldavan.madfut.realm.Player
import database.BatchWriter

class PlayerIdLookup(val kind: Int, val player: Player) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val writer = arg as BatchWriter
                val it = writer.query(Player::class, "id == \$0", this.player.id).first().find() as Player?
                val unit: Unit?
                if (it != null) {
                    writer.delete(it)
                    unit = Unit
                } else {
                    unit = null
                }
                return unit
            }
            else -> {
                val it = arg as Player
                val equals = it.id == this.player.id
                return equals
            }
        }
    }
}
