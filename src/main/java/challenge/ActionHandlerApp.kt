package challenge

import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * The app's kind of the dispatcher (the others, ActionHandlerInternals, stay out of the build):
 * kind 0 writes the players in payload to the Realm passed in.
 */
class ActionHandler(val payload: Any, val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val players = payload as List<Player>
                val writer = o as MutableRealm
                for (player in players) {
                    // UpdatePolicy.ALL overwrites an object already stored under the same primary
                    // key instead of failing, so repeated lists act as upserts.
                    writer.copyToRealm(player, UpdatePolicy.ALL)
                }
                return Unit
            }
            else -> return Unit
        }
    }
}
