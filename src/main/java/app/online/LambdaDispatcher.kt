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

/**
 * One Function1 that dispatches on kind. Each kind casts p1 to its own type, and kinds outside
 * 0..10 throw.
 */
class LambdaDispatcher(val kind: Int) : Function1<Any?, Any?> {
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
            3 -> {
                // Ids that Player.findById or p1.n cannot resolve are skipped silently.
                p1 as r6.e_2
                listOf(
                    "id50575460", "id50553640", "id50541147", "id50558538", "id50556019", "id50591895",
                    "id50564404", "id50577707", "id50590296", "id50603048", "id50569722", "id50605299",
                    "id50603455", "id50600784", "id50569864", "id50538165", "id50579326", "id50606401",
                    "id50575997", "id50540945", "id50566227", "id50411818", "id50591004", "id50588711",
                    "id50537217", "id50596906"
                ).forEach { playerId ->
                    Player.findById(playerId)?.let { player ->
                        p1.n(player)?.let {
                            it.setSpecialChem("nation2")
                            // The rating is recalculated after each chem change, one player at a
                            // time.
                            it.recalcRating()
                        }
                    }
                }
                Unit
            }
            // Kinds 4, 5 and 6 all perform the same fully-transparent check.
            4 -> {
                (p1 as View).alpha == 0f
            }
            5 -> {
                (p1 as View).alpha == 0f
            }
            6 -> {
                (p1 as View).alpha == 0f
            }
            7 -> {
                // Non-TextView input returns null instead of throwing.
                p1 as? TextView
            }
            8 -> {
                p1
            }

            9 -> {
                (p1 as View) is TimelineGoalView
            }
            10 -> {
                p1 as? z
            }
            else -> {
                // This message is thrown for every unknown kind, whatever p1 is.
                throw IllegalArgumentException("Sets cannot contain other collections ")
            }
        }
    }
}
