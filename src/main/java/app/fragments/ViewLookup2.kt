/*
 * Wraps a target object and an integer kind in a no-argument function. When invoked, it casts the
 * target to the type tied to that kind and then either looks up one view in the target's root view
 * or runs a short UI action on it. The caller must pair each kind with a matching target, because
 * every branch casts without checking and a mismatch throws ClassCastException. Nothing is stored
 * beyond the two constructor values, so invoking the same instance again repeats the lookup or
 * action.
 */
package app.fragments

import app.ui5.showBanner

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.backup2.AdManager
import app.callbacks.SbcFragment
import app.cards2.DraftPuzzlesFragment
import app.cards2.LtmPointsHolder
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.ZallaLinFragment
import app.draft2.DraftSummaryFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.telderix.FatalDraftFragment
import app.telderix.FatalMyClubFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixMenuFragment
import app.jalveto.JalveToFragment
import app.jalveto.JalveToFragment2
import app.loading.LoadingScreen
import app.objectives.LeaderboardFragment
import app.zennetec.ZenneTecMenuFragment
import app.screens.AuthFragment
import app.state.RewardTrigger
import app.ui.filters.SearchFilterFragment
import app.ui3.MessageBanner
import app.ui5.ResourceUtils
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui3.getSearchBar
import app.ui5.hideKeyboard
import app.ui5.removeFromParent
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.RatingChemistryBar

// Resolves a view or runs a small UI action on the target selected by kind
class ViewLookup2Internals(private val target: Any, private val kind: Int) : () -> Any? {
    /**
     * Returns the found view for lookup kinds and a two-element list for kinds 15 and 17.
     * Otherwise it returns whatever the branch's last expression yields. Kind 2, and any number
     * not listed, falls to the else branch and is treated as an SbcFragment.
     */
    override fun invoke(): Any? {
        return when (kind) {
            1 -> (target as AuthFragment).rootView.findViewById<TextView>(R.id.errorText)
            3 -> (target as BackupFragment).rootView.findViewById<View>(R.id.selectSegment)
            4 -> (target as DraftFragment).rootView.findViewById<RatingChemistryBar>(R.id.ratingChemBar)
            // requireView throws IllegalStateException when the fragment has no view yet, unlike
            // the branches that read a rootView property.
            5 -> (target as DraftLeaguesFragment).requireView().findViewById<ViewPager>(R.id.leaguesPager)
            6 -> (target as DraftMenuFragment).requireView().findViewById<View>(R.id.loadingOverlay)
            7 -> {
                val r = target as ZallaLinFragment
                // All three calls use the same 250 length. Only the list is set to INVISIBLE, in
                // its onEnd callback, while the button passes hideAtEnd = false.
                r.recyclerView.fadeTo(250, onEnd = { it.setVisibility(android.view.View.INVISIBLE) })
                r.spinner.fadeAlpha(250)
                r.buildDraftButton.fadeTo(250, hideAtEnd = false)
            }
            8 -> (target as DraftSummaryFragment).rootViewOrThrow.findViewById<ImageView>(R.id.shareCard)
            9 -> (target as SimulationFragment).rootView.findViewById<ImageView>(R.id.matchTimeBackground)
            10 -> (target as GaldeRexSquadsFragment).rootView.findViewById<View>(R.id.middleContent)
            11 -> (target as ZalbeDorMenuFragment).rootView.findViewById<ProgressBar>(R.id.progressBar)
            12 -> {
                val r = target as DraftPuzzlesFragment
                // Text size is set in pixels to the view's current height, e.g. a height of 60 px
                // gives 60 px text. Before layout the height is 0, so the size becomes 0.
                r.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.scoreText.height * 1.0f)
            }
            13 -> {
                val r = target as LtmPointsHolder
                // When the flag is disabled, only a banner with the ad load error is shown on the
                // login dialog, with 2000L and 2. Otherwise the rewarded button is hidden and
                // ltmMenuFreePoints is fired.
                if (!AppServices.getFlags().isEnabled) {
                    val loginDialog = AppServices.getLoginDialog()
                    AppServices.getFlags()
                    MessageBanner.showBanner(
                        loginDialog,
                        AdManager.getAdLoadErrorMessage(),
                        2000L,
                        2
                    )
                } else {
                    r.rewardedButton.setInvisible(animate = true)
                    r.rewardedButton.clearPulse()
                    AppServices.getFlags().fireTrigger(RewardTrigger.ltmMenuFreePoints)
                }
            }
            14 -> (target as EvolutionsFragment).rootView.findViewById<TextView>(R.id.duplicateSubtitle)
            15 -> {
                val r = target as FatalDraftFragment
                // Both bubbles are found by name through ResourceUtils.getViewId, so the result is
                // a list of two ImageViews in bubble order. Kind 17 does the same through rootView
                // instead of requireView.
                listOf("boostBubble1", "boostBubble2").map {
                    r.requireView().findViewById<ImageView>(ResourceUtils.getViewId(it))
                }
            }
            16 -> (target as FatalMyClubFragment).requireView().findViewById<TextView>(R.id.duelWonCount)
            17 -> {
                val r = target as FatalMyClubSquadFragment
                listOf("boostBubble1", "boostBubble2").map {
                    r.rootView.findViewById<ImageView>(ResourceUtils.getViewId(it))
                }
            }
            18 -> (target as TeldeRixFragment).requireView().findViewById<ConstraintLayout>(R.id.mainContainer)
            19 -> (target as TeldeRixMenuFragment).requireView().findViewById<ProgressBar>(R.id.spinner)
            // Returns the result of hideKeyboard on the search bar's edit text rather than a view.
            20 -> (target as SearchFilterFragment).getSearchBar().editText.hideKeyboard()
            21 -> (target as JalveToFragment).rootView.findViewById<CardBig>(R.id.cardBig)
            22 -> (target as JalveToFragment2).rootView.findViewById<TextView>(R.id.scoreLabel)
            23 -> (target as LoadingScreen).rootView.findViewById<ImageView>(R.id.imagePlaceholder)
            24 -> (target as LeaderboardFragment).rootView.findViewById<View>(R.id.imagePlaceholder)
            // Here the target is the view itself, which is detached from its parent instead of
            // searched for.
            25 -> (target as ImageView).removeFromParent()
            26 -> (target as ZenneTecMenuFragment).rootView.findViewById<ImageView>(R.id.teamIcon)
            27 -> (target as PuzzlesFragment).requireRootView().findViewById<View>(R.id.membershipContainer)
            28 -> (target as SquadBuilderFragment).rootView.findViewById<View>(R.id.pitchView)
            else -> (target as SbcFragment).rootView.findViewById<View>(R.id.submitButtonOverlay)
        }
    }
}
