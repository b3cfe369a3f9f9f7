/*
 * Builds one value on demand for a screen object, with an integer case index fixed at construction
 * picking the branch. Most branches cast the target to one specific fragment or holder type and
 * return a child view found by resource id. Other branches run a UI action for its side effects
 * and return Unit, one returns a list of five views, and one returns a new gesture detector. The
 * class implements the plain function type, so an instance can be passed anywhere a () -> Any?
 * producer is expected. The cast in each branch requires that the target has the type that branch
 * expects.
 */
package app.fragments

import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup.BackupFragment
import app.callbacks.SbcFragment
import app.cards2.DraftPuzzlesFragment
import app.core.players.cardPositionsToPlayers
import app.core.puzzles.PuzzlesFragment
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.core.squadbuilder.SquadsFragment
import app.data.shuffledCopy
import app.draft.AppServices
import app.draft.ScreenActions
import app.draft2.DraftMenuFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.ui4.ViewLookupLambda
import app.draft3.GaldeRexSquadsFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosStandardMenuFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.PlayerPickFragment
import H2.FormationLayout
import app.market.ClickerGuard
import app.market.DualOverlayHost
import app.market.FragmentNavigator
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.NationUsernameFragment
import app.state.StorageKey
import app.ui.filters.PositionsFilterFragment
import app.ui3.ConfirmDialog
import app.ui3.TutorialHintView
import app.ui4.SwitchedViewFunction
import app.ui5.PreferenceStore as AppPreferences
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeInLoadingDefault
import app.ui5.fadeTo
import app.ui5.isHidden
import app.ui5.rotate
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.RoundedView

/**
 * Lazy initializer shared by several screens; [caseIndex] selects which value is built for [target].
 */
