/*
 * Maps an index to a view lookup or an action on the pack duos rewards screen, returning the view
 * for lookups and Unit for actions. Index 9 enables the buttons and collects the labels that
 * earned something: a new best score, 3000 or more points, a full bingo or a new rank. It bursts
 * explosion images around each collected label in turn, then unlocks an achievement.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.model.AchievementType
import app.ui3.fadeScaleImage
import app.ui3.getCenterY
import app.ui5.getDrawableId
import app.ui3.pulseViewDefault
import app.ui3.rightX
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.util.RandomUtils
import com.jaldavan.madfut.R

// Looks up a view or runs an action of the pack duos screen, chosen by index.
class ZenneTecExplosionAction(private val view: ZenneTecRewardsView, private val actionIndex: Int) : () -> Any? {

    override fun invoke(): Any? = with(view) {
        when(actionIndex) {
        0 -> findViewById<ImageView>(R.id.backgroundView)
        1 -> findViewById<ImageView>(R.id.anim)
        2 -> findViewById<TextView>(R.id.winBanner)
        3 -> findViewById<ProgressBar>(R.id.pointsBanner)
        4 -> {
           AppServices.zenneTecMatchHelper.start()
           Unit
        }
        5 -> findViewById<TextView>(R.id.notificationNumber)
        6 -> findViewById<TextView>(R.id.pointsLabel)
        // Runs the offline path queued from PackOpenerActions index 4: hides the dialog, reloads
        // the player list and logs the offline selection.
        7 -> {
            hideDialog()
            AppServices.playerListHelper.reload()
            FragmentNavigator.logAnalyticsEvent("pack_duos_selected_offline")
            FragmentNavigator.logEvent(2, "ZenneTec")
            Unit
        }
        8 -> { rewardedButton.pulseViewDefault(); rewardedButton.setTouchEnabled(true); Unit }
        9 -> {
            if(shouldShowRewardedButton) rewardedButton.pulseViewDefault()
            buttons.forEach { it.setTouchEnabled(true) }
            val arr = ArrayList<View>()
            if(newBestScore) arr += gamePointsLabel
            // The check is inclusive, so exactly 3000 points already highlights extraPointsLabel.
            if(AppServices.zenneTecFragmentHelper.points.value() >= 3000) arr += extraPointsLabel
            if(AppServices.playerListHelper.fullBingoLtm) arr += fullBingoLtmPointsLabel
            if(newRank) arr += ranksNextBadge
            // Two explosion images at opposite corners of each highlighted view, staggered by 300 ms
            arr.forEachIndexed { index, it ->
                val delay = 300 * index
                val size = 2.2f
                // Image size follows the dialog. A 1000 px tall dialog gives images 100 px high
                // and 100 * 411 / 373 = 110 px wide, since integer division truncates.
                val imageHeight = dialog.height / 10
                val imageWidth = imageHeight * 411 / 373
                // Each image is inserted at the target's index in the same parent, so it draws
                // beneath the target.
                val img = ImageView(AppServices.activity).apply {
                    layoutParams = ConstraintLayout.LayoutParams(imageWidth, imageHeight)
                    // Centres the first image on the target's left edge, then shifts it 10 dp
                    // right and 10 dp below the target's centre.
                    x = it.x + RandomUtils.dp(10).toInt() - (imageWidth / 2)
                    y = it.getCenterY() + RandomUtils.dp(10).toInt() - (imageHeight / 2)
                    // Kept invisible until fadeScaleImage starts it after its delay.
                    setInvisible(true)
                    setImageOrResource("pack_duos_explosion_1".getDrawableId())
                    (it.parent as ViewGroup).addView(this, (it.parent as ViewGroup).indexOfChild(it))
                }

                // Animates with scale values 0.2 and 2.2 after the stagger delay, then removes
                // itself so images do not pile up across runs.
                img.fadeScaleImage(0.2f, size, delay) { (img.parent as? ViewGroup)?.removeView(img) }

                val img2 = ImageView(AppServices.activity).apply {
                    layoutParams = ConstraintLayout.LayoutParams(imageWidth, imageHeight)
                    // Mirrors the first image: centred 10 dp inside the right edge and 10 dp above
                    // the target's centre.
                    x = it.rightX() - RandomUtils.dp(10).toInt() - (imageWidth / 2)
                    y = it.getCenterY() - RandomUtils.dp(10).toInt() - (imageHeight / 2)
                    setInvisible(true)
                    setImageOrResource("pack_duos_explosion_2".getDrawableId())
                    (it.parent as ViewGroup).addView(this, (it.parent as ViewGroup).indexOfChild(it))
                }

                // Starts 300 ms after its partner, so for the second collected label the pair
                // starts at 300 and 600 ms.
                img2.fadeScaleImage(0.2f, size, delay + 300) { (img2.parent as? ViewGroup)?.removeView(img2) }
            }
            AppServices.achievementsHelper.unlock(AchievementType.specialBadgeZenneTecFullBingo)
            Unit
        }
        else -> findViewById<TextView>(R.id.ranksLabel)
        }
    }
}
