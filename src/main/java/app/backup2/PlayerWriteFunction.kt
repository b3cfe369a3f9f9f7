/*
 * Function object that hands each player in players to the argument's h with s6.g_2.ALL and
 * returns Unit.
 */
package app.backup2

import com.jaldavan.madfut.realm.Player

class PlayerWriteFunction(
    val players: ArrayList<Player>, val mode: Int
) : (Any?) -> Any {
    override fun invoke(operator: Any?): Any {
        // A non-s6.e_2 argument throws ClassCastException here.
        operator as s6.e_2
        // Both branches make the same calls.
        when(mode) {
            0-> {
                players.forEach {
                    operator.h(it, s6.g_2.ALL)
                }
            }
            else-> {
                players.forEach {
                    operator.h(it, s6.g_2.ALL)
                }
            }
        }
        return Unit
    }
}
