/*
 * Shows the SBC menu with four category cards. The madfut, league and standard cards show
 * "completed / total" counts and the first three groups as badges. The live card shows summed
 * availability and the first three live SBCs. Tapping a card stores its category in
 * AppState.pageState and then navigates. The groups or list fragment reads that value when it
 * builds its view, so it must be set first. updateCounts runs on every onCreateView, so the
 * numbers reflect the current state on each visit. onTransitionEnd may forward to the first recent
 * id after a delay.
 */
package app.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage.Analytics
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.AnimatedFragment
import app.market.FragmentNavigator.postDelayed as animateEntranceDelayed
import app.sbc.SbcChallenge2
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.ResourceUtils
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import com.jaldavan.madfut.customViews.SBCBadge
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay
import com.jaldavan.madfut.R

class SbcMenuFragment : AnimatedFragment() {
    lateinit var rootView: View

    /**
     * The lazy lookups in this class need rootView to be inflated first.
     */
    val madfutButton by lazy {
        rootView.findViewById<View>(R.id.sbcCardMadfut)
    }

    /**
     * Each category has three badge slots. updateCounts fills them by index, taking at most three
     * entries.
     */
    val madfutBadges by lazy {
        listOf(
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeMadfut1),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeMadfut2),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeMadfut3)
        )
    }

    val madfutCountText by lazy {
        rootView.findViewById<TextView>(R.id.sbcCountMadfut)
    }

    val leagueButton by lazy {
        rootView.findViewById<View>(R.id.sbcCardLeague)
    }

    val leagueBadges by lazy {
        listOf(
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeLeague1),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeLeague2),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeLeague3)
        )
    }

    val leagueCountText by lazy {
        rootView.findViewById<TextView>(R.id.sbcCountLeague)
    }

    val standardButton by lazy {
        rootView.findViewById<View>(R.id.sbcCardStandard)
    }

    val standardBadges by lazy {
        listOf(
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeStandard1),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeStandard2),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeStandard3)
        )
    }

    val standardCountText by lazy {
        rootView.findViewById<TextView>(R.id.sbcCountStandard)
    }

    val liveButton by lazy {
        rootView.findViewById<View>(R.id.sbcCardLive)
    }

    /**
     * These slots show live SBCs in updateCounts, not groups.
     */
    val myBadges by lazy {
        listOf(
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeMy1),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeMy2),
            rootView.findViewById<SBCBadge>(R.id.sbcBadgeMy3)
        )
    }

    val availableText by lazy {
        rootView.findViewById<TextView>(R.id.sbcAvailableText)
    }

    /** Initializes the SBC menu layout, populates category badges and counts, and sets touch scale. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppState.lastValue = "SBCMenu"
        Analytics.getInstance().logScreen("fragment_${AppState.lastValue}")
        // This runs once: inflation, the width change, badge backgrounds and click handlers. Later
        // visits don't attach the handlers again.
        if (!::rootView.isInitialized) {
            AppServices.sbcMenuFragment = this
            rootView = inflater.inflate(R.layout.sbc_menu_fragment, container, false)
            setBottomMargin(rootView)

            // On wide screens each card's width becomes 41.5% of its constraint width. The cast
            // requires each card's parent to be a ConstraintLayout.
            if (ScreenMetrics.isWideScreen) {
                listOf(
                    madfutButton, leagueButton, standardButton, liveButton
                ).forEach {
                    (it.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.415f
                }
            }

            // Only the three group categories get the custom badge background. The live slots get
            // their own per-slot images in updateCounts.
            listOf(
                madfutBadges, leagueBadges, standardBadges
            ).flatten().forEach {
                it.backgroundImage.setImageOrResource(ResourceUtils.getResourceId("sbc_badge_custom"))
            }

            // The group cards go to SBCGroups, which filters by pageState. The live card goes
            // straight to SBCList, which checks pageState for live.
            madfutButton.setPressScale(0.97f) {
                AppState.pageState = SbcChallenge2.Category.madfut
                FragmentNavigator.showFragment(6, "SBCGroups")
            }
            leagueButton.setPressScale(0.97f) {
                AppState.pageState = SbcChallenge2.Category.league
                FragmentNavigator.showFragment(6, "SBCGroups")
            }
            standardButton.setPressScale(0.97f) {
                AppState.pageState = SbcChallenge2.Category.standard
                FragmentNavigator.showFragment(6, "SBCGroups")
            }
            liveButton.setPressScale(0.97f) {
                AppState.pageState = SbcChallenge2.Category.live
                FragmentNavigator.showFragment(6, "SBCList")
            }
        }

        toggleActionMode(true)
        setTitleContent(ResourceUtils.loadDrawableBitmap("ic_sbc"), "SBC", 0.45f)
        AppServices.mainActivity.toolBar.setBackgroundColor(0)
        AppServices.alertDialog.playBarAnimationWithDelay()

        // Toggled on every entry, not only the first.
        AppState.adView?.toggleBanner()

        // Recomputed on each visit, so completions made elsewhere show up on return.
        updateCounts()

        return rootView
    }

    /** Runs a delayed action for the first pending recent id once the transition settles. */
    override fun onTransitionEnd() {
        // Only the first recent id is used, and the list is not changed here.
        if (AppState.recentIds.isNotEmpty()) {
            AppState.recentIds.firstOrNull()?.let { recentId ->
                animateEntranceDelayed(300) { FragmentNavigator.showFragment(6, recentId) }
            }
        }
    }

    /**
     * Filters sbcGroups once per category and counts the complete ones. For example, 5 madfut
     * groups with 2 complete show "2 / 5". With fewer than three groups, the unused badges are not
     * set again and keep what they showed before.
     */
    fun updateCounts() {
        val allMadfut = AppServices.sbcHelper.sbcGroups.filter { it.category == SbcChallenge2.Category.madfut }
        val completedMadfut = allMadfut.count { it.isComplete() }
        madfutCountText.text = "$completedMadfut / ${allMadfut.size}"

        // take(3) keeps the index within 0..2, matching the three badge slots.
        allMadfut.take(3).forEachIndexed { index, challenge ->
            madfutBadges[index].set(challenge)
        }

        val allLeague = AppServices.sbcHelper.sbcGroups.filter { it.category == SbcChallenge2.Category.league }
        val completedLeague = allLeague.count { it.isComplete() }
        leagueCountText.text = "$completedLeague / ${allLeague.size}"

        allLeague.take(3).forEachIndexed { index, challenge ->
            leagueBadges[index].set(challenge)
        }

        val allStandard = AppServices.sbcHelper.sbcGroups.filter { it.category == SbcChallenge2.Category.standard }
        val completedStandard = allStandard.count { it.isComplete() }
        standardCountText.text = "$completedStandard / ${allStandard.size}"

        allStandard.take(3).forEachIndexed { index, challenge ->
            standardBadges[index].set(challenge)
        }

        // refreshLiveSbcs() must come before reading liveSbcs. The total adds up each challenge's
        // availability, so counts of 2 and 3 give "Available: 5".
        AppServices.sbcHelper.refreshLiveSbcs()
        val liveSolutions = AppServices.sbcHelper.liveSbcs
        val totalAvailable = liveSolutions.sumOf { it.availability.value }
        availableText.text = "Available: $totalAvailable"

        // Each live slot gets its own background on every call, before any challenge is applied to
        // it.
        myBadges[2].backgroundImage.setImageOrResource(ResourceUtils.getResourceId("sbc_badge_my_third_sbc"))
        myBadges[1].backgroundImage.setImageOrResource(ResourceUtils.getResourceId("sbc_badge_my_second_sbc"))
        myBadges[0].backgroundImage.setImageOrResource(ResourceUtils.getResourceId("sbc_badge_my_first_sbc"))

        // Fewer than three live SBCs leave the remaining slots with only the background set just
        // above.
        liveSolutions.take(3).forEachIndexed { index, challenge ->
            myBadges[index].set(challenge)
        }
    }
}
