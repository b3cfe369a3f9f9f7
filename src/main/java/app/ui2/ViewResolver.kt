/*
 * Runs a numbered task against an object held as self. invoke() picks a case by viewIdIndex and
 * casts self to the type that case expects. It then either finds and returns a child view (or a
 * list of views), or runs an action and returns Unit. Lookup cases suit lazy initializers, as
 * LeagueTableAdapter's points label uses case 0, so the view is found once and cached. Pairing an
 * index with a self of another type throws ClassCastException.
 */
package app.ui2

import com.jaldavan.madfut.R
import app.backup2.SocialLinkOpener
import app.draft.AppServices
import app.market.DualOverlayHost
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui3.ConfirmDialog
import app.ui3.EvoCardView
import app.ui3.RankProgressView
import app.ui3.RewardQueryView
import app.ui3.MatchStatusBar
import app.ui3.RatingFilterView
import app.ui4.BonusDialogView
import app.ui4.ChooseDirectionView
import app.ui4.DailyLoginView
import app.ui4.GiftCodeDialog
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.scaleFade
import app.ui5.setInteractive
import app.ui5.setMaskSafe
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * Both arguments are fixed at construction, so each instance always runs the same case on the same
 * object.
 */
class ViewResolver(val self: Any, val viewIdIndex: Int) : Function0<Any?> {

