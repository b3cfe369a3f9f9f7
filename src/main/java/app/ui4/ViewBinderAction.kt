/*
 * Dispatches on kind to one of many small jobs for different owners. Most kinds find a view by id
 * inside the owner and return it. Others run an animation or an action and return its result. The
 * owner is cast to the type each kind needs, so a kind paired with an owner of another type throws
 * ClassCastException. Any kind outside 0 to 28 falls to the DraftFragment timer lookup.
 */
package app.ui4

import app.ui5.ResourceUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.RoundedView

import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.core.ServicesHolder
import app.draft2.DraftFragment
import app.jalveto.JalveToFragment
import app.market.FragmentNavigator
import app.fragments.MarketFragment
import app.fragments.MyCardsFragment
import app.market.ClickerGuard
import app.state.GameMode
import app.state.AppState
import app.ui5.fadeTo
import app.ui5.scaleFrom
import app.ui5.translateX
import app.ui5.cancelScaleAnimation
import app.ui3.BadgeView

class ViewBinderAction(private val owner: Any, private val kind: Int) : () -> Any {

    override fun invoke() =  when (kind) {
        0 -> (owner as View).findViewById<TextView>(R.id.textView3333)
        1 -> (owner as SuperSubDialogView).findViewById<TextView>(R.id.skillsCohesionTitleTextView)
        2 -> (owner as View).findViewById<View>(R.id.tilePrediction)
        3 -> (owner as View).findViewById<View>(R.id.closeButton)
        4 -> (owner as RankRewardsView).findViewById<ImageView>(R.id.rewardRankIcon)
        5 -> (owner as PreMatchDialogView).findViewById<TextView>(R.id.btnToggleDuel)
        6 -> (owner as View).findViewById<ImageView>(R.id.sortButton)
        7 -> (owner as RewardsPanel).run {
            // Builds the names rewardImage1 to rewardImage4 and resolves each through
            // ResourceUtils.getViewId, giving four RewardCover views in that order.
            val pairs = Array(4) { "rewardImage${it + 1}" }
            MutableList(pairs.size) { objects -> findViewById<RewardCover>(ResourceUtils.getViewId(pairs[objects])) }
        }
        8 -> (owner as RewardedCardView).run {
            button.cancelScaleAnimation()
            rewarded.cancelScaleAnimation()
        }
        9 -> {
            (owner as PlayMatchView).dismiss()

            // If AppState.isLatestLevel() holds, the cached services are refreshed for
            // GameMode.melreNex. Otherwise the daily store is fetched and ClickerGuard applies
            // that mode.
            if (AppState.isLatestLevel()) {
                ServicesHolder.cached().refresh(GameMode.melreNex)
            } else {
                ServicesHolder.getDailyStore()
                ClickerGuard.applyMode(GameMode.melreNex)
            }
        }
        10 -> (owner as BadgeView).findViewById<TextView>(R.id.positionTextView)
        11 -> (owner as View).findViewById<ImageView>(R.id.cardBackground)
        12 -> (owner as PlayerCardRevealView).run {
            checkmark.scaleFrom(startScale = 0.5f, duration = 300)
            // The cover slides left by half its width. With a width of 200 it moves from origin to
            // origin - 100 over 300 ms, and then UiCallback(this, 19) runs.
            cardOutlineCover.translateX(
                to = cardOutlineCoverOrigin - (cardOutlineCover.width / 2f),
                from = cardOutlineCoverOrigin,
                duration = 300,
                onEnd = { UiCallback(this, 19)() }
            )
        }
        13 -> (owner as RewardPanel).run {
            for (c in 0..2) {
                // Columns start 300 ms apart, at 300, 600 and 900 ms. All four views in a column
                // fade together over 600 ms.
                val delay = (c + 1) * 300
                rewardAmounts[c].fadeTo(duration = 600, startDelay = delay)
                rewardNames[c].fadeTo(duration = 600, startDelay = delay)
                rewardImages[c].fadeTo(duration = 600, startDelay = delay)
                rewardShadows[c].fadeTo(duration = 600, startDelay = delay)
            }
        }
        14 -> {
            (owner as DraftCupsMenu).animateIn()
            FragmentNavigator.showFragment(6, "DraftLeaguesMenu")
        }
        15 -> (owner as ZenneTecRewardsView).findViewById<ProgressBar>(R.id.progressBar)
        16 -> (owner as View).findViewById<TextView>(R.id.counterAmountTextView)
        17 -> (owner as View).findViewById<TextView>(R.id.timerTextView)
        18 -> (owner as RewardsView).run {
            // Same name-based lookup as kind 7, here for rewardName1 to rewardName3.
            val entryNames = Array(3) { "rewardName${it + 1}" }
            MutableList(entryNames.size) { findViewById<TextView>(ResourceUtils.getViewId(entryNames[it])) }
        }
        19 -> (owner as View).findViewById<TextView>(R.id.mainRewardTitleTextView)
        20 -> (owner as View).findViewById<View>(R.id.sortButton)
        21 -> {
            (owner as TradeDialog).sendTradeOffer()
        }
        22 -> (owner as PlayerPickerView).findViewById<RecyclerView>(R.id.playerRecyclerView)
        23 -> (owner as VoteView).submitVote(option = "a")
        24 -> (owner as JalmenexSettingsView).run {
            // Gives one offset per rating from lowestRating to 99. With lowestRating 88 and a
            // width of 550, the 12 steps are 550 * it / 11 in integer math: 0, 50, 100 and so on
            // up to 550.
            steps = (0..(99 - lowestRating)).map { (rangeBackground.width * it) / (99 - lowestRating) }
            rangeKnob.run {
                layoutParams = (rangeKnob.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // With lowestRating 88, a width of 550 and minCardRating 90, the index is 2
                    // and the margin becomes defaultMargin + 100.
                    leftMargin = defaultMargin + (rangeBackground.width.toFloat() / (99 - lowestRating) * (88..99).indexOf(minCardRating)).toInt()
                }
            }
        }
        25 -> (owner as MarketFragment).requireView().findViewById<ViewPager>(R.id.viewPager)
        26 -> (owner as MyCardsFragment).requireView().findViewById<View>(R.id.myCardsSortButton)
        27 -> (owner as BackupConfirmFragment).rootView.findViewById<RoundedView>(R.id.backupCard)
        28 -> (owner as BackupFragment).rootView.findViewById<ProgressBar>(R.id.progressbar)
        else -> (owner as DraftFragment).requireView().findViewById<TextView>(R.id.draftTimerTextView)
    }

}