internal class LazyValueProviderInternals(
    private val target: Any,
    private val caseIndex: Int,
) : () -> Any? {
        /**
         * Each call repeats the lookup or the action, since nothing is cached here. Any one-time
         * behaviour therefore depends on the caller invoking it once, or on the state checks
         * inside a branch.
         */
        override fun invoke(): Any? {
            val t = target
            // Indices 0, 1, 2, 5, 9 and 22 have no branch. Like any other unlisted value, they
            // reach the else branch, which casts the target to SbcFragment, so a target of another
            // type throws ClassCastException there.
            return when (caseIndex) {
        3 -> (t as BackupFragment).rootView.findViewById<TextView>(R.id.launchMigrateButton)
        4 -> (t as DraftMenuFragment).requireView().findViewById<View>(R.id.ltmBadge)
        // Returns these five views as one list in the order shown, so callers reading it by index
        // depend on that order.
        6 -> { val t1 = t as LeagueTableFragment
             listOf<View>(t1.goalsListView, t1.assistsListView, t1.leaderboardHeader, t1.leaderboardFooter, t1.goalsLeaderboardView) }
        7 -> (t as SimulationFragment).rootView.findViewById<View>(R.id.simulationContainer)
        8 -> { val t1 = t as GaldeRexSquadsFragment
             ClickerGuard.hideBlackScreen()
             DualOverlayHost.DualOverlayHostUtil.restartTimers(t1)
             AppServices.getFormationLayout().prepareFormation(t1.cardPositions, t1.leftFormation, t1.linksAreaLeft)
             t1.pager.alpha = 1.0f
             // When invites are enabled but the helper is not online, the play button is passed to
             // fadeTo with 300 and 0.0f. In every other case, ScreenActions(12) is posted through
             // FragmentNavigator with a delay of 400.
             if (AppServices.getOnlineInvitesHelper().invitesEnabled.isActive() && !AppServices.getOnlineInvitesHelper().isOnline) {
                 fadeTo(t1.playButton, 300, null, null, 0.0f, true, false, null)
             } else { FragmentNavigator.postDelayed(400, ScreenActions(12)) }
             Unit }
        10 -> (t as ZalbeDorMenuFragment).rootView.findViewById<ImageView>(R.id.queueDropdown)
        11 -> (t as DraftPuzzlesFragment).rootView.findViewById<RoundedView>(R.id.puzzleInfoView)
        12 -> (t as EvolutionsFragment).rootView.findViewById<TextView>(R.id.claimRewardsButton)
        13 -> (t as EvosStandardMenuFragment).rootView.findViewById<ProgressBar>(R.id.progressBar1)
        14 -> (t as FatalDraftFragment).requireView().findViewById<ImageView>(R.id.fatalDraftClubCardLogo)
        15 -> { val t1 = t as FatalMatchFragment
             // A stored count below 3 (0, 1 or 2) first shows a confirmation dialog whose action
             // is SwitchedViewFunction(t1, 17), while 3 or more calls jumpToResult at once. The
             // count is only read here, never changed.
             val fatalJumpToResultCount = AppPreferences.getInt(StorageKey.fatalJumpToResultCount)
             if (fatalJumpToResultCount < 3) ConfirmDialog.showDialog(AppServices.getCurrentActivity(), "JUMP TO RESULT", "Are you sure you want to skip the rest of the match and claim rewards?", "JUMP TO RESULT", 2, null, null, null, 0, SwitchedViewFunction(t1, 17))
             else t1.jumpToResult()
             Unit }
        16 -> (t as FatalMenuFragment).requireView().findViewById<View>(R.id.freeChallengeBadge)
        17 -> (t as FatalMyClubSquadFragment).rootView.findViewById<TextView>(R.id.header_text)
        18 -> { val t1 = t as MelreNexFragment
             // The hint is built only while seasonAnimator is null. Storing the new
             // TutorialHintView there keeps later calls from starting a second one.
             if (t1.seasonAnimator == null) {
                 val fingerMelreNexRandomCardToUpgrade = StorageKey.fingerMelreNexRandomCardToUpgrade
                 if (!AppPreferences.getBoolean(6, fingerMelreNexRandomCardToUpgrade)) {
                     // The flag is written before any card is searched for, so the hint is tried
                     // at most once for this flag, even when no card qualifies and nothing is
                     // shown.
                     AppPreferences.putDefault(true, fingerMelreNexRandomCardToUpgrade)
                     var card: Any? = null
                     // Iterating a shuffled copy picks a random match without reordering
                     // cardPositions. The loop stops at the first card whose fatalCardType equals
                     // "p", and card stays null if none does, so the let block is skipped.
                     for (card1 in shuffledCopy(t1.cardPositions)) { if ((card1 as CardWithPosition).card.fatalCardType == "p") { card = card1; break } }
                     (card as CardWithPosition?)?.let { card2: CardWithPosition? -> TutorialHintView(AppServices.getMainActivity(), card2, "", 0.5f, 0.5f, null, null).also { t1.seasonAnimator = it }.restartAnimation() }
                 }
             }; Unit }
        19 -> (t as BannerHolder).itemView.findViewById<TextView>(R.id.bannerText)
        20 -> (t as PlayerPickFragment).rootView.findViewById<ImageView>(R.id.resetAllButton)
        21 -> (t as TeldeRixLtmMenuFragment).requireView().findViewById<TextView>(R.id.clubChallengeCardName)
        23 -> { val t1 = t as ZenneTecMenuFragment
             val integer = 200
             val overlay = t1.playOverlay
             // Toggles the overlay. When it is hidden, every menu button is hidden and made
             // non-interactive before the overlay fades to 1.0f with ViewLookupLambda(t1, 19)
             // passed along; otherwise it fades toward 0.0f. Both paths pass the same value, 200.
             if (overlay.value.isHidden) {
                 for (view in t1.menuButton.value) { view.setInvisible(true); view.setInteractive(false) }
                 fadeTo(overlay.value, integer, null, null, 1.0f, true, true, ViewLookupLambda(t1, 19))
             } else fadeAlpha(overlay.value, integer, null, null, 0.0f, false, null); Unit }
        24 -> { val t1 = t as ZenneTecSquadFragment
             val panel = t1.squadPanel
             // The panel is rotated by 180.0f with 200 before the players converted from the card
             // positions are bound into it together with the current formation.
             rotate(panel.value, 180.0f, 200, null)
             AppServices.getCollectionsService().bindPlayers(cardPositionsToPlayers(t1.cards), t1.formation, panel.value )
             Unit }
        25 -> (t as PuzzlesFragment).requireRootView().findViewById<TextView>(R.id.puzzleTimer)
        26 -> (t as PuzzlesMenuFragment).view.findViewById<View>(R.id.playLau)
        27 -> (t as SquadsFragment).rootView.findViewById<View>(R.id.animationContainer)
        // Unlike the lookup branches, this creates a fresh GestureDetector on every call, wired to
        // a SwipeListener for this fragment.
        28 -> { val t1 = t as SquadBuilderFragment; GestureDetector(AppServices.getMainActivity(), SquadBuilderFragment.SwipeListener(t1)) }
        else -> (t as SbcFragment).rootView.findViewById<LinearLayout>(R.id.squadLayout)
            }
        }
    }
