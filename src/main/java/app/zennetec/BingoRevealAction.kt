/*
 * A callable that, only when built with phase 3, replays a staggered reveal of every bingo
 * condition row and then of the full-bingo rewards. Any other phase does nothing.
 */
package app.zennetec

import app.ui5.bounceImageDefault
import app.ui5.overshootScale
import app.ui5.setInvisible
import app.ui5.setScale

internal class BingoRevealAction(
    private val phase: Int,
    private val screen: ZenneTecFragment
) : () -> Unit {
    override fun invoke() {
        val bingoRewardDelay = 500
        if (phase == 3) {
            screen.bingoConditions.forEachIndexed { i, condition ->
                condition.letter.setScale(1F)
                condition.letter.setInvisible(false)
                condition.checkmarkTop.setInvisible(true)
                condition.checkmarkBottom.setInvisible(true)
                // Each row starts 100 after the previous one: row 0 at 0, row 2 at 200. The
                // rewards start at 300.
                condition.overshootScale(0.3F, bingoRewardDelay, i * 100)
                condition.explosion.bounceImageDefault(0.2F, 2.2F, i * 100)
            }
            screen.fullBingoRewards.overshootScale(0.5F, bingoRewardDelay, 300)
        }
    }
}
