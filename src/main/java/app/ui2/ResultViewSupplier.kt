/*
 * Dispatches on kind to one deferred step for a DraftDirectionView: child view lookups, a card
 * refresh with pulsing buttons, a colour and badge reveal driven by the event setup, or a score
 * count-up. Action branches end in Unit so every branch fits the () -> Any? signature.
 */
package app.ui2

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.pulseView
import com.jaldavan.madfut.R

/**
 * Supplier-семейство GaldeRexChooseDirectionDialog ([DraftDirectionView]).
 */
class ResultViewSupplier(private val owner: DraftDirectionView, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<ImageView>(R.id.ivChallengeRewardLogo)
        1 -> { owner.updateCards(); owner.buttons.forEach { pulseView(it, 1.03f, 800L) } }
        2 -> {
            val duration = 500
            // Green when event.setup is active and red otherwise; setup must be non-null or the !!
            // throws, and the same flag picks the winner or loser badge below.
            val color = Color.parseColor(
                if (owner.event.setup!!.active) "#63D593" else "#EC5A5B"
            )
            ImageViewHelper.setImageOrResource(
                owner.winnerLoserBadge,
                StringUtils.getDrawableId(
                    if (owner.event.setup!!.active) "draft_cup_dialog_choose_direction_winner"
                    else "draft_cup_dialog_choose_direction_loser"
                )
            )
            // The background takes the same colour at 11% alpha, while the border keeps it fully
            // opaque.
            owner.winnerLoserBackground.setCustomBackgroundColor(color.withAlpha(0.11f))
            owner.winnerLoserBackground.setBorderColor(color)
            owner.winnerLoserBadge.fadeAlpha(duration, show = true)
            owner.winnerLoserBackground.fadeAlpha(duration, show = true)
            TextViewUtils.animateTextColor(owner.plusLeft, color, duration)
            TextViewUtils.animateTextColor(owner.scoreLeft, color, duration)
            owner.backgroundLeft.fadeAlphaTo(alpha = 0f, duration = duration)
            Unit
        }
        3 -> { TextViewUtils.animateNumber(owner.scoreLeft, 0, owner.totalScoreLeft, 1000); Unit }
        else -> owner.findViewById<TextView>(2131298773)
    }

}
