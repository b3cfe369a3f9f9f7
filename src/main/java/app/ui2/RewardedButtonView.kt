/*
 * Inflates a layout with two pressable buttons, a spinner and reward labels, and wires each button
 * to an action object. The child views are looked up lazily, so they resolve only after init has
 * inflated the layout. hideButtons turns off touch and the pulse effect on both buttons, and
 * taskCouldntLoadRewarded is the fallback that stops the spinner and reports an ad error.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui3.ViewExtensions
import app.ui3.stopPulse
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RewardedButtonView(activity: MainActivity): ConstraintLayout(activity, null, 0) {
    /**
     * These lazy lookups must not be read before init inflates the layout, because lazy would
     * store the failed lookup for good.
     */
    val backgroundView by lazy { findViewById<View>(R.id.background) }
    val lottie by lazy { findViewById<LottieAnimationView>(R.id.lottie) }
    val completedTitle by lazy { findViewById<ImageView>(R.id.title3) }
    val button by lazy { findViewById<ConstraintLayout>(R.id.button2) }
    val buttonSuperRound by lazy { findViewById<TextView>(R.id.superrounds1) }
    val buttonLtmPoints by lazy { findViewById<TextView>(R.id.superrounds2) }
    val rewarded by lazy { findViewById<ConstraintLayout>(R.id.button) }
    val rewardedSuperRound by lazy { findViewById<TextView>(R.id.superrounds3) }
    val rewardedLtmPoints by lazy { findViewById<TextView>(R.id.superrounds4) }
    val spinner by lazy { findViewById<ProgressBar>(R.id.spinner) }
    val guideA4 by lazy { findViewById<Guideline>(R.id.guide_a4) }

    /**
     * The task is a var, so callers can replace it. Its body reads spinner only when it runs,
     * which is after inflation.
     */
    var taskCouldntLoadRewarded: Runnable = Runnable {
        ViewExtensions.setInvisible(spinner, true)
        ViewExtensions.displaySystemNotification(R.string.error_load_ad)
    }

    init {
        LayoutInflater.from(activity).inflate(R.layout.reward_video_button, this)
        // Both buttons shrink to 0.8 scale when pressed. The plain button runs ButtonsRevealAction
        // with kind 2 and the rewarded button runs PanelAction with kind 2.
        ViewExtensions.onPressWithScale(button, 0.8f, null, ButtonsRevealAction(this, 2))
        ViewExtensions.onPressWithScale(rewarded, 0.8f, null, PanelAction(this, 2))
    }

    fun hideButtons() {
        // Touch is turned off and the pulse stopped on both buttons, so neither can be pressed
        // again or keep its pulse after a choice.
        ViewExtensions.setTouchEnabled(button, false)
        stopPulse(button)
        ViewExtensions.setTouchEnabled(rewarded, false)
        stopPulse(rewarded)
    }
}
