/*
 * A callable that, for kind 0, animates the gift progress bar's width and returns Unit; for any
 * other kind it returns the view rankTicketsTextView.
 */
package app.ui3

import android.widget.TextView
import app.draft.AppServices
import app.zallalin.ZallaLinManager
import com.jaldavan.madfut.R

class GiftProgressAction(private val host: RankProgressView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val giftProgressBar = host.giftProgressBar
                // Looks up the helper once before the animation
                AppServices.zenneTecHelper
                // The target is the background width times the unfilled share, so a width of 200
                // with 30 points of a 100 threshold gives 140.
                animateIntValue(
                    giftProgressBar,
                    giftProgressBar.width,
                    host.giftProgressBarBackground.width
                        .toFloat() * (1f - (ZallaLinManager.bonusPointsCurrent.toFloat() / AppServices.zenneTecHelper.currentTier().threshold)),
                    1,
                    null,
                    null,
                    56
                )
            }

            else -> return host.findViewById<TextView>(R.id.rankTicketsTextView)
        }
        return Unit
    }
}
