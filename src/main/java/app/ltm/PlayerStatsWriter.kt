/*
 * Realm write-transaction callback that sets a player's rating and nine stats in PAC, SHO, PAS,
 * DRI, DEF, PHY, attack, control, defense order, then refreshes the item id.
 */
package app.ltm

import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm

class PlayerStatsWriter(private val slot: Int, private val player: Player, private val stats: List<Number>) : Function1<MutableRealm, Unit?> {
    override fun invoke(writer: MutableRealm): Unit? {
        // Resolves the live copy inside the transaction and returns null when the player no longer
        // exists.
        val player = writer.findLatest(this.player) ?: return null
        player.rating = slot
        player.PAC = stats[0].toInt()
        player.SHO = stats[1].toInt()
        player.PAS = stats[2].toInt()
        player.DRI = stats[3].toInt()
        player.DEF = stats[4].toInt()
        player.PHY = stats[5].toInt()
        player.attack = stats[6].toInt()
        player.control = stats[7].toInt()
        player.defense = stats[8].toInt()
        player.updateItemId()
        return Unit
    }
}
