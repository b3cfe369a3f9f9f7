package app.squad

import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * Writes every player through copyToRealm with UpdatePolicy.ALL; both mode values behave the same.
 */
class PlayerWriteAction(val players: ArrayList<Player>, val mode: Int) : (MutableRealm) -> Unit {
    override fun invoke(it: MutableRealm) {
        if (mode == 0) {
            for (item in players) {
                it.copyToRealm(item, UpdatePolicy.ALL)
            }
        } else {
            for (item in players) {
                it.copyToRealm(item, UpdatePolicy.ALL)
            }
        }
    }
}
