/*
 * Builds a sliding rewards dialog from a layout and fills it from one reward list. The constructor
 * inflates the layout into the view itself, raises the dialog above the bottom inset, and makes a
 * background tap remove the dialog from its parent. showRewards picks the artwork for the current
 * mode, binds three rewards to the cover, amount, name and description slots and a fourth to the
 * coins slot, then slides the dialog in.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.AppState
import app.state.GameMode
import app.state.RewardCategory as ItemType
import app.state.ScreenMetrics
import app.cards.CardQuery
import app.cards.RewardItem2 as RewardItem
import app.ui5.getDrawableId
import app.ui3.setClickCallback
import app.ui5.setImageOrResource
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.util.RandomUtils
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardsDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Each view property is lazy, so its lookup runs only after init has inflated the layout;
     * reading one earlier would search an empty view.
     */
    val background: View by lazy {
        findViewById(R.id.background)
    }
    val dialog: View by lazy {
        findViewById(R.id.dialog)
    }
    val dialogBackground by lazy {
        findViewById<ImageView>(R.id.image)
    }
    val closeButton by lazy {
        findViewById<ImageView>(R.id.close_button)
    }
    val rewardCovers: List<RewardCover> by lazy {
        (0..2).map {
            // Slot ids are found by name, rewardCover0 to rewardCover2, and the !! makes a missing
            // id fail at first access.
            findViewById<RewardCover>(resources.getIdentifier("rewardCover$it", "id", context.packageName))!!
        }
    }
    /**
     * There are four amount labels: the first three pair with the covers, and rewardAmount3 holds
     * the coins amount.
     */
    val rewardAmounts by lazy {
        (0..3).map {
            findViewById<TextView>(resources.getIdentifier("rewardAmount$it", "id", context.packageName))
        }
    }
    val rewardNames by lazy {
        (0..2).map {
            findViewById<TextView>(resources.getIdentifier("rewardName$it", "id", context.packageName))
        }
    }
    val rewardDescriptions by lazy {
        (0..2).map {
            findViewById<TextView>(resources.getIdentifier("rewardDescription$it", "id", context.packageName))
        }
    }
    val rewardCoinsImage by lazy {
        findViewById<ImageView>(R.id.rewardCoinsImage)
    }

    init {
        val inflater = LayoutInflater.from(activity)
        inflater.inflate(R.layout.rewards_dialog, this)
        (dialog.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, ScreenMetrics.bottomInset())
        background.setClickCallback { (parent as? ViewGroup)?.removeView(this) }
    }

    /**
     * Needs at least four rewards: indices 0 to 2 fill the slots and index 3 the coins line, so a
     * shorter list throws an index error.
     */
    fun showRewards(rewards: List<RewardItem>) {
        AppState.inputEnabled = false
        // The background ignores taps until showWithSlide calls its final callback, so a tap
        // cannot remove the dialog while it slides in.
        background.setTouchEnabled(false)

        // The FatalDraft message is checked before the game mode, so it wins even in zenneTec.
        when {
            AppState.lastValue == "FatalDraft" -> {
                dialogBackground.setImageOrResource(getDrawableId("fatal_draft_dialog_rewards_info"))
                closeButton.setImageOrResource(getDrawableId("fatal_draft_close_button"))
            }
            AppState.mode == GameMode.zenneTec -> {
                dialogBackground.setImageOrResource(getDrawableId("pack_duos_ranks_menu_dialog_rewards_info"))
                closeButton.setImageOrResource(getDrawableId("trading_vc_close_button"))
            }
            else -> {
                dialogBackground.setImageOrResource(getDrawableId("draft_ranks_menu_dialog_rewards_info"))
                closeButton.setImageOrResource(getDrawableId("trading_vc_close_button"))
            }
        }

        rewardCovers.forEachIndexed { index, rewardCover ->
            rewardCover.bindReward(rewards[index], true, false, false)
        }

        rewardAmounts.take(3).forEachIndexed { index, rewardAmount ->
            rewardAmount.text = rewards[index].formatAmount(true, "x")
        }

        rewardNames.forEachIndexed { index, rewardName ->
            val reward = rewards[index]
            val cardQuery = reward.config as? CardQuery
            // The name comes from the card query when the config is one, else the config's name,
            // else the reward's own display name, and is then uppercased.
            val itemName = cardQuery?.getDisplayName(false) ?: reward.config?.name ?: reward.getDisplayName(false)
            rewardName.text = itemName.uppercase()
        }

        rewardDescriptions.forEachIndexed { index, rewardDescription ->
            val reward = rewards[index]
            val cardQuery = reward.config as? CardQuery
            rewardDescription.text = cardQuery?.describe()
                ?: reward.config?.label
                ?: if (reward.type == ItemType.ltmPoints || reward.type == ItemType.ltmK) {
                    RandomUtils.formatNumber(reward.amount.value) + " LTM points that can be used in LTM Market or to upgrade LTM cards."
                } else {
                    ""
                }
        }

        // The fourth reward is the coins reward shown beside the covers
        rewardAmounts[3].text = rewards[3].formatAmount(false)
        // The coins amount is formatted with false and no "x" argument, unlike the three cover
        // amounts.
        rewardCoinsImage.setImageOrResource(rewards[3].getIconResId(true))

        showWithSlide(52, 200L, null, this, dialog, background, null, { background.setTouchEnabled(true) })
    }
}
