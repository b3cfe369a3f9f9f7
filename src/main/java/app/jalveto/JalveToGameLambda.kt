/*
 * Drives JalveToFragment's round flow by selector. Some selectors fetch views and one sizes the
 * next-round button. Selector 6 sets up a round and its gift odds, and selector 7 picks between an
 * extra-life offer and the reward gift. Selector 8 is a delayed pulse that selector 6 queues.
 * Round state lives in the fragment's counters and flags, which these branches read and write in a
 * fixed order.
 */
package app.jalveto

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.ScreenMetrics
import app.util.NumberCompare
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.pulseView
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import kotlin.math.max
import kotlin.random.Random

class JalveToGameLambda(private val fragment: JalveToFragment, private val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.getRootView().findViewById<View>(R.id.jalveToRoundCounter)
        1 -> fragment.getRootView().findViewById<ImageView>(R.id.jalveToRewardValue)
        2 -> fragment.getRootView().findViewById<TextView>(R.id.jalveToList)
        3 -> fragment.getRootView().findViewById<ProgressRing>(R.id.jalveToEndShine)
        4 -> {
            (fragment.nextRoundButton.value as ImageView).setLayoutParams(
                ConstraintLayout.LayoutParams(
                    (ScreenMetrics.unitSize() * 1.1637).toInt(),
                    ((fragment.homeButtonHolder.value as View).getHeight() * 0.4686).toInt()
                )
            )
        }

        5 -> {
            val keys = Array(3) { i -> "nextCardIcon" + (i + 1) }
            val result = ArrayList<ImageView>(keys.size)
            keys.forEach { key -> result.add(fragment.getRootView().findViewById<ImageView>(StringUtils.getViewId(key))) }
            result
        }

        6 -> {
            val coinsPreview = fragment.coinsPreview
            val nStreak = fragment.streakCounter.get()
            // Three pieces that meet at 630 for streak 20 and at 870 for streak 35. Streak 4 gives
            // 5*12/2 = 30, streak 21 gives 2*2/2+630 = 632, and streak 40 gives 870+25 = 895.
            val totalCoins = when {
                nStreak <= 20 -> (nStreak + 1) * (3 * nStreak) / 2
                nStreak <= 35 -> (nStreak - 19) * (2 * (nStreak - 20)) / 2 + 630
                else -> 870 + 5 * (nStreak - 35)
            }
            when {
                fragment.streakCounter.get() <= 3 -> fragment.livesCounter.set(5)
                fragment.streakCounter.get() <= 5 -> fragment.livesCounter.set(10)
                // totalCoins / 9 is integer division before the /5.0. Streak 8 gives 108/9 = 12,
                // and 2.4 goes to roundToInt; the result times 5 is never below 15.
                fragment.streakCounter.get() <= 10 -> fragment.livesCounter.set(max(5 * NumberCompare.roundToInt(totalCoins / 9 / 5.0), 3 * 5))
                else -> fragment.livesCounter.set(max(5 * NumberCompare.roundToInt(totalCoins / 6 / 5.0), 3 * 5))
            }
            fragment.resetTimer()
            (fragment.lifeCounterValue.value as TextView).setText(RandomUtils.formatNumber(fragment.livesCounter.get()))
            if (fragment.isFirstRound) {
                // Reads hasGiftReward from the previous round, because it is re-rolled further
                // down. Both this fade and the streak choice below depend on that old value.
                if (!fragment.hasGiftReward) fadeAlpha((fragment.playNextRoundContainer.value as View), 300, null, null, 0.0f, true, false, JalveToViewTask(fragment, 8), 46)
                // Bonus ladder: a held gift adds 0, an extra life adds hintCounter+1, a streak
                // under 5 adds 0, exactly 5 adds 10, and higher streaks add hintCounter+2.
                if (fragment.hasGiftReward) {
                    fragment.addStreak(0)
                } else if (fragment.hasExtraLife) {
                    fragment.addStreak(fragment.hintCounter.get() + 1)
                } else if (fragment.streakCounter.get() < 5) {
                    fragment.addStreak(0)
                } else if (fragment.streakCounter.get() == 5) {
                    fragment.addStreak(10)
                } else {
                    fragment.addStreak(fragment.hintCounter.get() + 2)
                }
                // A roll from 1 to 100 at or below hintCounter grants the gift, so a higher
                // hintCounter makes gifts likelier. A gift also sets hasExtraLife.
                fragment.hasGiftReward = RandomUtils.randomInt(1, 100) <= fragment.hintCounter.get()
                if (fragment.hasGiftReward) {
                    fragment.hasExtraLife = true
                    fragment.addStreak(0)
                }
                val nextRoundButtonIcon = fragment.playNextRoundGiftIcon.value as ImageView
                // The gift icon and the coin previews are visible only when a gift was just
                // rolled.
                ViewExtensions.setInvisible(nextRoundButtonIcon, !fragment.hasGiftReward)
                val iterator = (coinsPreview.value as List<*>).iterator()
                while (iterator.hasNext()) {
                    val element = iterator.next() as ImageView
                    ViewExtensions.setInvisible(element, !fragment.hasGiftReward)
                }
                if (fragment.hasGiftReward) {
                    // Pulses preview index 1 now and index 0 after a 200 delay through selector 8,
                    // so coinsPreview must hold at least two views.
                    FragmentNavigator.postDelayedOnMain(200, JalveToGameLambda(fragment, 8))
                    pulseView((coinsPreview.value as List<*>).get(1) as View, 1.4f, 400L)
                }
            } else {
                fragment.updateSuperRoundState()
            }
            Unit
        }

        7 -> {
            val nStreak = fragment.streakCounter.get()
            // The extra-life offer needs a later round, an unused rewarded ad, a streak of 10 or
            // more (or 7 to 9 on a coin flip) and a ready ad. Otherwise the gift shows at once.
            if (!fragment.isFirstRound && !fragment.rewardedUsed && (nStreak >= 10 || (nStreak >= 7 && Random.nextBoolean())) && AppServices.getAdsHelper().isRewardedReady()) {
                fadeAlphaTo(fragment.getLowerButton(), 300, null, null, 0.0f, false, null, 126)
                fadeAlphaTo(fragment.getHigherButton(), 300, null, null, 0.0f, false, null, 126)
                fadeAlpha(fragment.getNoThanksButton(), 400, 300, null, 0.0f, true, false, null, 108)
                fadeAlpha(fragment.getExtraLifeButton(), 400, 300, null, 0.0f, true, false, JalveToRevealTask(fragment, 9), 44)
            } else {
                fragment.showRewardGift()
            }
            Unit
        }

        8 -> {
            // This is the second half of the staggered pulse queued from selector 6.
            pulseView((fragment.coinsPreview.value as List<*>).get(0) as View, 1.4f, 400L)
            Unit
        }

        else -> fragment.getRootView().findViewById<TextView>(R.id.jalveToRewardImage)
    }
}
