/*
 * Shows the end-of-fatal-match dialog. It inflates its layout, wires the three buttons' press
 * feedback, and resizes labels after layout. Views resolve lazily through index-keyed lookup
 * callbacks, which also act as the button release handlers. dismiss blocks taps, slides the
 * dialog, refreshes the fatal fragment, re-enables its search and allows navigation again.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.MatchResult
import app.ui3.enableSearch
import app.ui3.runOnGlobalLayout
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RewardPromptView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    var result: MatchResult = MatchResult.win
    var shouldShowRewardedButton: Boolean = false
    val background: View by lazy(LabelResizeAction(this, 0)) as Lazy<View>
    val dialog: View by lazy(BubbleImagesLoader(this, 3)) as Lazy<View>
    val resultImage: ImageView by lazy(RewardedButtonAction(this, 3)) as Lazy<ImageView>

    val ltmPointsLabel: TextView by lazy(SlideViewLookup(this, 2)) as Lazy<TextView>

    val fatalUpgradesSeparator: ImageView by lazy(BubbleImagesLoader(this, 0)) as Lazy<ImageView>
    val fatalUpgradesImage: ImageView by lazy(RewardedButtonAction(this, 0)) as Lazy<ImageView>
    val fatalUpgradesIcon: ImageView by lazy(SlideViewLookup(this, 0)) as Lazy<ImageView>
    val fatalUpgradesLabel: TextView by lazy(TextViewLookup(this, 0)) as Lazy<TextView>

    val rewardedButton: ImageView by lazy(LabelResizeAction(this, 1)) as Lazy<ImageView>
    val noThanksButton: ImageView by lazy(BubbleImagesLoader(this, 1)) as Lazy<ImageView>
    val exitButton: ImageView by lazy(LabelResizeAction(this, 2)) as Lazy<ImageView>
    /**
     * Builds a new list on each read, which resolves all three lazy buttons.
     */
    val buttons: List<ImageView>
        get() = listOf(rewardedButton, noThanksButton, exitButton)

    val x2RewardsBubbles: List<ImageView> by lazy(BubbleImagesLoader(this, 2)) as Lazy<List<ImageView>>

    var didClickDoubleRewards = false
    /** The names the fatal pick screen sets the rewarded-button and doubled flags by. */
    var canDoubleRewards: Boolean
        get() = shouldShowRewardedButton
        set(value) { shouldShowRewardedButton = value }
    var rewardsDoubled: Boolean
        get() = didClickDoubleRewards
        set(value) { didClickDoubleRewards = value }

    /** Runs once the dialog is in: the rewarded button pulses, the buttons take taps, a win explodes. */
    fun animateRewards(result: MatchResult) {
        // Builds a RewardWinAnimation for stage 0 with this view and the given result, then
        // invokes it at once.
        app.ui4.RewardWinAnimation(0, this, result)()
    }

    init {
        // Inflation must come first, because the press wiring below reads the lazy buttons.
        LayoutInflater.from(activity).inflate(R.layout.view_fatal_match_finish, this)

        // The rewarded button shrinks to 0.8 when pressed, while the other two use a 0.98 scale
        // with alpha.
        rewardedButton.setPressFeedback(
            scaleAmount = 0.8f,
            onReleased = RewardedButtonAction(this, 2)
        )

        noThanksButton.setPressScaleAndAlpha(
            0.98f,
            onReleased = SlideViewLookup(this, 1)
        )

        exitButton.setPressScaleAndAlpha(
            0.98f,
            onReleased = TextViewLookup(this, 1)
        )

        // Defers LabelResizeAction(this, 3) until a global layout pass has run.
        this.runOnGlobalLayout(LabelResizeAction(this, 3))
    }

    fun dismiss() {
        // Taps are disabled first, so no button can fire during the slide.
        buttons.forEach { it.setTouchEnabled(false) }

        // The slide ends by running RewardedButtonAction(this, 1). The fragment calls and the
        // navigation flag below run straight away rather than after the animation.
        this.slideTransition(
            dialog,
            background,
            reverse = false,
            onAnimationEnd = RewardedButtonAction(this, 1)
        )

        AppServices.getFatalFragment().refresh()
        AppServices.getFatalFragment().enableSearch()
        AppState.canNavigate = true
    }
}
