/*
 * Inflates the second reward dialog layout into a ConstraintLayout and exposes its child views
 * through lazy lookups, so each findViewById runs on first access. The init block inflates the
 * layout and attaches RewardPanelLoader and ResultDialogLoader as click callbacks on the rewarded
 * and exit buttons. It also passes PointsLabelResizer to runOnGlobalLayout. result,
 * shouldShowRewardedButton and didClickDoubleRewards are public mutable fields that start as win,
 * false and false.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.MatchResult
import app.ui3.runOnGlobalLayout
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RewardDialogView2(arg: MainActivity) : ConstraintLayout(arg, null, 0) {
    /**
     * Every lazy view below is resolved against the inflated children, so none may be read before
     * init has run its inflate call.
     */
    val background: View by lazy { findViewById<View>(R.id.background) }
    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    val resultImage: ImageView by lazy { findViewById<ImageView>(R.id.resultImage) }
    val ltmPointsLabel: TextView by lazy { findViewById<TextView>(R.id.ltmPointsLabel) }
    val seasonPointsSeparator: ImageView by lazy { findViewById<ImageView>(R.id.seasonPointsSeparator) }
    val seasonPointsImage: ImageView by lazy { findViewById<ImageView>(R.id.seasonPointsImage) }
    val seasonPointsIcon: ImageView by lazy { findViewById<ImageView>(R.id.seasonPointsIcon) }
    val seasonPointsLabel: TextView by lazy { findViewById<TextView>(R.id.seasonPointsLabel) }
    val rewardedButton: ImageView by lazy { findViewById<ImageView>(R.id.rewardedButton) }
    val exitButton: ImageView by lazy { findViewById<ImageView>(R.id.exitButton) }
    /**
     * This is a getter, so each read builds a new two-element list from the lazy views.
     */
    val buttons: List<ImageView>
        get() = listOf(this.rewardedButton, this.exitButton)
    var result: MatchResult = MatchResult.win
    var shouldShowRewardedButton = false
    var didClickDoubleRewards = false

    init {
        // Inflating with this view as the root adds the layout's views as its children, and the
        // lazy lookups depend on that.
        LayoutInflater.from(arg).inflate(R.layout.view_reward_dialog_2, this)
        // The button wiring comes after inflation because reading rewardedButton or exitButton
        // triggers their lookups. Each callback receives this dialog instance.
        this.rewardedButton.setPressFeedback(0.8f, onClick = RewardPanelLoader(this, 1))
        this.exitButton.setPressScaleAndAlpha(0.98f, onClick = ResultDialogLoader(this, 1))
        this.runOnGlobalLayout(PointsLabelResizer(this, 1))
    }
}
