/*
 * Runs one of three steps chosen by kind: kind 0 looks up and returns the card_bottom view, kind 1
 * builds the squad, and any other kind plays the full bingo celebration. In that last case, each
 * bingo condition display is animated with its delays stepped 100 ms per index. The rewards image
 * is animated at the same time.
 */
package app.zennetec

import android.view.View
import android.widget.ImageView
import app.ui5.bounceImageDefault
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.scaleWithPreset
import com.jaldavan.madfut.R

class BingoRevealAction2(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<View>(R.id.card_bottom)
            }

            1 -> {
                screen.buildSquad()
                return Unit
            }

            else -> {
                val rewardsView: ImageView = screen.fullBingoRewards.value

                val existing = screen.getBingoConditions()
                // Each delay is offset by i * 100. For index 2, the letter scales from 200 ms, its
                // alpha fades from 300 ms, both checkmarks fade from 400 ms, and the explosion
                // bounces from 200 ms.
                for ((i, display) in existing.withIndex()) {

                    display.letter.scaleWithPreset(
                        startScale = 2.5f, endScale = 1f, duration = 700, delay = i * 100
                    )
                    display.letter.fadeAlpha(500, i * 100 + 100)
                    display.checkmarkTop.fadeTo(
                        duration = 200,
                        delay = i * 100 + 200,
                        animate = true
                    )
                    display.checkmarkBottom.fadeTo(
                        duration = 200,
                        delay = i * 100 + 200,
                        animate = true
                    )
                    display.explosion.bounceImageDefault(
                        startAlpha = 0.2f, endAlpha = 2.2f, delay = i * 100
                    )
                }

                rewardsView.scaleWithPreset(
                    startScale = 2.2f, endScale = 1f, duration = 500, delay = 0
                )
                // The rewards image scales at once, and its alpha fade waits 250 ms.
                rewardsView.fadeAlpha(250, 250)
                return Unit
            }
        }
    }
}
