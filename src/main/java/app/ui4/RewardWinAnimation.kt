/*
 * For kind 0 it re-enables the reward prompt's buttons, pulses the rewarded button when it should
 * be shown and, on a win, plays three explosion images around the result image; any other kind
 * hands the card to the draft fragment's onCardSelected. Both branches return Unit.
 */
package app.ui4

import app.ui5.getEndX
import androidx.core.view.isGone
import app.ui2.RewardPromptView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft2.DraftFragment
import app.state.MatchResult
import app.ui5.*
import com.jaldavan.madfut.customViews.CardSmall

/**
 * For kind 0, target must be a RewardPromptView and arg a MatchResult. Otherwise they must be a
 * DraftFragment and a CardSmall. A mismatched cast throws ClassCastException.
 */
class RewardWinAnimation(
    private val kind: Int,
    private val target: Any?,
    private val arg: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        return if (kind == 0) {
            val dialog = target as RewardPromptView
            val result = arg as MatchResult
            if (dialog.shouldShowRewardedButton) {
                dialog.rewardedButton.pulse(1.03f, 1000L)
            }
            dialog.buttons.forEach { it.setInteractive(true) }
            if (result == MatchResult.win) {
                val halfWidth = dialog.resultImage.width / 2f
                // The three centres are the result image's top-left corner, its bottom centre and
                // its top edge at getEndX, started 150 ms apart by index (0, 150 and 300 ms).
                listOf(
                    dialog.resultImage.x to dialog.resultImage.y,
                    dialog.resultImage.x + halfWidth to dialog.resultImage.y + dialog.resultImage.height,
                    dialog.resultImage.getEndX() to dialog.resultImage.y,
                ).withIndex().forEach { (i, point) ->
                    // the explosion image keeps a 411:373 aspect ratio
                    val explosionHeight = dialog.resultImage.height * 1.4f
                    // A result image 100 px tall gives an explosion 140 px tall and 411 * 140 /
                    // 373 ≈ 154.3 px wide, truncated to 154 for the layout.
                    val explosionWidth = 411 * explosionHeight / 373
                    val const = AppServices.mainActivity

                    val explosion = ImageView(const).apply {
                        val widthPx = explosionWidth.toInt()
                        layoutParams = ConstraintLayout.LayoutParams(widthPx, explosionHeight.toInt())
                        // Offsetting by half the size centres the image on its point rather than
                        // putting its corner there.
                        x = point.first - explosionWidth / 2f
                        y = point.second - explosionHeight / 2f
                        isGone = true
                        setImageOrResource(getDrawableId("rewards_win_explosion"))
                    }
                    dialog.addView(explosion)
                    // Each explosion view is removed from the dialog in its bounce callback, so
                    // they do not pile up across wins.
                    explosion.bounceImage(0.2f, 2.2f, delay = i * 150) {
                        explosion.removeFromParent()
                    }
                }
            }
            Unit
        } else {
            val fragment = target as DraftFragment
            val card = arg as CardSmall
            fragment.onCardSelected(card)
            Unit
        }
    }
}
