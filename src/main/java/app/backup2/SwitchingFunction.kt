/*
 * Function object whose mode picks the work: mode 0 passes each Player in target to the argument's
 * h with ALL and returns Unit; other modes return target's y of the Int argument.
 */
package app.backup2

import com.jaldavan.madfut.realm.Player
import o8.h

class SwitchingFunction(
    val mode: Int,
    val target: Collection<*>
) : (Any?) -> Any {

        override fun invoke(operator: Any?): Any {

            when(mode) {
                0-> {
                    operator as s6.e_2
                    target.forEach {
                        operator.h(it as Player, s6.g_2.ALL)
                    }
                    return Unit
                }
                else-> {
                    // Throws ClassCastException unless target is an h.a.
                    target as h.a
                    return target.y(operator as Int)
                }
            }

        }
    }
