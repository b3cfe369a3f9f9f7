/*
 * Renders the list of SBC challenges as cells, two across the screen, and opens a challenge when
 * its background is pressed. onBindViewHolder fills each cell from the challenge's own data plus
 * the per-id usage count held by sbcHelper. It then toggles a set of overlays by eligibility:
 * eligible cells hide the timer, difficulty and remaining-count views, and show the completed
 * bubble, the cell cover and a snapshot over the badge. The holder keeps the bound challenge, so
 * the press handler attached at creation opens whichever challenge the cell shows at press time.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sbc.SbcChallenge as Challenge
import app.state.AppState
import app.state.ScreenMetrics
import app.services.openSbc
import app.services.sbcHelper
import app.text.formatTimer
import app.ui.captureBitmap
import app.ui5.getDrawableId
import app.ui.parseColorHex
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui.setScaleFeedback
import app.ui5.setSize
import app.util.dp
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge

class SbcAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var sbcList: List<Challenge> = emptyList()
    /**
     * Half the screen width after subtracting 30.dp, kept as a float. With a width of 1080 and
     * 30.dp equal to 90, a cell is 495 wide and 495 / 0.51, about 970.6, tall.
     */
    private val cellWidth = (ScreenMetrics.screenWidth() - 30.dp.toInt()) / 2f

    override fun getItemCount() = sbcList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sbc_challenge_cell, parent, false)
        view.setSize(cellWidth, cellWidth / 0.51f)
        return SbcViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val cell = holder as SbcViewHolder
        val backgroundImage = cell.backgroundImage
        val badgeCover = cell.badgeCover
        val remainingLabel = cell.remainingLabel
        val remainingAmountLabel = cell.remainingAmountLabel
        val timerLabel = cell.timerLabel
        val rewardLabels = cell.rewardLabels
        val rewardImages = cell.rewardImages
        val gradientView = cell.gradientView

        val sbc = sbcList[position]
        val availability = sbc.availability
        val expiry = sbc.expireTime
        val categoryColors = sbc.categoryColors
        val marqueeType = sbc.marqueeType
        val rewards = sbc.rewards
        cell.sbc = sbc

        cell.difficultyImage.value.setImageOrResource("sbc_list_difficulty_${sbc.difficulty}".getDrawableId())
        cell.badge.value.set(sbc)
        cell.nameLabel.value.text = sbc.name
        cell.descriptionLabel.value.text = sbc.description
        cell.categoryLabel.value.text = sbc.category
        // Marquee challenges take their gradient colors and category text color from marqueeType,
        // and other challenges from their own categoryColors. Either list needs at least three
        // entries: indexes 0 and 1 for the gradient and index 2 for the text.
        if (sbc.isMarquee) {
            gradientView.value.applyColors(marqueeType.categoryColors[0].parseColorHex(), marqueeType.categoryColors[1].parseColorHex())
            cell.categoryLabel.value.setTextColor(marqueeType.categoryColors[2].parseColorHex())
        } else {
            gradientView.value.applyColors(categoryColors[0].parseColorHex(), categoryColors[1].parseColorHex())
            cell.categoryLabel.value.setTextColor(categoryColors[2].parseColorHex())
        }
        // rewards needs at least three entries. The first fills the reward cover, the second and
        // third supply the two small icons, and all three supply the count labels through
        // formatAmount(true, "x").
        cell.rewardCover.value.bindReward(rewards[0])
        rewardImages.value[0].setImageOrResource(rewards[1].getIconResId(small = true))
        rewardImages.value[1].setImageOrResource(rewards[2].getIconResId(small = true))
        0.until(3).forEach {
            rewardLabels.value[it].text = rewards[it].formatAmount(true, "x")
        }
        // The first reward's amount bubble and label show only when count() on its amount is above
        // 1.
        cell.rewardAmountBubble.value.setInvisible(rewards[0].amount.count() <= 1)
        rewardLabels.value[0].setInvisible(rewards[0].amount.count() <= 1)
        timerLabel.value.text = expiry.formatTimer().uppercase()
        // The timer and its icon are hidden for a challenge with no expiry, marked by -1, and for
        // an eligible one.
        timerLabel.value.setInvisible(expiry == -1 || sbc.isEligible)
        cell.timerIcon.value.setInvisible(expiry == -1 || sbc.isEligible)
        // Remaining is availability minus the uses sbcHelper recorded for this id, or minus 0 when
        // none are recorded; for example, 5 available with 3 used leaves 2. An availability of -1
        // shows the infinity sign and UNLIMITED. With no recorded uses, its remaining of -1 keeps
        // these views visible.
        val remaining = availability.get() - (sbcHelper.availabilityById[sbc.id]?.get() ?: 0)
        remainingAmountLabel.value.text = if (availability.get() == -1) "∞" else remaining.toString()
        // The remaining amount, label and bubble hide together when remaining is 0 or 1, or once
        // the challenge is eligible.
        remainingAmountLabel.value.setInvisible(remaining == 0 || remaining == 1 || sbc.isEligible)
        remainingLabel.value.text = if (availability.get() == -1) "UNLIMITED" else "LEFT"
        remainingLabel.value.setInvisible(remaining == 0 || remaining == 1 || sbc.isEligible)
        cell.remainingBubble.value.setInvisible(remaining == 0 || remaining == 1 || sbc.isEligible)
        cell.completedBubble.value.setInvisible(!sbc.isEligible)
        cell.difficultyImage.value.setInvisible(sbc.isEligible)
        cell.cellCover.value.setInvisible(!sbc.isEligible)
        cell.badgeCover.value.setInvisible(!sbc.isEligible)
        // In objectives mode the background also reflects eligibility; otherwise every cell uses
        // the plain list background.
        if (AppState.objectivesMode) backgroundImage.value.setImageOrResource((if (sbc.isEligible) "objectives_sbc_cell_background_completed" else "objectives_sbc_cell_background").getDrawableId())
        else backgroundImage.value.setImageOrResource("sbc_list_cell_background".getDrawableId())
        // Cover the badge with a snapshot of its own background
        if (sbc.isEligible) {
            val bitmap = cell.badge.value.backgroundView.captureBitmap()
            // Errors thrown while setting the bitmap are ignored, leaving the previous cover
            // image. Non-eligible cells never show that image, because the badge cover is hidden
            // for them above.
            try {
                badgeCover.value.setImageBitmap(bitmap)
            } catch (e: Error) {
            }
        }
    }

    inner class SbcViewHolder(@JvmField val view: View) : RecyclerView.ViewHolder(view) {
        val backgroundImage: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.challengeImage) }
        val difficultyImage: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.challengeDifficulty) }
        val badge: Lazy<SBCBadge> = lazy { view.findViewById<SBCBadge>(R.id.badge) }
        val timerIcon: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.challengeTimerIcon) }
        val timerLabel: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.challengeTimerLabel) }
        val nameLabel: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.challengeName) }
        val descriptionLabel: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.challengeDescription) }
        val categoryLabel: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.challengeCategory) }
        val gradientView: Lazy<GradientView> = lazy { view.findViewById<GradientView>(R.id.gradientView) }
        val rewardCover: Lazy<RewardCover> = lazy { view.findViewById<RewardCover>(R.id.rewardCover) }
        val rewardAmountBubble: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.rewardAmountBubble) }
        val remainingLabel: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.challengeRemainingLabel) }
        val remainingAmountLabel: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.challengeRemainingAmountLabel) }
        val remainingBubble: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.remainingBubble) }
        val completedBubble: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.completedBubble) }
        val cellCover: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.cellCover) }
        val badgeCover: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.badgeCover) }
        /**
         * Two icon views, for the second and third rewards; the three count labels below cover all
         * three rewards.
         */
        val rewardImages: Lazy<List<ImageView>> = lazy {
            listOf(
                view.findViewById<ImageView>(R.id.challengeReward1),
                view.findViewById<ImageView>(R.id.challengeReward2)
            )
        }
        val rewardLabels: Lazy<List<TextView>> = lazy {
            listOf(
                view.findViewById<TextView>(R.id.challengeRewardCount1),
                view.findViewById<TextView>(R.id.challengeRewardCount2),
                view.findViewById<TextView>(R.id.challengeRewardCount3)
            )
        }
        /**
         * Set on each bind and read by the press handler at press time, so a recycled holder opens
         * the challenge it now displays.
         */
        var sbc: Challenge? = null

        init {
            // Reading backgroundImage.value here performs its view lookup when the holder is
            // created, so the press feedback is in place before the first bind.
            backgroundImage.value.setScaleFeedback(0.99f) { openSbc(sbc) }
        }
    }
}
