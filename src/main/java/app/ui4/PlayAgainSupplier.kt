/*
 * Kind 0 returns the play again button of a ZenneTecRewardsView; any other kind calls fadeTo(300)
 * on its play again and exit buttons and returns Unit.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.fadeTo
import com.jaldavan.madfut.R

class PlayAgainSupplier(
    private val owner: ZenneTecRewardsView,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.findViewById<ImageView>(R.id.playAgainButton)
        }

        val duration = 300

        with(owner) {
            playAgainButton.fadeTo(duration)

            exitButton.fadeTo(duration)
        }

        return Unit
    }
}
