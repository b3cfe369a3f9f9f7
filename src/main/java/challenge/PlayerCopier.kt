/*
 * A Realm write block that finds the latest managed copy of source and overwrites its rating,
 * colour, packability, stats, attack, control, defense and special chemistry with target's values,
 * then calls updateItemId.
 */
package challenge

import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm

class PlayerCopier(val source: Player, val target: Player) : (MutableRealm) -> Unit? {
    override fun invoke(writer: MutableRealm): Unit? {
        // A null here means source was not found in this realm and nothing was written.
        val managed = writer.findLatest(source) ?: return null
        managed.rating = target.rating
        managed.color = target.color
        managed.packable = target.packable
        managed.PAC = target.PAC
        managed.SHO = target.SHO
        managed.PAS = target.PAS
        managed.DRI = target.DRI
        managed.DEF = target.DEF
        managed.PHY = target.PHY
        managed.attack = target.attack
        managed.control = target.control
        managed.defense = target.defense
        managed.specialChem = target.specialChem
        managed.updateItemId()
        return Unit
    }
}
