/*
 * Maps an owner and an ordinal to a zero-argument function, in the same way as ActionFunction. The
 * owner is typed Any here, so branches can also target non-fragment objects such as a
 * MaskableFrameLayout. Most branches cast the owner and return a view from its root view, or null
 * if it is absent. Others run an action and return Unit: refreshing a puzzle screen, starting a
 * draft, claiming a rewarded bonus, hiding a mask, removing the blinking card from a squad, or
 * cancelling a trade. Ordinals 2, 27, negatives and anything above 28 fall to the
 * TradingMenuFragment lookup.
 */
package app.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupConfirmFragment
import app.callbacks.SbcFragment
import app.cards.RewardUtils
import app.cards2.DraftPuzzlesFragment
import app.challenge.Challenge
import app.codes.SbcCondition
import app.core.puzzles.PuzzlesFragment
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft2.DraftMenuFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.market.FragmentNavigator
import app.market.ObfuscatedInt
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.state.ChallengeMode
import app.state.RewardTrigger
import app.state.StorageKey
import app.trading.TradingFragment
import app.trading.TradingMenuFragment
import app.backup2.AdManager
import app.backup2.CoinValues
import app.squad.DatabaseHelper
import app.ui3.MessageBanner
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.getViewId
import app.ui5.overshootScale
import app.ui5.removeMenuProvider
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.AlertDialogView
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.MaskableFrameLayout

