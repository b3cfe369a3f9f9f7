package app.squad

import com.jaldavan.madfut.realm.Player
import r6.e_2
import r6.g_2

/**
 * Writes every player through z with g_2.ALL; both mode values behave the same.
 */
class PlayerWriteAction(val players: ArrayList<Player>, val mode: Int) : (e_2) -> Unit {
    override fun invoke(it: e_2) {
        if (mode == 0) {
            for (item in players) {
                it.z(item, g_2.ALL)
            }
        } else {
            for (item in players) {
                it.z(item, g_2.ALL)
            }
        }
    }
}
