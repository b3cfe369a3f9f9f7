/*
 * Acts as a no-argument callback on a BingoPanelHolder. Kind 0 returns its font1 TextView. Any
 * other kind shows both bingo display areas and pops in four displays on each side.
 */
package app.ui4

import android.widget.TextView
import app.ui5.overshootScale
import app.ui5.setInvisible
import com.jaldavan.madfut.R

internal class BingoDisplayAction(
    val owner: BingoPanelHolder,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return owner.findViewById<TextView>(R.id.font1)
            else -> with(owner) {
                val duration = 500
                val delayBetweenBingo = 400

                bingosDisplaysAreaLeft.setInvisible(false)
                bingosDisplaysAreaRight.setInvisible(false)

                // Display number it starts 400 * it ms late, so indices 0 to 3 begin at 0, 400,
                // 800 and 1200 ms, with left and right in step.
                repeat(4) {
                    bingoDisplaysLeft[it].overshootScale(0.5f, duration, delayBetweenBingo * it, onStart = BingosUpdater(this, it))
                    bingoDisplaysRight[it].overshootScale(0.5f, duration, delayBetweenBingo * it, onStart = (SquadUpdateAction(this, it)))
                }
            }
        }

        return Unit
    }
}
