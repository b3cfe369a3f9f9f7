package app.ui2

import com.jaldavan.madfut.realm.Player

/**
 * The library branches the shared callback was merged with (Realm's managed copy, the
 * serialization descriptor walk), split off from ActionCallback and left out of the build as
 * library internals.
 */
class ActionCallbackInternals(val receiver: Any, val id: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (id) {
            5 -> {
                val player = receiver as Player
                val mutableRealm = p1 as s6.e_2
                return mutableRealm.h(Player.findByIdOrNew(player.id), s6.g_2.ALL)
            }
            4 -> {
                val owner = receiver as J8.d_2
                val node = p1 as I8.i_2
                owner.X(node, J6.u_2.T(owner.a))
                return Unit
            }
        }
        return Unit
    }
}
