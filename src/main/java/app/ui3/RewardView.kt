/*
 * Notification bar for a level-up reward. Refresh derives the player's level from stored XP and
 * chooses a reward for that level. It grants the reward through the reward utilities and only then
 * shows it on the cover, with an optional amount bubble and the level text.
 */
package app.ui3

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.CardQuery
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.draft.AppServices
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.random.Random

class RewardView : NotificationBar(AppServices.mainActivity) {

    val rewardCover: RewardCover by lazy {
        findViewById(R.id.reward_cover)
    }

    val amountBubble: View by lazy {
        findViewById(R.id.amount_bubble)
    }

    val amountLabel: TextView by lazy {
        findViewById(R.id.amount_label)
    }

    val levelLabel: TextView by lazy {
        findViewById(R.id.level_label)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.reward_view, this)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (ScreenMetrics.viewWidth * 0.2536).toInt()
        )
    }

    /**
     * Builds a fresh random reward on every read. A coin flip picks a special card rated 84 to 89,
     * limited either to one of five leagues or to one of ten nations. Each has newProbability 100
     * and a quantity of one.
     */
    private val rewardQuery: RewardItem2
        get() {
            val random = Random.Default

            return if (random.nextBoolean()) {
                RewardItem2(
                    CardQuery(
                        color = "special",
                        minRating = 84,
                        maxRating = 89,
                        leagueId = listOf(13, 53, 31, 19, 16).random(random),
                        newProbability = 100
                    ),
                    1
                )
            } else {
                RewardItem2(
                    CardQuery(
                        color = "special",
                        minRating = 84,
                        maxRating = 89,
                        nationId = listOf(52, 54, 14, 18, 21, 27, 34, 38, 45, 7).random(random),
                        newProbability = 100
                    ),
                    1
                )
            }
        }

    override fun refresh() {
        val levelBar = AppServices.alertDialog

        val levelValue = PreferenceStore.getInt(StorageKey.xp)

        val level = LevelBarView.levelForXp(levelValue)

        // Levels 2 to 26 have fixed rewards, except 22 and 24, which draw a random query. Every
        // other level falls to the random pick below.
        val reward = when (level) {
            2 -> RewardItem2("gold_super", 1)
            3 -> RewardItem2("totw", 1)
            4 -> RewardItem2("special", 1)
            5 -> RewardItem2("gold_super", 1)
            6 -> RewardItem2("totw", 1)
            7 -> RewardItem2("special", 1)
            8 -> RewardItem2("gold_super", 1)
            9 -> RewardItem2("totw", 1)
            10 -> RewardItem2("special", 1)
            11 -> RewardItem2("gold_super", 1)
            12 -> RewardItem2("totw", 1)
            13 -> RewardItem2("special", 1)
            14 -> RewardItem2("totw", 1)
            15 -> RewardItem2("special", 1)
            16 -> RewardItem2("totw", 1)
            17 -> RewardItem2("double_special", 1)
            18 -> RewardItem2("totw", 1)
            19 -> RewardItem2("special", 1)
            20 -> RewardItem2("special", 1)
            21 -> RewardItem2("op_special", 1)
            22 -> rewardQuery
            23 -> RewardItem2("double_special", 1)
            24 -> rewardQuery
            25 -> RewardItem2("special", 1)
            26 -> RewardItem2("85_special", 1)
            else -> {
                // The rewardQuery getter runs while this list is built, so a random query is
                // created even when another entry is picked; each of the four entries has a
                // quarter chance.
                listOf(
                    RewardItem2("special", 1),
                    RewardItem2("op_special", 1),
                    RewardItem2("double_special", 1),
                    rewardQuery
                ).random(Random.Default)
            }
        }

        // Rewards are applied before the cover is bound, so the grant happens on refresh whether
        // or not the view is ever seen.
        RewardUtils.applyRewards(listOf(reward))

        rewardCover.bindReward(reward)

        val quantity = reward.counter

        // A counter of 3 shows X3 in a visible bubble; a counter of 1 or less clears the text and
        // hides the bubble.
        amountLabel.text = if (quantity.value > 1) {
            "X" + quantity.value
        } else {
            null
        }

        amountBubble.setInvisible(quantity.value <= 1)

        // Copies the text currently in the alert dialog's level label rather than formatting the
        // level computed above.
        levelLabel.text = AppServices.alertDialog.levelLabel.text
    }
}
