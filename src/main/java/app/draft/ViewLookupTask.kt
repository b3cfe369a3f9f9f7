/*
 * A second integer-keyed dispatcher over an untyped target, built like ViewLookupAltTaskInternals
 * but with its own kind-to-action table. Most branches cast target and return one child view by
 * id, while some return a list, or act and return Unit. Kind 28 is the largest. It reads the
 * packable code of a player card dialog's player and picks a menu path from it. It stores the
 * matching evolution challenge, draft cup, SBC group or objectives group in AppState or
 * AppServices, and then opens the first fragment on that path. Kinds with no branch of their own
 * fall to the BadgeDialog branch.
 */
package app.draft

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.players.playerFromMap
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.content.GaldeRex
import app.sbc.SbcChallenge2
import app.state.AppState
import app.ui2.CardAdapter
import app.ui2.ClubLeagueAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionAdapter
import app.ui2.LeagueTableAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.PlayerStatsAdapter
import app.ui2.PurchasableAdapter
import app.ui2.RankListAdapter
import app.ui2.SbcGroupAdapter
import app.ui2.SimSeriesAdapter
import app.ui3.ConfirmDialog
import app.ui3.DotdView
import app.ui3.MatchStatusBar
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.RewardView
import app.ui4.BadgeDialog
import app.ui4.PlayerCardDialog
import app.ui4.RewardsDialogView2
import app.ui5.setInvisible
import challenge.SbcChallenge
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player
import objectives.ObjectivesGroup

/**
 * Both target and kind are fixed at construction, so each call to invoke repeats the same work. A
 * wrong target type for a kind throws ClassCastException at the cast.
 */
