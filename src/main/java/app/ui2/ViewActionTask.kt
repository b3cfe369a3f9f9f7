/*
 * Runs one of many actions tied to list holders and custom views, chosen by a fixed index. Most
 * indexes cast target and return a child view found by id. The others act instead: filtering
 * players by a nation and navigating, handling a token tap, switching a match bar off AI mode,
 * removing a view, or detaching an overlay layout. The token tap keeps its selection in
 * TokenAdapter's shared fields, so what a tap does depends on earlier taps. Action branches return
 * Unit.
 */
package app.ui2

import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.market.OverlayHost
import app.state.AppState
import app.state.PlayerSortField
import app.state.RewardTrigger
import app.ui3.EvoCardView
import app.ui3.MatchStatusBar
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.RewardBadgeView
import app.ui3.RewardQueryView
import app.ui4.BonusDialogView
import app.ui4.RewardsDialogView2
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.removeFromParent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.RewardCover

/**
 * The index must match the target's type or the cast throws. Indexes 1, 10 and 24, and anything
 * unlisted, fall through to the BonusDialogView branch.
 */
class ViewActionTaskInternals(
    val target: Any?,
    val index: Int
) : Function0<Any?> {
    /**
     * Builds the overlay-detach action at index 27. The host is cast to AnimatedFragment, so it
     * must be one.
     */
    constructor(view: OverlayHost) : this(view as AnimatedFragment, 27)

    override fun invoke(): Any? {
        // Only the token branch uses this. It stays null unless the card view's direct parent is a
        // RecyclerView.
        var recyclerView: RecyclerView? = null
        val i = this.index
        val obj = this.target
        when (i) {
            0 -> return (obj as ChemistryAdapter.ChemViewHolder).rootView.findViewById(2131296855) as ImageView
            2 -> return (obj as EvolutionsAdapter.EvolutionViewHolder).itemView.findViewById(2131297963) as ImageView
            3 -> {
                val vh = obj as MyClubSeriesAdapter.MyClubSeriesViewHolder
                // The three labels come back in the order of the ids listed.
                return listOf(2131298468, 2131298469, 2131298470).map { id ->
                    val textView = vh.itemView.findViewById(id) as TextView
                    textView
                }
            }

            4 -> return (obj as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById(2131297887) as CardSmall
            5 -> {
                val holder = obj as NationAdapter.NationHolder
                // The player filter is applied before navigating, so it is already in place when
                // navigation starts.
                AppServices.playerFilter().applyFilter(
                    holder.nationId,
                    PlayerSortField.nation
                )
                FragmentNavigator.navigateAnimated(7, null)
                return Unit
            }

            6 -> return (obj as MarketAdapter.MarketViewHolder).itemView.findViewById(2131296413) as ImageView
            7 -> return (obj as ObjectivesAdapter.ObjectiveViewHolder).RootView.findViewById(2131298444) as ImageView
            8 -> return (obj as RewardAdapter.RewardViewHolder).itemView.findViewById(2131296929) as View
            9 -> return (obj as RankListAdapter.RankViewHolder).root.findViewById(2131298017) as TextView
            // Uses the same id as index 6 but reads it from a PurchasableHolder's rootView.
            11 -> return (obj as PurchasableAdapter.PurchasableHolder).rootView.findViewById(2131296413) as ImageView
            12 -> {
                val vh = obj as TokenAdapter.TokenViewHolder
                // Null means no token is selected yet, so this tap selects one. A later tap either
                // acts on the selected token or, on any other token, reveals the selected one.
                if (TokenAdapter.selectedPosition == null) {
                    // First tap: select this token and dim everything else
                    TokenAdapter.selectedPosition = vh.boundPosition
                    TokenAdapter.activeHolder = vh
                    val marketImg = vh.tokenCover as ImageView?
                    if (marketImg != null) {
                        marketImg.fadeTo(
                            200,
                            fadeIn = false
                        )
                    }
                    // Only the overlay fade has an end callback, a CurrentCardFinder for this
                    // holder with index 10.
                    val overlay = vh.overlayImage
                    if (overlay != null) {
                        overlay.fadeTo(
                            200,
                            fadeIn = false,
                            onEnd = CurrentCardFinder(vh, 10)
                        )
                    }
                    val market = AppServices.marketScreen
                    if (market != null) {
                        val topImage = market.getImageView()
                        if (topImage != null) {
                            // The market screen image and every other visible list child are
                            // dimmed to alpha 0.3 over the same 200 duration.
                            fadeAlpha(topImage, 200, ending = 0.3f)
                        }
                    }
                    val parent = vh.cardView.parent
                    if (parent is RecyclerView) {
                        recyclerView = parent
                    }
                    if (recyclerView != null) {
                        // Children are matched to positions by their int tag, so the child whose
                        // tag equals boundPosition stays undimmed. Only children currently
                        // attached to the RecyclerView are touched.
                        val others = recyclerView.children.asIterable().filter { child ->
                            child.getIntTag() != vh.boundPosition
                        }
                        for (item in others) {
                            fadeAlpha(item, 200, ending = 0.3f)
                        }
                    }
                } else if (TokenAdapter.selectedPosition == vh.boundPosition) {
                    // Second tap on the selected token: play the video if one is needed, else reveal
                    if (AppServices.tokenStore().tokens.get(vh.boundPosition).rewarded) {
                        // Rewarded tokens need a loaded video. If none is loaded, a wait message
                        // is shown and the selection stays as it is.
                        if (AppServices.adManager().isRewardedLoaded()) {
                            val token = AppServices.tokenStore().tokens.get(vh.boundPosition)
                            AppState.currentMarketToken = token
                            AppServices.adManager().showRewardedAd(RewardTrigger.marketToken)
                        } else {
                            AppServices.getLoginDialog().show(string = "Video is not ready, please wait.")
                        }
                    } else {
                        TokenAdapter.activeHolder?.revealCard(true)
                    }
                } else {
                    // A tap on a different token reveals the card of the already selected holder,
                    // not the tapped one.
                    TokenAdapter.activeHolder?.revealCard(true)
                }
                return Unit
            }

            13 -> {
                val view = obj as ChoosePlayerCell
                return view.findViewById(2131297969) as ImageView
            }

            14 -> return (obj as RankProgressView).findViewById(2131297342) as TextView
            15 -> {
                val buttonView = obj as GaldeRexButton
                return buttonView.findViewById(2131298780) as TextView
            }

            16 -> {
                val screenView = obj as GaldeRexKnockoutScreen
                return screenView.findViewById(2131297286) as ImageView
            }

            17 -> {
                val barView = obj as MatchStatusBar
                // AI mode is turned off before update, so the controller runs with the new mode.
                barView.setRightAiMode(false)
                AppServices.matchController().update()
                return Unit
            }

            18 -> {
                val screen = obj as FatalPickScreen
                return screen.findViewById(2131296408) as View
            }

            19 -> {
                val overlayView = obj as ImageView
                val viewExtension = overlayView
                // The target itself is taken out of its parent, and only Unit is returned.
                viewExtension.removeFromParent()
                return Unit
            }

            20 -> {
                val areaView = obj as TeldeRixSquadTopArea
                return areaView.findViewById(2131298608) as TextView
            }

            // Returned as a plain View, with no narrower cast.
            21 -> return (obj as RatingFilterView).findViewById<View>(2131298336)
            22 -> {
                val buttonView = obj as LeagueButton
                return buttonView.findViewById(2131298237) as TextView
            }

            23 -> return (obj as EvoCardView).findViewById(2131298929) as TextView
            25 -> return (obj as RewardQueryView).findViewById(2131298399) as TextView
            26 -> return (obj as LevelBarView).findViewById(2131297825) as TextView
            27 -> {
                // Detach the overlay layout and drop the references it holds
                val currentFragment = obj as AnimatedFragment
                val fragmentLayout = (currentFragment as OverlayHost).layout
                if (fragmentLayout != null) {
                    fragmentLayout.removeFromParent()
                }
                // The layout is read again after detaching. If it is still returned, its mask and
                // mask drawable are cleared so they aren't kept reachable through it.
                val fragmentLayoutNext = (currentFragment as OverlayHost).layout
                if (fragmentLayoutNext != null) {
                    fragmentLayoutNext.primaryMask = null
                    fragmentLayoutNext.secondaryMask = null
                }
                return Unit
            }

            else -> return (obj as BonusDialogView).findViewById(2131298516) as RewardCover
        }
    }
}
