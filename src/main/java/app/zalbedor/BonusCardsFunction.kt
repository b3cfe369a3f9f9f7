/*
 * Builds a result chosen by kind: kind 0 collects eleven left-side card views from the owner's
 * root view, and any other kind makes the owner's bonuses area interactive again and returns Unit.
 */
package app.zalbedor

import app.ui5.ResourceUtils
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.CardWithPosition

class BonusCardsFunction(
    @JvmField val owner: ZalbeDorFragment,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> run {
                val ttt = ArrayList<CardWithPosition?>(11)
                // Labels run cardLeft1 to cardLeft11, and a view not found still adds null, so
                // slots stay in order.
                val cardLabels = Array(11) { "cardLeft${it + 1}" }
                for (l in cardLabels) {
                    owner.rootView.findViewById<CardWithPosition>(ResourceUtils.getId(l)).let { ttt.add(it) }
                }
                ttt
            }
            else -> {
                owner.bonusesArea.setInteractive(true)
                Unit
            }
        }
    }
}
