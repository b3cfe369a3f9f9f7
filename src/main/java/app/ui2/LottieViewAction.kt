package app.ui2

import android.view.View
import android.widget.ImageView
import app.ui3.setInvisible
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R

// Looks up a view or runs an action of the rewards dialog, chosen by index.
class LottieViewAction(private val view: RewardsDialogView, private val actionIndex: Int) : () -> Any? {

    /**
     * Index 1 returns Unit and leaves the animation visible; any index past 2 returns the reward
     * buttons.
     */
    override fun invoke(): Any? = with(view) {
        when(actionIndex) {
        0 -> findViewById<ImageView>(R.id.shineImage)
        1 -> { lottie.e(); lottie.setInvisible(false); Unit }
        2 -> findViewById<LottieAnimationView>(R.id.lottie)
        else -> findViewById<View>(R.id.rewardButtons)
        }
    }
}
