/*
 * Serves lazy view lookups and a few deferred actions, picking the work by kind number. Each
 * branch casts target to the type that kind expects, so a mismatched target throws
 * ClassCastException when invoked. Most branches return a single view, some return a list of
 * views, and the rest run or schedule an animation step and return that call's result.
 */
package app.ui4

import app.ui5.TextViewAnimations
import app.ui2.RewardsDialog
import app.ui2.RewardPromptView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.fragments.BadgesFragment
import app.ui5.TextViewAnimations.animateTextColor
import app.ui5.fadeTo
import app.ui5.getColorCompat
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui3.viewId
import app.util.runDelayed
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.BadgesProgressView
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.LastFiveGames
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover

/**
 * Lazy view lookups and deferred view actions, selected by [kind].
 */
class ViewLookupSupplierInternals(
    private val target: Any,
    private val kind: Int
) : () -> Any? {

    /**
     * Kinds without their own branch, such as 0, 12 and 17, fall to the else branch and treat
     * target as a BadgesFragment.
     */
    override fun invoke(): Any? {
        return when (kind) {
            1 -> (target as GiftCodeDialog).findViewById<View>(R.id.input)
            2 -> (target as DailyLoginView).findViewById<ImageView>(R.id.imageBackground)
            3 -> (target as GaldeRexChooseView).findViewById<CardBig>(R.id.card)
            4 -> (target as CardRevealView).findViewById<CardBig>(R.id.card)
            5 -> (target as View).findViewById<ProgressRing>(R.id.playerRating)
            6 ->
                with(target as RewardsDialogView) {
                    var delay = 600
                    // Each of the three view groups gets 600 as the first fadeTo argument and 300,
                    // 600, 900 or 1200 as the second, for indices 0 to 3, so every list needs at
                    // least four entries.
                    for (i in 0..3) {
                        rewardAmounts[i].fadeTo(delay, 300 + (i * 300))
                        rewardNames[i].fadeTo(delay, 300 + (i * 300))
                        rewardImages[i].fadeTo(delay, 300 + (i * 300))
                    }

                    // The follow-up step, LazyViewLoader kind 5, runs after a wait of 1800.
                    runDelayed(1800, LazyViewLoader(this, 5))
                }
            7 -> (target as GaldeRexMatchDialog).findViewById<CardBig>(R.id.card)
            // Resolves the ids named rewardCover1 to rewardCover3 through viewId, giving three
            // covers in that order.
            8 ->
                (1..3).map {
                    (target as RewardsDialog)
                        .findViewById<RewardCover>("rewardCover$it".viewId)
                }
            9 -> (target as PreMatchDialogView).findViewById<View>(R.id.avatar)
            10 -> (target as RewardsView2).findViewById<ImageView>(R.id.backgroundImage)
            11 -> (target as RewardPromptView).findViewById<ImageView>(R.id.discountImg)
            // Indices 0 to 3 map to rewardName1 to rewardName4, so the list holds four TextViews.
            13 -> {
                (target as RewardDialogView2).let { view ->
                    (0..3).map { "rewardName${it + 1}".viewId }
                        .map { view.findViewById<TextView>(it) }
                }
            }

            14 -> (target as PurchaseDialogView).findViewById<TextView>(R.id.discountText)
            15 -> (target as PlayerCardRevealView).findViewById<ImageView>(R.id.bg)
            // Runs dismiss(false) at once and returns its result instead of a view.
            16 -> (target as HeaderView).dismiss(false)
            18 -> (target as BingoPanelHolder).findViewById<ConstraintLayout>(R.id.totalPriceContainer)
            19 -> (target as VersusCountdownView).findViewById<LastFiveGames>(R.id.count5Games)
            // Schedules PendingViewAction kind 20 after a wait of 300 and returns whatever
            // runDelayed returns.
            20 -> {
                runDelayed(300, PendingViewAction(target as RewardDialogView3, 20))
            }
            21 -> (target as ConfirmDialogView).findViewById<View>(R.id.yesContainer)
            22 -> (target as ClubLeagueView).findViewById<TextView>(R.id.progress)
            23 -> (target as ChallengeRewardView).findViewById<ImageView>(R.id.imgBg)
            24 -> (target as EmotePanel).findViewById<View>(R.id.yesContainer)
            25 -> (target as WishlistView).findViewById<View>(R.id.stars)
            26 -> (target as VoteView2).findViewById<View>(R.id.stars)
            27 -> (target as JalmenexSettingsView).findViewById<ImageView>(R.id.logo)
            else -> {
                with (target as BadgesFragment) {
                    // requireView throws IllegalStateException if the fragment has no view yet.
                    // The list keeps the order yellow, red, blue.
                    listOf(
                        R.id.iconYellow,
                        R.id.iconRed,
                        R.id.iconBlue
                    ).map {
                        requireView().findViewById<BadgesProgressView>(it)
                    }
                }
            }

        }
    }
}
