/*
 * Kind 0 collects twelve small card views labelled cardRight12 to cardRight23, in that order, and
 * keeps a null slot for any view not found. Any other kind disables the owner's bonuses area.
 */
package app.zalbedor

import app.ui5.ResourceUtils
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.CardSmall

class RightCardsFunction(
    @JvmField val owner: ZalbeDorFragment,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> run {
                val ttt = ArrayList<CardSmall?>(12)
                val cardLabels = Array(12) { "cardRight${it + 12}" }
                for (l in cardLabels) {
                    owner.rootView.findViewById<CardSmall>(ResourceUtils.getId(l)).let { ttt.add(it) }
                }
                ttt
            }
            else -> {
                owner.bonusesArea.setInteractive(false)
                Unit
            }
        }
    }
}
