/*
 * Builds the reward dialog from R.layout.reward_dialog and exposes its child views through lazies
 * that resolve on first read. Button presses and animation ends hand control to small callback
 * objects chosen by kind numbers. The view offers three steps of its own: flipping the reward,
 * fading in the points labels and sliding the dialog out.
 */
package app.ui4

import app.ui5.slideOut
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FlipAnimation
import app.ui5.fadeAlpha
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardDialogView3(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    var oldPoints: Int = 0
    var newPoints: Int = 0
    var shouldShowDoubleRewards: Boolean = false
    var shouldShowInterstitial: Boolean = false
    /**
     * None of these values is computed at construction. Each is produced on first read, which for
     * the two buttons happens inside init, after the layout is inflated.
     */
    val backgroundLazy = lazy(ViewFactory(this, 22))
    val dialogLazy = lazy(ViewLookupTask(this, 24))
    val pointsLabelLazy = lazy(DeferredViewAction(this, 24))
    val pointsWordLabelLazy = lazy(ViewLookupAction2(this, 14))
    val flippingAreaLazy = lazy(ViewActionFunction3(this, 18))
    val rewardAreaLazy = lazy(ViewProvider(this, 20))
    val rewardBottomImageLazy = lazy(ViewLookupFunction(this, 22))
    val rewardCoverLazy = lazy(ViewLookup3(this, 20))
    val rewardTopImageLazy = lazy(ViewGetterFunction(this, 23))
    val rewardLabelLazy = lazy(ViewResolver(this, 19))
    val saveButtonLazy = lazy(ViewFinder(this, 19))
    val saveButtonLabelLazy = lazy(ViewTaskFunction(this, 17))
    val doubleRewardsButtonLazy = lazy(ViewLookupHandler(this, 16))
    val doubleRewardsButtonLabelLazy = lazy(LabelLookupFunction(this, 23))

    /**
     * Each getter casts its lazy value, so a wrong view type throws ClassCastException on first
     * read rather than at construction.
     */
    val backgroundView: View get() = backgroundLazy.value as View
    /** The dim layer under the dialog, under the name the puzzles' slide-in reads (View's own background is a Drawable). */
    @get:JvmName("backgroundLayer")
    val background: View get() = backgroundView
    val dialog: View get() = dialogLazy.value as View
    val pointsLabel: TextView get() = pointsLabelLazy.value as TextView
    val pointsWordLabel: TextView get() = pointsWordLabelLazy.value as TextView
    val flippingArea: View get() = flippingAreaLazy.value as View
    val rewardArea: View get() = rewardAreaLazy.value as View
    val rewardBottomImage: ImageView get() = rewardBottomImageLazy.value as ImageView
    val rewardCover: RewardCover get() = rewardCoverLazy.value as RewardCover
    val rewardTopImage: ImageView get() = rewardTopImageLazy.value as ImageView
    val rewardLabel: TextView get() = rewardLabelLazy.value as TextView
    val saveButton: View get() = saveButtonLazy.value as View
    val saveButtonLabel: TextView get() = saveButtonLabelLazy.value as TextView
    val doubleRewardsButton: View get() = doubleRewardsButtonLazy.value as View
    val doubleRewardsButtonLabel: TextView get() = doubleRewardsButtonLabelLazy.value as TextView

    init {
        // Inflation must come first, because the next two lines read the button lazies.
        LayoutInflater.from(activity).inflate(R.layout.reward_dialog, this)
        doubleRewardsButton.setPressFeedback(0.8f, onRelease = { DispatchAction(this, 18)() })
        saveButton.setPressScale(scale = 0.98f, onRelease = { ViewActionFunction5(this, 24)() })
    }

    fun flipReward(fromBack: Boolean) {
        // The third argument is 0 when fromBack is true and 800 otherwise.
        val animation = FlipAnimation(rewardTopImage, rewardArea, if (fromBack) 0 else 800)
        // An instant flip swaps the two faces and turns reversal off
        if (fromBack) {
            animation.reverse = false
            val back = animation.toView
            animation.toView = animation.fromView
            animation.fromView = back
        }
        // The animation is started on flippingArea rather than on either of the two views it was
        // built with.
        flippingArea.startAnimation(animation)
    }
    /**
     * A ViewActionFunction of kind 20 is passed as the callback for sliding out dialog and
     * backgroundView.
     */
    fun dismiss() = slideOut(this, dialog, backgroundView, callback = { ViewActionFunction(this, 20)() })
    /**
     * Both labels fade over 300 with the same delay. Only the second one carries onEnd, so the
     * ViewLookup2 kind 19 follow-up is attached once per call, not twice.
     */
    fun showPoints(delay: Int) { pointsLabel.fadeAlpha(300, delay); pointsWordLabel.fadeAlpha(300, delay, onEnd = { ViewLookup2(this, 19)() }) }
}
