/*
 * Copies rating, stats, positions, custom name and foot from one Player onto the object that
 * scope.n returns for the other, then calls calcValues on it.
 */
package app.challenge

import com.jaldavan.madfut.realm.Player
import r6.e_2

class PlayerUpdateAction(private val original: Player, private val new: Player) : (e_2) -> Unit? {
    override fun invoke(scope: e_2): Unit? {
        // If this call yields null, nothing is copied and invoke returns null.
        return scope.n(original)?.run {
            rating = new.rating
            color = new.color
            packable = new.packable
            pac = new.pac
            sho = new.sho
            pas = new.pas
            dri = new.dri
            def = new.def
            phy = new.phy
            altPositions = new.altPositions
            customName = new.customName
            foot = new.foot
            calcValues()
        }
    }
}
