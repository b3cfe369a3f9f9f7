package app.ltm

import com.jaldavan.madfut.realm.Player
import db.BatchWriter

/**
 * stats is read by position 0 to 8, so it needs at least nine entries or this throws
 * IndexOutOfBoundsException.
 */
class PlayerStatsWriter(private val slot: Int, private val player: Player, private val stats: List<Number>) : Function1<BatchWriter, Unit?> {
    override fun invoke(writer: BatchWriter): Unit? {
        // Returns null and writes nothing when the writer has no match for this player.
        val player = writer.lookup(this.player) ?: return null
        player.setRating(slot)
        player.setPac(stats[0].toInt())
        player.setSho(stats[1].toInt())
        player.setPas(stats[2].toInt())
        player.setDri(stats[3].toInt())
        player.setDef(stats[4].toInt())
        player.setPhy(stats[5].toInt())
        player.setAttack(stats[6].toInt())
        player.setControl(stats[7].toInt())
        player.setDefense(stats[8].toInt())
        player.refreshItemId()
        return Unit
    }
}
