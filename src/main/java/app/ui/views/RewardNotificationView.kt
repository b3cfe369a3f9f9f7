/*
 * Picks, grants and shows a reward for the player's current level. bindContent reads the stored xp
 * and turns it into a level. It chooses a fixed reward for listed levels or a random one
 * otherwise, passes it to ActionUtils.grantRewards, then fills the cover, amount bubble and level
 * label.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.model.StorageKey
import app.cards.CardQuery
import app.cards.RewardItem2 as RewardItem
import app.scheduling.ActionUtils
import app.ui3.PrefsStore
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.random.Random

class RewardNotificationView : NotificationBar(AppServices.mainActivity) {

    val rewardCover: RewardCover by lazy { findViewById<RewardCover>(R.id.rewardCover) }
    val amountBubble: View by lazy { findViewById<View>(R.id.amountBubble) }
    val amountLabel: TextView by lazy { findViewById<TextView>(R.id.amountLabel) }
    val levelLabel: TextView by lazy { findViewById<TextView>(R.id.levelLabel) }

    init {
        LayoutInflater.from(context).inflate(R.layout.half_card_reward, this)
        // Width -1 is MATCH_PARENT; height is 0.2536 of the screen width, the same as the evo row.
        val layoutParams = ConstraintLayout.LayoutParams(-1, (0.2536 * ScreenMetrics.screenWidth()).toInt())
        this.layoutParams = layoutParams
    }

    override fun bindContent() {
        val levelBar = AppServices.levelProgressBar

        val xp = PrefsStore.getInt(6, StorageKey.xp)
        val levelFromXp = LevelProgressBar.levelFromXp(xp)

        // Level 22 or 24 gets a random card query. Any unlisted level, such as 1 or 27, draws
        // evenly from four options, the fourth being a fresh query.
        val rewardEntry = when (levelFromXp) {
            2, 5, 8, 11 -> RewardItem("gold_super", 1)
            3, 6, 9, 12, 14, 16, 18 -> RewardItem("totw", 1)
            4, 7, 10, 13, 15, 19, 20, 25 -> RewardItem("special", 1)
            17, 23 -> RewardItem("double_special", 1)
            21 -> RewardItem("op_special", 1)
            26 -> RewardItem("85_special", 1)
            22, 24 -> getRewardQuery()
            else -> listOf(
                RewardItem("special", 1),
                RewardItem("op_special", 1),
                RewardItem("double_special", 1),
                getRewardQuery()
            ).random(Random.Default)
        }

        // The reward is granted on every call, and unlisted levels draw again each time, so
        // binding twice grants twice.
        ActionUtils.grantRewards(listOf(rewardEntry), null, 3)
        rewardCover.bindReward(rewardEntry)

        val amount = rewardEntry.amount
        // An amount of 1 gives null text and hides the bubble; an amount of 3 shows "X3" with the
        // bubble visible.
        val amountText = if (amount.get() > 1) "X" + amount.get() else null
        amountLabel.text = amountText

        amountBubble.setInvisible(!(amount.get() > 1))

        // Copied from the bar's label rather than built from levelFromXp.
        levelLabel.text = AppServices.levelProgressBar.levelLabel.text
    }

    /**
     * Builds a special card query rated 84 to 89 with newProbability 100. A coin flip decides
     * between two cases. In one, an id from the first list goes into leagueId with nationId 0. In
     * the other, an id from the second list goes into nationId with leagueId 0.
     */
    private fun getRewardQuery(): RewardItem {
        val random = Random.Default
        if (random.nextBoolean()) {
            val nations = listOf(13, 53, 31, 19, 16)
            val nation = nations.random(random)

            return RewardItem(CardQuery(color = "special", minRating = 84, maxRating = 89, leagueId = nation, nationId = 0, newProbability = 100), 1)
        }

        val candidates = listOf(52, 54, 14, 18, 21, 27, 34, 38, 45, 7)
        val candidate = candidates.random(random)

        return RewardItem(CardQuery(color = "special", minRating = 84, maxRating = 89, leagueId = 0, nationId = candidate, newProbability = 100), 1)
    }
}
