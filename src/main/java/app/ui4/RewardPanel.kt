/*
 * Builds a full-screen panel that shows a player reward with up to four reward slots and a
 * continue button. The layout is inflated in init, and every view field is a lazy lookup, so none
 * of them may be read before that inflate has run. The four slot lists run in parallel: index i of
 * images, amounts, names and shadows all belong to the same slot. Pressing continue hands off
 * through ViewCallback with code 20, and resetState later detaches the panel and restores it for
 * reuse.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.RewardItem2
import app.market.ViewCallback
import app.state.ScreenMetrics
import app.ui5.setPressScale
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

class RewardPanel(
    context: MainActivity
) : ConstraintLayout(context, null, 0) {
    /**
     * Starts as a blank Player so the field is never null before a real player is assigned.
     */
    var player: Player = Player()
    val headerLabelShifted: OutlineTextView by lazy { findViewById<OutlineTextView>(R.id.headerTextShifted) }
    val headerLabel: TextView by lazy { findViewById<TextView>(R.id.headerText) }
    val mainReward: RewardCover by lazy { findViewById<RewardCover>(R.id.mainRewardImage) }
    val continueButton: View by lazy { findViewById<View>(R.id.ltmRewardSaveButton) }
    val rewardImages: List<RewardCover> by lazy {
        listOf(
            findViewById<RewardCover>(R.id.rewardImage1),
            findViewById<RewardCover>(R.id.rewardImage2),
            findViewById<RewardCover>(R.id.rewardImage3),
            findViewById<RewardCover>(R.id.rewardImage4)
        )
    }
    val rewardAmounts: List<TextView> by lazy {
        listOf(
            findViewById<TextView>(R.id.rewardAmountText1),
            findViewById<TextView>(R.id.rewardAmountText2),
            findViewById<TextView>(R.id.rewardAmountText3),
            findViewById<TextView>(R.id.rewardAmountText4)
        )
    }
    val rewardNames: List<TextView> by lazy {
        listOf(
            findViewById<TextView>(R.id.rewardNameText1),
            findViewById<TextView>(R.id.rewardNameText2),
            findViewById<TextView>(R.id.rewardNameText3),
            findViewById<TextView>(R.id.rewardNameText4)
        )
    }
    val rewardShadows: List<ImageView> by lazy {
        listOf(
            findViewById<ImageView>(R.id.rewardImageShadow1),
            findViewById<ImageView>(R.id.rewardImageShadow2),
            findViewById<ImageView>(R.id.rewardImageShadow3),
            findViewById<ImageView>(R.id.rewardImageShadow4)
        )
    }
    var rewards: List<RewardItem2> = emptyList()

    init {
        LayoutInflater.from(context).inflate(R.layout.player_reward_panel, this)
        // Sized to the full screen width and to the screen height minus the inset height, e.g. a
        // screen 2400 high with a 100 inset gives 2300.
        layoutParams = ConstraintLayout.LayoutParams(
            ScreenMetrics.screenWidth(),
            ScreenMetrics.screenHeight() - ScreenMetrics.insetHeight()
        )
        // The button shrinks to 95% while pressed, and its action fires only on release.
        continueButton.setPressScale(0.95f, onRelease = { ViewCallback(this, 20)() })
    }

    /** After the panel has faded out: it leaves the screen and is made ready for the next rewards. */
    fun resetState() {
        app.ui5.removeFromParent(this)
        // Alpha goes back to 1 because the panel was faded out before removal, and the continue
        // button is made pressable again.
        alpha = 1f
        app.ui5.setInteractive(continueButton, true)
        rewards = emptyList()
    }
}
