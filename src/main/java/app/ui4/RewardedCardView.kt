/*
 * Builds the rewarded card by inflating rewarded_card into this ConstraintLayout and reaching its
 * children through lazy lookups. The constructor inflates first and only then wires press
 * feedback, so the button and rewarded lookups find inflated children. On release they run
 * ButtonAction or PanelAction with this view and 1 or 2.
 */
package app.ui4

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui3.MultiActionRunnable
import app.ui5.clearPulse
import app.ui5.setInteractive
import app.ui5.setPressFeedback
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import android.view.View

class RewardedCardView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Each lookup runs on first read and caches what it finds, so reading any of these before the
     * inflate in init would cache a missing view.
     */
    val backgroundView by lazy { findViewById<View>(R.id.backgroundView) }
    val lottie by lazy { findViewById<LottieAnimationView>(R.id.lottieView) }
    val completedTitle by lazy { findViewById<ImageView>(R.id.completedTitle) }
    val button by lazy { findViewById<ConstraintLayout>(R.id.button) }
    val buttonSuperRound by lazy { findViewById<TextView>(R.id.buttonSuperRound) }
    val buttonLtmPoints by lazy { findViewById<TextView>(R.id.buttonLtmPoints) }
    val rewarded by lazy { findViewById<ConstraintLayout>(R.id.rewarded) }
    val rewardedSuperRound by lazy { findViewById<TextView>(R.id.rewardedSuperRound) }
    val rewardedLtmPoints by lazy { findViewById<TextView>(R.id.rewardedLtmPoints) }
    val spinner by lazy { findViewById<ProgressBar>(R.id.spinner) }
    val guideA4 by lazy { findViewById<Guideline>(R.id.guideline) }
    var taskCouldntLoadRewarded: Runnable = MultiActionRunnable(this, 1)

    init {
        LayoutInflater.from(activity).inflate(R.layout.rewarded_card, this)
        button.setPressFeedback(alpha = 0.8f, onRelease = { app.ui2.ButtonAction(this, 1)() })
        rewarded.setPressFeedback(alpha = 0.8f, onRelease = { app.ui2.PanelAction(this, 2)() })
    }

    /**
     * Turns off both interaction and the pulse on button and on rewarded, so neither panel can be
     * tapped or keep animating.
     */
    fun disableButtons() {
        button.setInteractive(false)
        button.clearPulse()
        rewarded.setInteractive(false)
        rewarded.clearPulse()
    }
}
