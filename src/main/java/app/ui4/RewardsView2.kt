/*
 * A full-screen dialog that lists four rewards for the player's fatal draft progress, with a
 * division image above them. showRewards picks one reward list from the progress data, clears the
 * pending-rewards flag, hides the twelve reward views and fills them in. It then slides the dialog
 * in, and once the slide finishes it fades the rewards in and turns the background back on.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.RewardItem2
import app.draft.AppServices
import app.state.AppState
import app.ui5.getDrawableId
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.slideIn
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale
import kotlin.math.max

class RewardsView2(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background by lazy { findViewById<View>(R.id.f_rewards_view_background) }
    val dialog by lazy { findViewById<View>(R.id.f_rewards_view_dialog) }
    val divImage by lazy { findViewById<ImageView>(R.id.rewards_dialog_div) }
    val rewardImages by lazy {
        listOf<RewardCover>(
            findViewById(R.id.rewards_dialog_reward_1),
            findViewById(R.id.rewards_dialog_reward_2),
            findViewById(R.id.rewards_dialog_reward_3),
            findViewById(R.id.rewards_dialog_reward_4)
        )
    }
    val rewardNames by lazy {
        listOf<TextView>(
            findViewById(R.id.rewards_dialog_reward_1_name),
            findViewById(R.id.rewards_dialog_reward_2_name),
            findViewById(R.id.rewards_dialog_reward_3_name),
            findViewById(R.id.rewards_dialog_reward_4_name)
        )
    }
    val rewardAmounts by lazy {
        listOf<TextView>(
            findViewById(R.id.rewards_dialog_reward_1_amount),
            findViewById(R.id.rewards_dialog_reward_2_amount),
            findViewById(R.id.rewards_dialog_reward_3_amount),
            findViewById(R.id.rewards_dialog_reward_4_amount)
        )
    }
    var rewards = emptyList<RewardItem2>()

    init {
        LayoutInflater.from(activity).inflate(R.layout.f_rewards_view, this)
        // -1 is MATCH_PARENT for both width and height, so the dialog covers its parent.
        layoutParams = LayoutParams(-1, -1)
        // A tap on the background only plays a sound; nothing here dismisses the dialog.
        background.setClickAction { DraftSounds.playSound(R.raw.click_new) }
    }

    fun showRewards() {
        // Собрать награды согласно дивизиону.
        val rewardsMap = AppServices.fatalDraftHelper.progress.divRewards
        val division = AppServices.fatalDraftHelper.progress
        // The list index runs opposite to the division. Division 0 gives 2, division 1 gives 1,
        // and division 2 or higher gives 0 through the max clamp. Once the final division is
        // reached, the index is 2.
        val i = if (!division.isFinalDivisionReached()) max(2 - division.division, 0) else 2

        AppState.rewardsPending = false

        background.setInteractive(false)
        // The dialog is set to full alpha, while the twelve reward views below start hidden so
        // they can fade in after the slide-in.
        dialog.setAlpha(1F)

        val views = rewardNames + rewardAmounts
        val enabledViews = rewardImages + views
        enabledViews.forEach { it.setAlpha(0F) }

        // The image name ends in 1 when the final division is reached. Otherwise it ends in the
        // division plus one, capped at 3, so division 0 gives 1 and division 5 gives 3.
        divImage.setImageOrResource(
            ("fatal_draft_current_div_" + (if (division.isFinalDivisionReached()) 1 else (division.division + 1).coerceAtMost(3))).getDrawableId()
        )

        rewards = rewardsMap[i]

        // The loop fills exactly four slots, so the chosen list needs at least four items or the
        // indexing fails.
        for (o in 0..3) {
            rewardImages[o].bindReward3(rewards[o], true, researchAll = true)
            // Amounts are uppercased with Locale.ROOT, while names use the default locale.
            rewardAmounts[o].text = rewards[o].formatAmount(true, "").uppercase(Locale.ROOT)
            rewardNames[o].text = rewards[o].getLabel(false).uppercase()
        }

        // The background accepts taps again only after the slide-in finishes, and the rewards
        // fade in then.
        slideIn(this, dialog, background) {
            background.setInteractive(true)
            enabledViews.forEach { it.animate().alpha(1F).setDuration(200L) }
        }
    }
}
