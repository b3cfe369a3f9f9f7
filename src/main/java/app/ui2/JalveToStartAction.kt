/*
 * Runs one of three jobs for a JalveToDialog, chosen by mode. Mode 0 draws six special cards from
 * fixed rating tiers, shuffles them into the dialog's cells and pops the cells in one after
 * another; mode 1 returns the adTabIcon view; any other mode fades the play-again button to zero
 * alpha.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.reward.CardQuery
import app.ui3.fadeAlpha
import app.ui3.popIn
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellJalveToSuperRound
import com.jaldavan.madfut.realm.Player

class JalveToStartAction(
    val mode: Int,
    val view: JalveToDialog
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (mode) {
        // Reading the helper fails early when it has not been initialised yet.
        0 -> with(AppServices.jalveToHelper) {
            // Base ids drawn so far, handed to each later pick together with the query.
            val picked = HashSet<Int>()
            val output = ArrayList<Player>()
            val l1 = listOf(89, 93, 45)
            val l2 = listOf(87, 90, 55)
            val l3 = listOf(84, 88, 50)
            val l4 = listOf(84, 87, 50)
            val l5 = listOf(83, 86, 40)
            val l6 = listOf(80, 84, 40)
            val configs = listOf(l1, l2, l3, l4, l5, l6)

            for (index in 0 until 6) {
                // Each config fills the first, second and seventh CardQuery arguments; the first
                // round, for example, uses 89, 93 and 45.
                val player = CardQuery(null, "special", configs[index][0], configs[index][1], 0, 0, configs[index][2], 0, 0)
                    .pickPlayer(picked)
                output.add(player)
                picked.add(player.baseId)
            }
            // Shuffling places the tiered picks in random cells instead of in draw order.
            val list = output.shuffled()
            // view.cells needs at least six entries, and each must be a CellJalveToSuperRound,
            // or the cast fails.
            repeat(6) {
                (view.cells[it] as CellJalveToSuperRound).card.set(list[it])
            }
            // Start delays step by 100, so cell 0 starts at 0 and cell 5 at 500, and each cell's
            // end runs CellAnimationEndAction with its index.
            repeat(6) { index ->
                popIn(view.cells[index], 0.5f, 300, index * 100, 1f, CellAnimationEndAction(index, view))
            }
        }
        1 -> view.findViewById<View>(R.id.adTabIcon)
        else -> {
            fadeAlpha(view.playAgainButton, 500, null, null, 0.0f, true, false, null, 110)
            Unit
        }
    }

}