// Lazily looks up views and runs screen actions for the owner, chosen by ordinal.
class ViewLookupFunctionInternals(
    @JvmField val owner: Any,
    @JvmField val ordinal: Int,
) : Function0<Any?> {

    /**
     * Returns a nullable view, a list of nullable layouts, or Unit, depending on the ordinal; a
     * wrong owner type throws ClassCastException.
     */
    override fun invoke(): Any? {
        return when (ordinal) {
            0 -> {
                val arg = (this.owner as ListScreen).requireRootView().findViewById<RecyclerView?>(2131298049)
                arg
            }
            1 -> {
                val arg = this.owner as PuzzleScreen
                // Case 1 just triggers the screen's refresh and returns Unit.
                arg.refresh()
                Unit
            }
            3 -> {
                val arg = (this.owner as DraftMenuFragment).rootView.findViewById<TextView?>(2131298377)
                arg
            }
            4 -> {
                // Goes through rootViewOrThrow(), so a missing root view fails here instead of
                // returning null.
                val arg = (this.owner as DraftSummaryFragment).rootViewOrThrow().findViewById<TextView?>(2131297788)
                arg
            }
            5 -> {
                val arg = (this.owner as LeagueTableFragment).rootView.findViewById<View?>(2131296392)
                arg
            }
            6 -> {
                val arg = (this.owner as SimulationFragment).rootView.findViewById<View?>(2131299124)
                arg
            }
            7 -> {
                val arg = (this.owner as GaldeRexFragment).rootView.findViewById<ImageView?>(2131297747)
                arg
            }
            8 -> {
                val arg = (this.owner as ZalbeDorFragment).rootView.findViewById<FrameLayout?>(2131297842)
                arg
            }
            9 -> {
                val arg = (this.owner as ZalbeDorMenuFragment).rootView.findViewById<ImageView?>(2131298217)
                arg
            }
            10 -> {
                val arg = this.owner as DraftPuzzlesFragment
                // Starts a new draft by handing the fragment to the companion function rather than
                // calling an instance method.
                DraftPuzzlesFragment.startNewDraft(arg)
                Unit
            }
            11 -> {
                val arg = (this.owner as EvolutionsFragment).rootView.findViewById<CardSmall?>(2131296704)
                arg
            }
            12 -> {
                val arg = (this.owner as FatalDraftFragment).rootView.findViewById<View?>(2131296895)
                arg
            }
            13 -> {
                val arg = (this.owner as FatalMatchFragment).rootView.findViewById<View?>(2131298134)
                arg
            }
            14 -> {
                val arg = (this.owner as FatalMenuFragment).rootView.findViewById<TextView?>(2131298005)
                arg
            }
            15 -> {
                val arg = (this.owner as FatalMyClubSquadFragment).rootView.findViewById<View?>(2131296703)
                arg
            }
            16 -> {
                val arg = (this.owner as MelreNexFragment).rootView.findViewById<View?>(2131296893)
                arg
            }
            17 -> {
                val arg = this.owner as BannerHolder
                // Logged-out users only get a 2000 ms banner built from the ad-load error message,
                // and no reward is granted. Logged-in users have the rewarded button hidden and
                // its pulse cleared before the reward is triggered, so the button cannot be tapped
                // again meanwhile.
                val loggedIn = AppServices.getInstance().isLoggedIn()
                if (!loggedIn) {
                    val loginDialogService = AppServices.loginDialog
                    AppServices.getInstance()
                    MessageBanner.show(loginDialogService, AdManager.getAdLoadErrorMessage(), 2000L, 2)
                } else {
                    arg.rewardedButton.setInvisible(true)
                    clearPulse(arg.rewardedButton)
                    AppServices.getInstance().triggerReward(RewardTrigger.ltmMenuFreePoints)
                }
                Unit
            }
            18 -> {
                val arg = this.owner as PlayerPickFragment
                // Resolves "cell1" to "cell5" by name and returns five nullable layouts in that
                // order.
                val cellNames = Array(5) { "cell" + (it + 1) }
                val map = cellNames.map { arg.rootView.findViewById<ConstraintLayout?>(getViewId(it)) }
                map
            }
            19 -> {
                val arg = (this.owner as TeldeRixLtmMenuFragment).rootView.findViewById<TextView?>(2131298223)
                arg
            }
            20 -> {
                val arg = (this.owner as TeldeRixSquadFragment).rootView.findViewById<View?>(2131297061)
                arg
            }
            21 -> {
                val arg = this.owner as MaskableFrameLayout
                // Here the owner is the view itself, and it is hidden rather than searched.
                arg.setInvisible(true)
                Unit
            }
            22 -> {
                val arg = (this.owner as ZenneTecMenuFragment).rootView.findViewById<View?>(2131298344)
                arg
            }
            23 -> {
                val arg = this.owner as ZenneTecSquadFragment
                // The player id is read from the blinking card before resetCard runs, so the
                // removal uses the card that was showing. The switch helper is cleared afterwards,
                // and chemistry is recomputed from the squad's current cards, links area and
                // formation.
                arg.selectedIds.remove(AppState.blinkingCard.player.id)
                AppState.blinkingCard.resetCard()
                AppServices.switchCardsHelper.reset()
                AppServices.chemistry.updateChemistry(arg.cards, arg.linksArea, arg.formation, null)
                // With the card removed, the delete and card-info buttons are hidden, and the
                // squad timer is then updated with false.
                arg.deleteButton.setInvisible(true)
                arg.cardInfoButton.setInvisible(true)
                AppServices.duosSquadTimer.updateSquad(false)
                Unit
            }
            24 -> {
                val arg = (this.owner as PuzzlesFragment).requireRootView().findViewById<View?>(2131296840)
                arg
            }
            25 -> {
                val arg = (this.owner as PuzzlesMenuFragment).rootView.findViewById<TextView?>(2131298326)
                arg
            }
            26 -> {
                val arg = (this.owner as SquadBuilderFragment).rootView.findViewById<ImageView?>(2131296442)
                arg
            }
            28 -> {
                val arg = this.owner as TradingFragment
                // The cancel button is scaled and the confirm middle layer is hidden on every
                // call. The market helper is cleared only when the trade was already confirmed.
                overshootScale(arg.cancelButton, 0.5f, 200, null, 0.0f, LazyViewProvider(arg, 28), 124)
                arg.confirmButtonMiddleLayer.setInvisible(true)
                if (arg.confirmed) {
                    AppServices.marketHelper.clear()
                }
                Unit
            }
            else -> {
                // Default branch for every unlisted ordinal; it expects the owner to be a
                // TradingMenuFragment.
                val arg = this.owner as TradingMenuFragment
                arg.rootView.findViewById<TextView?>(2131299015)
            }
        }
    }
}
