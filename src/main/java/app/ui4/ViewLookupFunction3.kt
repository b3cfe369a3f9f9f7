/*
 * Implements a zero-argument function that casts its stored receiver to the fragment or view type
 * tied to its fixed case index. It either returns something, such as a child view, a new gesture
 * detector or a list of image views, or runs a UI step. Those steps are dismissing a continue
 * screen, toggling interactivity, scaling or scrolling to a list item. Action branches end with
 * Unit, so invoke returns Unit for them, and a receiver that does not match its index's type makes
 * the cast throw ClassCastException.
 */
package app.ui4

import android.view.GestureDetector
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.cards2.DraftPuzzlesFragment
import app.core.puzzles.PuzzlesFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.ZallaLinFragment
import app.draft2.DraftSummaryFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixMenuFragment
import app.telderix.PlayerPickFragment
import app.fragments.CollectionsFragment
import app.fragments.MarketFragment
import app.fragments.PastDotdFragment
import app.objectives.LeaderboardFragment
import app.zennetec.ZenneTecMenuFragment
import app.screens.AuthFragment
import app.state.AppState
import app.ui4.ToolbarFragment
import app.ui5.*
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import app.draft2.DraftFragment.DraftSwipeListener as SwipeListener

/** Runs one of several small view lookups or UI actions, selected by [caseIndex]. */
class ViewLookupFunction3(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : () -> Any? {

    /**
     * Indices 20 and 25, and any below 0 or above 28, fall to the last branch, which requires a
     * PuzzlesFragment receiver with a root view.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> run {
            val screen = receiver as ContinueButtonView
            // The flag is set and the view removed before the handler is checked, and the handler
            // fires only when enabled, so with a disabled handler the screen is still removed but
            // nothing is triggered.
            AppState.continuePressed = true
            screen.continueButton.clearPulse()
            screen.removeFromParent()
            if (AppServices.getContinueHandler().enabled) {
                AppServices.getContinueHandler().trigger()
            }
            Unit
        }
        1 -> (receiver as CollectionsFragment).requireView().findViewById<ProgressBar>(R.id.FragmentCollectionsProgressBar)
        2 -> (receiver as MarketFragment).rootView.findViewById<RecyclerView>(R.id.FragmentMarketRecyclerView)
        3 -> (receiver as PastDotdFragment).rootView.findViewById<ProgressBar>(R.id.PastDotdFragmentProgressBar)
        4 -> (receiver as AuthFragment).rootView.findViewById<View>(R.id.loadingIndicatorAuth)
        5 -> (receiver as BackupConfirmFragment).requireRootView().findViewById<TextView>(R.id.BackupNDataFragmentTextView3)
        6 -> (receiver as BackupFragment).rootView.findViewById<TextView>(R.id.BackupFragmentErrorAsTextView)
        7 -> run {
            val draft = receiver as DraftFragment
            // Each call builds a new GestureDetector on the main activity with a swipe listener
            // for this draft fragment; nothing is cached here.
            GestureDetector(AppServices.getMainActivity(), SwipeListener(draft))
        }
        8 -> (receiver as DraftLeaguesFragment).requireView().findViewById<TextView>(R.id.FragmentDraftLeaguesRewardsTextView)
        9 -> (receiver as DraftMenuFragment).requireView().findViewById<TextView>(R.id.textViewEventTimeLeaguesTop)
        10 -> (receiver as ZallaLinFragment).rootView.findViewById<View>(R.id.DraftRewardRanksRewardsView)
        11 -> (receiver as DraftSummaryFragment).requireView().findViewById<TextView>(R.id.TextViewSummaryChallengesProgress)
        12 -> (receiver as SimulationFragment).rootView.findViewById<TextView>(R.id.TextViewFragmentSimulationMatchWinRate)
        13 -> run {
            val layout = (receiver as GaldeRexFragment).knockoutButton
            // Makes the knockout button non-interactive; this case returns Unit rather than the
            // button.
            layout.setInteractive(false)
            Unit
        }
        14 -> run {
            val banner = (receiver as ZalbeDorMenuFragment).eventsBanner
            // All banner views become interactive before any animation starts; each then scales
            // for 300 ms with a 50 ms stagger by position, so views 0, 1 and 2 start at 0, 50 and
            // 100 ms.
            banner.value.forEach { it.setInteractive(true) }
            banner.value.forEachIndexed { index, view -> view.overshootScale(ending = 0.5f, duration = 300, startDelay = index * 50) }
            Unit
        }
        15 -> (receiver as DraftPuzzlesFragment).rootView.findViewById<ImageView>(R.id.PuzzlesBannerView)
        16 -> (receiver as EvolutionsFragment).rootView.findViewById<TextView>(R.id.textViewEvolutionsItemCount)
        17 -> (receiver as FatalMatchFragment).requireView().findViewById<ImageView>(R.id.FatalMatchFragmentJalmenexAnimation)
        18 -> (receiver as FatalMyClubFragment).requireView().findViewById<TextView>(R.id.BriefingView)
        19 -> (receiver as FatalMyClubSquadFragment).rootView.findViewById<View>(R.id.FragmentMyClubSquadRewardsView)
        21 -> run {
            // Indices 0 to 4 map to ids new1 to new5, resolved by name at run time, giving a
            // five-element list in that order.
            val picker = receiver as PlayerPickFragment
            (0 until 5).map { i -> picker.rootView.findViewById<ImageView>(ResourceUtils.getViewId("new${i + 1}")) }
        }
        22 -> (receiver as TeldeRixFragment).requireView().findViewById<TextView>(R.id.FragmentTeldeRixRewardsTextView)
        23 -> (receiver as TeldeRixMenuFragment).requireView().findViewById<View>(R.id.dimOverlay)
        24 -> {
            // Scales the card to full size over 300 ms with an ease-in-out curve.
            scaleWithDefaults((receiver as CardWithPosition), end = 1f, duration = 300, interpolator = AccelerateDecelerateInterpolator())
            Unit
        }
        26 -> (receiver as ToolbarFragment).requireView().findViewById<View>(R.id.buttonHeroes)
        27 -> run {
            val c = receiver as LeaderboardFragment
            val releaseObjectives = c.recyclerView
            // Looks for the challenge whose id equals the current objectives group's id;
            // indexOfFirst gives -1 when none matches.
            val j = c.getState().challenges.indexOfFirst { p -> p.id == AppState.currentObjectivesGroup.id }
            // Falls back to the first item when the current group is not listed
            releaseObjectives.smoothScrollWhenLaidOut(if (j != -1) j else 0)
            Unit
        }
        28 -> (receiver as ZenneTecMenuFragment).rootView.findViewById<View>(R.id.ZenneTecMenuFragmentItemsOnLock)
        else -> (receiver as PuzzlesFragment).requireRootView().findViewById<TextView>(R.id.FragmentZalbeDorRewardsDisplayName)
    }
}
