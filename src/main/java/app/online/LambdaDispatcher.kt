/*
 * Runs a one-argument callback chosen by kind. Kind 0 logs the queue submission. Kind 1 registers
 * five Json type names on its argument. Kinds 2, 4, 7, 8 and 10 return a constant, a check, a cast
 * or the argument itself. Any other kind throws IllegalArgumentException.
 */
package app.online

import android.util.Log
import android.view.View
import android.widget.TextView
import app.ui3.TimelineGoalView
import com.jaldavan.madfut.realm.Player
import A5.g_2
import A5.n_2
import A5.q_2
import A5.r_2
import A5.t_2
import E8.a_2
import H8.k_2
import logic.combine.z

class LambdaDispatcherInternals(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                Log.i("blah", "Submitted uid to queue for redeeming")
                Unit
            }
            1 -> {
                p1 as a_2
                p1.a("JsonPrimitive", k_2(q_2(11)))
                p1.a("JsonNull", k_2(r_2(10)))
                p1.a("JsonLiteral", k_2(t_2(11)))
                p1.a("JsonObject", k_2(n_2(10)))
                p1.a("JsonArray", k_2(g_2(12)))
                Unit
            }
            2 -> {
                true
            }
            // Kind 4 checks for full transparency (kinds 5 and 6, the same check, are in LambdaDispatcherApp.kt).
            4 -> {
                (p1 as View).alpha == 0f
            }
            7 -> {
                // Safe cast, so a non-TextView argument gives null instead of throwing.
                p1 as? TextView
            }
            8 -> {
                // Returns the argument unchanged.
                p1
            }

            10 -> {
                p1 as? z
            }
            else -> {
                throw IllegalArgumentException("Sets cannot contain other collections ")
            }
        }
    }
}
