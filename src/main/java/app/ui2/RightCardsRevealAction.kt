/*
 * More DraftDirectionView callbacks chosen by kind. Kinds 0, 1 and 4, and any value other than 0
 * to 4, return child views by id. Kind 2 animates the left side and the shared background views.
 * Kind 3 counts the right score up.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.market.FragmentNavigator
import app.ui3.animateNumber
import app.ui3.fadeAlpha

class RightCardsRevealAction(
    val arg: DraftDirectionView, val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> this.arg.findViewById<ImageView>(2131297498)
        1 -> this.arg.findViewById<TextView>(2131298340)
        2 -> {
            // All eight views animate for 500 ms at once, and ResultViewSupplier(arg, 3) is posted
            // 1000 ms later, after they are done.
            this.arg.directionIcon.fadeAlpha(500, stateFul = true)
            this.arg.backgroundLeft.fadeAlpha(500, stateFul = true)
            this.arg.cardsLeft[0].fadeAlpha(500, stateFul = true)
            this.arg.cardsLeft[1].fadeAlpha(500, stateFul = true)
            this.arg.plusLeft.fadeAlpha(500, stateFul = true)
            this.arg.vs.fadeAlpha(500, stateFul = true)
            this.arg.scoreLeft.fadeAlpha(500, stateFul = true)
            this.arg.backgroundRight.fadeAlpha(500, stateFul = true)
            FragmentNavigator.postDelayedOnMain(1000, ResultViewSupplier(this.arg, 3))
            Unit
        }

        3 -> {
            // Counts scoreRight from 0 to totalScoreRight over 1000 ms. RightCardsAction kind 2
            // posts this kind after its own 500 ms fades.
            this.arg.scoreRight.animateNumber(0, this.arg.totalScoreRight, 1000)
            Unit
        }

        4 -> this.arg.findViewById<ImageView>(2131298865)
        else -> this.arg.findViewById<TextView>(2131298664)
    }
}
