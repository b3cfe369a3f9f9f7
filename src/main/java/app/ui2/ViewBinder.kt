/*
 * Holds a target and an integer kind and, when invoked, looks up child views of the target or
 * performs a small action. Kinds 1, 8 and 9 return lists of views whose ids are resolved from
 * generated names. Most other listed kinds return a single view, while kinds 5, 11 and 25 change
 * state and return Unit. Every kind without its own branch, such as 21, 27 or anything above 28,
 * copies the current gift code to the clipboard.
 */
package app.ui2

import com.jaldavan.madfut.R
import app.ui4.ViewAction
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.auth.ViewTaskHelper
import app.core.players.PlayerUtilsKt
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.HoldTouchListener
import app.state.AppState
import app.timing.TimeUtils
import app.ui3.MatchStatusBar
import app.ui3.PackCardLayout
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui4.BadgeDialog
import app.ui4.PlayerCardDialog
import app.ui4.RewardsDialogView2
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.MainMenuMessageBar
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.SBCBadge

// Shared callback: kind selects the view lookup or action to run on target.
class ViewBinder(
    val target: Any,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val b = target
        return when (kind) {
            0 -> (b as CupMenuAdapter.CupViewHolder).rootView.findViewById<TextView>(R.id.name)
            1 -> (b as LeagueTableAdapter.LeagueCellHolder).let {
                // Ids are resolved by name at call time, giving the three images in the order
                // rewardImage1 to rewardImage3.
                listOf("rewardImage1", "rewardImage2", "rewardImage3")
                    .map { n -> it.itemView.findViewById<ImageView>(ResourceUtils.getViewId(n)) }
            }
            2 -> (b as EvolutionsAdapter.EvolutionViewHolder).itemView.findViewById<TextView>(2131298241)
            3 -> (b as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<ImageView>(R.id.timerIcon)
            4 -> (b as SimSeriesAdapter.SimSeriesViewHolder).itemView.findViewById<ImageView>(2131296928)
            5 -> {
                val cardHolder = b as CardAdapter.CardViewHolder
                // When toolbarFragment is null the assignment is skipped and Unit is still
                // returned.
                AppServices.toolbarFragment?.pendingCardHolder = cardHolder
                Unit
            }
            6 -> (b as MarketAdapter.MarketViewHolder).itemView.findViewById<TextView>(2131298271)
            7 -> (b as ObjectivesAdapter.ObjectiveViewHolder).RootView.findViewById<TextView>(R.id.typeLabelDelegate)
            8 -> (b as RewardAdapter.RewardViewHolder).let {
                (1..6).map { n -> it.itemView.findViewById<ImageView>(ResourceUtils.getViewId("conditionsIcon$n")) }
            }
            9 -> (b as RankListAdapter.RankViewHolder).let {
                listOf("rewardAmount1", "rewardAmount2", "rewardAmount3")
                    .map { n -> it.root.findViewById<TextView>(ResourceUtils.getViewId(n)) }
            }
            10 -> (b as SbcGroupAdapter.SbcGroupHolder).view.findViewById<ImageView>(R.id.completedOverlay)
            11 -> {
                val holder = b as PurchasableAdapter.PurchasableHolder
                val stepper = holder.quantitySelector
                // minus button
                if (stepper.value > 1) {
                    if (!AppState.isMuted) {
                        ViewTaskHelper.performHaptic(8)
                    }
                }
                // The value never goes below 1: from 3 it becomes 2, and from 1 it stays 1.
                stepper.value = (stepper.value - 1).coerceAtLeast(1)
                val openLabel = holder.openLabel.value as TextView
                openLabel.text = "Open ${stepper.value}"
                // In saved mode only the open label changes. Otherwise the price is the quantity
                // times purchasable.state, so 2 × 1500 shows as 3,000.
                if (!holder.adapter.savedMode) {
                    val priceLabel = holder.priceLabel.value as TextView
                    priceLabel.text = AppUtils.formatWithCommas(stepper.value * holder.purchasable.state)
                }
                Unit
            }
            12 -> (b as PackCardLayout).findViewById<ImageView>(R.id.rewardAmount)
            13 -> (b as RankProgressView).findViewById<ProgressBar>(2131299118)
            14 -> (b as GaldeRexButton).findViewById<TextView>(2131298976)
            15 -> (b as GaldeRexKnockoutScreen).findViewById<TextView>(2131297289)
            16 -> (b as MatchStatusBar).findViewById<ImageView>(R.id.fakeBackButton)
            17 -> (b as TeldeRixDuelScreen).findViewById<ImageView>(2131296578)
            18 -> (b as TeldeRixSquadTopArea).findViewById<ProgressBar>(2131298295)
            19 -> (b as RatingFilterView).findViewById<View>(2131297213)
            20 -> (b as MainMenuMessageBar).findViewById<ImageView>(2131297943)
            22 -> (b as ZenneTecBingoConditionDisplay).findViewById<ImageView>(2131296831)
            23 -> (b as SBCBadge).findViewById<ImageView>(2131297932)
            24 -> (b as LevelBarView).findViewById<ImageView>(2131296770)
            25 -> {
                val listener = b as HoldTouchListener
                // onTap runs only when elapsedSeconds since pressStart reaches 0.4. A shorter hold
                // does nothing.
                if (TimeUtils.elapsedSeconds(listener.pressStart) >= 0.4f) {
                    listener.onTap()
                }
                Unit
            }
            26 -> (b as RewardsDialogView2).findViewById<TextView>(R.id.cardsLabel)
            28 -> (b as BadgeDialog).findViewById<View>(R.id.background)
            else -> {
                // Puts the current gift code on the main activity's clipboard as plain text
                // labelled "label". This replaces the previous primary clip.
                val cm = AppServices.getMainActivity()
                    .getSystemService("clipboard") as ClipboardManager
                cm.setPrimaryClip(
                    ClipData.newPlainText("label", AppServices.giftCodeManager().current.code)
                )
                Unit
            }
        }
    }
}