    /**
     * The result depends on the case: a possibly null View, a List of views for cases 6 and 23, or
     * Unit for action cases. Callers must cast to whatever their index yields.
     */
    override fun invoke(): Any? {
        when (this.viewIdIndex) {
            // Case 0 serves LeagueTableAdapter.LeagueCellHolder; like the other lookups, it
            // returns null when the id is absent.
            0 -> return (this.self as LeagueTableAdapter.LeagueCellHolder).view.findViewById<View>(
                R.id.pointsLabel
            ) as TextView?
            1 -> {
                // The evolution is stored in AppState first because the loops below read
                // AppState.rewardModel, not the local value. Every row needs at least four
                // comma-separated integers, or split()[3] or parseInt throws.
                val evolution = (this.self as EvolutionsAdapter.EvolutionViewHolder).evolution
                AppState.rewardModel = evolution
                // Each upgrade is a comma-separated row; sum every column separately
                var totalForIidx = 0
                for (value in evolution.standardUpgrades) {
                    totalForIidx += Integer.parseInt(
                        value.split(",")[0]
                    )
                }
                var totalForIidx1 = 0
                for (value in AppState.rewardModel.standardUpgrades) {
                    totalForIidx1 += Integer.parseInt(
                        value.split(",")[1]
                    )
                }
                var totalForIidx2 = 0
                for (value in AppState.rewardModel.standardUpgrades) {
                    totalForIidx2 += Integer.parseInt(
                        value.split(",")[2]
                    )
                }
                var totalForIidx4 = 0
                for (value in AppState.rewardModel.standardUpgrades) {
                    totalForIidx4 += Integer.parseInt(
                        value.split(",")[3]
                    )
                }
                // Rows "1,2,3,4" and "5,6,7,8" give [6, 8, 10, 12]; an empty list gives four
                // zeros, and columns past the fourth are ignored. These sums are stored before the
                // Evos fragment is shown.
                AppState.allowedIds =
                    listOf(totalForIidx, totalForIidx1, totalForIidx2, totalForIidx4)
                FragmentNavigator.showFragment(6, "Evos")
                return Unit
            }
            2 -> return (this.self as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<View>(
                2131298247
            ) as TextView?
            3 -> return (this.self as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<View>(
                2131297890
            ) as TextView?
            4 -> {
                (this.self as CardAdapter.CardViewHolder).reset()
                return Unit
            }
            5 -> return (this.self as MarketAdapter.MarketViewHolder).itemView.findViewById<View>(
                R.id.name
            ) as TextView?
            6 -> return run {
                val holder = self as ObjectivesAdapter.ObjectiveViewHolder
                (1..6).map { item: Int ->
                    val viewId: Int = ResourceUtils.getViewId("draftConditionsBubble${item}")
                    holder.itemView.findViewById<View>(viewId) as ImageView?
                }
            }
            7 -> return (this.self as RewardAdapter.RewardViewHolder).itemView.findViewById<View>(
                2131296399
            ) as TextView?
            8 -> return (this.self as RankListAdapter.RankViewHolder).itemView.findViewById<View>(
                R.id.pointsLabel
            ) as TextView?
            9 -> return (this.self as SbcGroupAdapter.SbcGroupHolder).itemView.findViewById<View>(
                2131298472
            ) as ImageView?
            10 -> {
                (this.self as PurchasableAdapter).headerCount = 0
                // Once headerCount is zeroed, the store's saved adapter is refreshed and the
                // opening holder is deselected; each ?. skips its step when the object is absent.
                AppServices.storeFragment?.savedAdapter?.notifyDataSetChanged()
                PurchasableAdapter.openingHolder?.setSelectedState(false)
                // The reward flag, and the launch count at which the reward came, are stored
                // before AppState and analytics are updated and before the link is opened.
                PreferenceStore.putDefault(true, StorageKey.didReceiveInstagramCoins)
                PreferenceStore.putDefault(
                    PreferenceStore.getInt(StorageKey.launchTimes, null, 6),
                    StorageKey.launchTimesWhenReceivedInstagramCoins
                )
                AppState.instagramCoinsReceived = true
                FragmentNavigator.logEvent("instagram_coins")
                AppServices.getUrlHelper()
                SocialLinkOpener.open(SocialLinkOpener.LinkType.instagram)
                return Unit
            }
            11 -> {
                val holder = this.self as TokenAdapter.TokenViewHolder
                AppState.mode = GameMode.market
                holder.overlayImage?.setInteractive(false)
                // Throws if the holder has no token; the mode and the token are both set before
                // MyCards is shown.
                AppState.currentMarketToken = holder.token!!
                FragmentNavigator.showFragment(4, "MyCards")
                return Unit
            }
            12 -> {
                val big = this.self as CardBig
                // Picks the mask key. When isLtm() is true it is ltm_<baseId>, so baseId 123 gives
                // ltm_123. Otherwise shouldShowPotentialEvoUpgrade gives evo, and failing both it
                // is the player's color.
                val color: String = if (big.player.isLtm()) {
                    "ltm_${big.player.baseId}"
                } else if (big.shouldShowPotentialEvoUpgrade) {
                    "evo"
                } else {
                    big.player.color
                }
                big.shimmerFrame?.apply {
                    val resources = AppServices.getMainActivity().resources
                    // Looks up <key>_big by density first, then in the image cache, and falls back
                    // to default_big; nothing happens when shimmerFrame is null.
                    val bitmap = ResourceUtils.loadDensityBitmap("${color}_big")
                        ?: AppServices.getImageCache().loadBitmap("${color}_big")
                        ?: ResourceUtils.loadDensityBitmap("default_big")
                    this.setMaskSafe(BitmapDrawable(resources, bitmap))
                }
                return Unit
            }
            13 -> return (this.self as ChoosePlayerCell).findViewById<View>(2131296546) as ImageView?
            14 -> return (this.self as RankProgressView).findViewById<View>(
                2131297344
            ) as TextView?
            15 -> {
                (this.self as GaldeRexButton).setInteractive(false)
                return Unit
            }
            16 -> return (this.self as GaldeRexKnockoutScreen).findViewById<View>(
                2131297283
            ) as ImageView?
            17 -> {
                app.ui3.scaleFade((this.self as MatchStatusBar).timer45sec, 0.4f, 300, 1200, null, 16)
                return Unit
            }
            18 -> return (this.self as TeldeRixSquadTopArea).findViewById<View>(
                2131296402
            ) as ImageView?
            19 -> return (this.self as RatingFilterView).findViewById<View>(
                2131298337
            ) as TextView?
            20 -> return (this.self as EvoCardView).findViewById<View>(
                2131298811
            ) as TextView?
            21 -> return (this.self as ZenneTecBingoConditionDisplay).findViewById<View>(
                2131298628
            )
            22 -> {
                val confirmDialog = this.self as ConfirmDialog
                // The closure runs only when the dialog was confirmed and is set to run after
                // hiding; every other combination returns Unit without calling it.
                if (confirmDialog.clickedOk && confirmDialog.closureAfterHide) {
                    confirmDialog.closure.invoke()
                }
                return Unit
            }
            23 -> return run {
                val rewardQueryView = this.self as RewardQueryView
                // Builds circle1, circle2 and circle3, then maps them, in that order, to three
                // possibly null ConstraintLayouts.
                val iArray = Array(3) { i: Int -> ("circle" + (i + 1)) }
                iArray.map { name: String ->
                    val viewId: Int = ResourceUtils.getViewId(name)
                    rewardQueryView.findViewById<View>(viewId) as ConstraintLayout?
                }
            }
            24 -> return (this.self as LevelBarView).findViewById<View>(
                2131297874
            ) as TextView?
            25 -> {
                (this.self as DualOverlayHost).stopTimers()
                return Unit
            }
            26 -> return (this.self as BonusDialogView).findViewById<View>(
                2131298515
            ) as TextView?
            27 -> return (this.self as GiftCodeDialog).findViewById<View>(
                2131296358
            ) as TextView?
            28 -> return (this.self as DailyLoginView).findViewById<View>(
                2131297070
            ) as ImageView?
        }
        // Reached for any index outside 0 to 28, negatives included, because every matched case
        // returns before this point.
        return (this.self as ChooseDirectionView).findViewById<View>(
            2131299138
        ) as ImageView?
    }
}
