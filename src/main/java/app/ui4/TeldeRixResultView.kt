package app.ui4

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity

/**
 * The fatal-sim result after a match. Its rewarded button offers extra LTM points for an ad
 * (ViewInitializer 13); AdManager hides it once the reward is earned.
 */
class TeldeRixResultView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val rewardedButton: ImageView = ImageView(activity).also { addView(it) }
    var rewardedShown = false

    init {
        rewardedButton.setOnClickListener { ViewInitializer(this, 13).invoke() }
    }
}
