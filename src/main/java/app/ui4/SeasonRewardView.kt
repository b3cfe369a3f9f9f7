/*
 * Builds the season rewards dialog by inflating view_season_rewards into itself, wiring the
 * rewarded and exit buttons, and fitting its width to the screen after the next layout pass. The
 * result and the two flags are public state held beside the views. The buttons property returns
 * both buttons in a new list on each read.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.state.MatchResult
import app.ui5.runOnNextLayout
import app.ui5.setInteractive
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.updateLayoutForScreenWidth
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class SeasonRewardView(activity: MainActivity): ConstraintLayout(activity) {
  /**
   * Each view is found by id on first access, so none can be read before the inflate in init has
   * added the layout.
   */
  val backgroundView by lazy { findViewById<View>(R.id.backgroundView) }
  val dialog by lazy { findViewById<View>(R.id.dialog) }
  val resultImage by lazy { findViewById<ImageView>(R.id.resultImage) }
  val ltmPointsLabel by lazy { findViewById<TextView>(R.id.ltmPointsLabel) }
  val seasonPointsIcon by lazy { findViewById<ImageView>(R.id.seasonPointsIcon) }
  val seasonPointsSeparator by lazy { findViewById<ImageView>(R.id.seasonPointsSeparator) }
  val seasonPointsImage by lazy { findViewById<ImageView>(R.id.seasonPointsImage) }
  val seasonPointsLabel by lazy { findViewById<TextView>(R.id.seasonPointsLabel) }
  val rewardedButton by lazy { findViewById<ImageView>(R.id.rewardedButton) }
  val exitButton by lazy { findViewById<ImageView>(R.id.exitButton) }

  var result = MatchResult.win
  var shouldShowRewardedButton = false
  var didClickDoubleRewards = false

  init {
    LayoutInflater.from(activity).inflate(R.layout.view_season_rewards, this)
    // A press on the rewarded button clears shouldShowRewardedButton.
    rewardedButton.setPressFeedback(0.8f) { shouldShowRewardedButton = false }

    // The exit press disables interaction only while the background view is visible; otherwise it
    // only gives the press-scale animation.
    exitButton.setPressScale(0.98f) { if(backgroundView.isVisible){ setInteractive(false) } }
    runOnNextLayout {
      // The margin dimension is truncated by toInt, so 16.7 pixels becomes 16.
      updateLayoutForScreenWidth(activity.resources.getDimension(R.dimen.horizontal_margins).toInt())
    }
  }

  val buttons: List<ImageView> get() = listOf(rewardedButton, exitButton)
}
