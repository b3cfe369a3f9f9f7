package app.ui4

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.MatchResult
import com.jaldavan.madfut.MainActivity

/**
 * The fatal-sim result after a match. Its rewarded button offers extra LTM points for an ad
 * (ViewInitializer 13); AdManager hides it once the reward is earned, and the points label counts
 * up to the extra points when the ad closes.
 */
class TeldeRixResultView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val rewardedButton: ImageView = ImageView(activity).also { addView(it) }
    val ltmPointsLabel: TextView = TextView(activity).also { addView(it) }
    var result: MatchResult = MatchResult.win
    var rewardedShown = false

    init {
        rewardedButton.setOnClickListener { ViewInitializer(this, 13).invoke() }
    }
}
