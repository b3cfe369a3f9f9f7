/*
 * Updates the bonus progress display from the current level. It animates the header counter from
 * its shown number to the level, puts a fixed formatted label in the progress area, and animates
 * the overlay's width toward a target derived from the bonus view's width. When shouldAnimate is
 * false, each animation runs for 1 ms.
 */
package app.cards2

import android.view.View
import android.widget.TextView
import app.state.AppState
import app.ui5.AppUtils
import app.ui5.TextViewAnimations
import app.ui5.animateIntValue
import com.jaldavan.madfut.customViews.RoundedView

class BonusProgressUpdater(
    val receiver: DraftPuzzlesFragment,
    val shouldAnimate: Boolean
) : () -> Unit {
    override fun invoke() {
        val overlayView = receiver.overlayView
        val bonusArea = receiver.bonusArea
        val headerArea = receiver.headerArea
        val progressArea = receiver.progressArea

        val bonusValue = bonusArea.value
        val safeBonusWidth = (bonusValue as View).width

        val levelValue = AppState.getInstance().level.current().toFloat()
        AppState.getInstance()
        // The overlay narrows as the level rises: a bonus width of 200 at level 25 gives 200 ×
        // 0.76 × 0.75 = 114.
        val targetWidth = safeBonusWidth * 0.76 * (1 - levelValue / 100)

        val animDuration = if (shouldAnimate) 1000 else 1

        TextViewAnimations.animateCounter(
            headerArea.value as TextView,
            (headerArea.value as TextView).run { TextViewAnimations.parseNumber(this) },
            AppState.getInstance().level.current(),
            animDuration
        )

        AppState.getInstance()
        progressArea.value.text = AppUtils.formatWithCommas(100)

        animateIntValue(
            overlayView.value as RoundedView,
            from = (overlayView.value as RoundedView).width,
            to = targetWidth,
            duration = animDuration
        )

        (overlayView.value as RoundedView).apply {
            val numberDefault = AppState.getInstance().level.current()
            // At level zero the overlay gets fully rounded ends; at any other level its corners
            // are square.
            cornerRadius = if (numberDefault == 0) {
                height.toFloat() / 2.0f
            } else {
                0.0f
            }
        }
    }
}
