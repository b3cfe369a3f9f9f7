/*
 * Runs one of two actions on a ZalbeDorRewardsView, chosen by kind: 0 returns the
 * rewardsButtonsContainer view, and any other kind calls fadeTo(300) on the play-again and exit
 * buttons.
 */
package app.ui4

import android.view.View
import app.ui5.fadeTo
import com.jaldavan.madfut.R

class ResultViewsAction(
    private val owner: ZalbeDorRewardsView,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (owner.findViewById<View?>(R.id.rewardsButtonsContainer))
        }
        else -> {
            val playAgainButton = owner.playAgainButton
            playAgainButton.fadeTo(300)
            val exitButton = owner.exitButton
            exitButton.fadeTo(300)
            Unit
        }
    }
}