class ViewLookupTaskInternals(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val mainActivity = target as MainActivity
            mainActivity.findViewById<FrameLayout>(R.id.popupView)
        }
        1 -> (target as ClubLeagueAdapter.ClubLeagueHolder).root.findViewById<TextView>(R.id.title)
        2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<TextView>(R.id.cupTitle)
        4 -> (target as EvolutionAdapter.EvoViewHolder).root.findViewById<CardSmall>(R.id.baseCard)
        5 -> (target as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<ImageView>(R.id.status)
        6 -> {
            val holder = target as SimSeriesAdapter.SimSeriesViewHolder
            // Returns the three selection TextViews as a list in the order selection1, selection2,
            // selection3.
            listOf(R.id.selection1, R.id.selection2, R.id.selection3).map { holder.itemView.findViewById<TextView>(it) }
        }
        7 -> (target as CardAdapter.CardViewHolder).rootView.findViewById<ImageView>(R.id.card_image)
        8 -> (target as PlayerStatsAdapter.PlayerStatsViewHolder).itemView.findViewById<ImageView>(R.id.statIcon)
        9 -> (target as ObjectivesAdapter.ObjectiveViewHolder).rootView.findViewById<ProgressRing>(R.id.ring)
        10 -> (target as View).findViewById<CardSmall>(R.id.baseCard)
        11 -> {
            // starCount is fetched as a plain View and returned only when it is a TextView. A view
            // of any other type, or a missing view, gives null.
            val child = (target as RankListAdapter.RankViewHolder).itemView.findViewById<View>(R.id.starCount)
            if (child is TextView) child else null
        }
        12 -> (target as SbcGroupAdapter.SbcGroupHolder).view.findViewById<TextView>(R.id.title)
        // Hides the view through setInvisible(true) and returns Unit.
        14 -> { (target as DotdView).setInvisible(true); Unit }
        15 -> (target as RankProgressView).findViewById<TextView>(R.id.stars)
        16 -> {
            val button = target as GaldeRexButton
            button.findViewById<TextView>(R.id.initialLabel)
        }
        17 -> {
            val inflater = target as GaldeRexMatchSubButton
            inflater.findViewById<TextView>(R.id.matchLabel)
        }
        19 -> {
            val screen = target as TeldeRixDuelScreen
            screen.findViewById<TextView>(R.id.pos_1v1)
        }
        20 -> {
            val root = target as TeldeRixSquadTopArea
            root.findViewById<TextView>(R.id.specialtiesTitle)
        }
        21 -> (target as RatingFilterView).findViewById<TextView>(R.id.eliteButton)
        22 -> (target as RewardView).findViewById<View>(R.id.iconBox)
        23 -> {
            val inflater = target as ZenneTecBingoConditionDisplay
            inflater.findViewById<ImageView>(R.id.messagesButton)
        }
        24 -> {
            val dialog = target as ConfirmDialog
            // clickedOk is set before hideDialog. When closureAfterHide is true, this branch does
            // not call closure itself.
            dialog.clickedOk = true
            dialog.hideDialog()
            if (!dialog.closureAfterHide) {
                dialog.closure()
            }
            Unit
        }
        25 -> {
            val root = target as SearchBar
            root.findViewById<ImageView>(R.id.closeButton)
        }
        26 -> {
            val card = target as TradingCard
            // Toggles the card's thumbs and returns Unit instead of a view.
            card.toggleThumbs()
            Unit
        }
        28 -> {
            val cardDialog = target as PlayerCardDialog
            // The packable code selects the menu path that leads to where this player is earned
            val id = cardDialog.player.packable
            // For -5, the evolution challenge whose last player has the same baseId as the
            // dialog's player becomes rewardModel. A new SbcChallenge is stored when none matches,
            // so this branch never stores null.
            if (id == -5) {
                AppState.recentIds = mutableListOf("EvosMenu", "EvosEliteMenu")
                AppState.rewardModel = AppServices.codesHelper.challenges().find { it.lastPlayer().baseId == cardDialog.player.baseId }
                    ?: SbcChallenge()
            } else if (id == -4) {
                AppState.recentIds = mutableListOf("DraftMenu", "DraftCupsMenu")
                // For -4, the reward player of each cup is taken from the first id of the first
                // reward's query, else from rewardPlayer, else as an empty Player. It is then
                // compared to the dialog's player by id. If no cup matches, a new GaldeRex is
                // stored.
                AppServices.galdeRex = AppServices.draftHelper.cups().find { cup ->
                    val player = Player.findById(cup.rewards.firstOrNull()?.rewardQuery?.ids?.firstOrNull())
                        ?: cup.rewardPlayer.playerFromMap()
                        ?: Player()
                    player.id == cardDialog.player.id
                } ?: GaldeRex()
            } else if (id == -2) {
                AppState.recentIds = mutableListOf("SBCMenu", "SBCGroups")
                // For -2, the SBC group whose resolved player has the same id becomes
                // pageController, and its category becomes pageState. A new SbcChallenge2 is used
                // when none matches.
                val sbcGroup = (AppServices.sbcHelper.groups().find { it.resolvePlayer().id == cardDialog.player.id }
                    ?: SbcChallenge2())
                AppState.pageController = sbcGroup
                AppState.pageState = sbcGroup.category
            } else if (id == -1) {
                AppState.recentIds = mutableListOf("ObjectivesGroups")
                // For -1, the objectives group whose representative player has the same id is
                // stored, or an empty ObjectivesGroup when none matches.
                AppState.currentObjectivesGroup = AppServices.lazyAdsCache.objectives().find { it.representativePlayer.id == cardDialog.player.id }
                    ?: ObjectivesGroup()
            }
            // Other packable codes leave recentIds as it was, so this block runs for them only if
            // recentIds already holds entries.
            if (AppState.recentIds.isNotEmpty()) {
                AppState.pendingNavigation = true
                // The touch shield is shown and the card details are filled before the fragment
                // change starts.
                ClickerGuard.showTouchShield()
                PlayerCardDialog.fillCardDetails(cardDialog)
                // Only the first id is removed and shown with fragment code 6, and the rest stay
                // queued in recentIds. For -4, DraftMenu is shown and recentIds is left as
                // [DraftCupsMenu].
                val first = AppState.recentIds.removeAt(0)
                FragmentNavigator.showFragment(6, first)
            }
            Unit
        }
        else -> (target as BadgeDialog).findViewById<TextView>(R.id.title)
    }
}
