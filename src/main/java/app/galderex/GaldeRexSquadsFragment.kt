/*
 * Shows the user's draft team and the current opponent as two pages of a pager, and then starts a
 * countdown once that pager has faded in. onCreateView inflates the layout only once, and wires
 * the pager's scroll callback to crossfade the two badges and gradients. onExitFinished runs on
 * every entry. It refills the header, gives an empty opponent a squad, places the cards by
 * formation, computes chemistry and then animates. The card lists and link areas are exposed
 * through OverlayHost, and onDestroyView stops and clears both countdowns.
 */
package app.galderex

import com.jaldavan.madfut.R
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.autoclick.OverlayHost
import app.autoclick.PreciseCountdownTimer
import app.content.GaldeRex
import app.state.AppState
import app.model.Location
import app.model.MatchMode
import app.state.ScreenMetrics
import app.player.utils.assignPlayersToCards
import app.player.utils.namesOf
import app.storage.Analytics
import app.ui3.BannerHelper
import app.ui5.loadImage
import app.ui3.parseColorHex
import app.ui3.setBottomMargin
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.toggleSearch
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.R

/**
 * Shows the squads and chemistry for both teams of the current draft cup match.
 */
class GaldeRexSquadsFragment : AnimatedFragment(), OverlayHost {
    /**
     * Inflated once and kept across view recreations; every lazy lookup below reads from it, so
     * none may be touched before onCreateView has run.
     */
    lateinit var rootView: View
    private var initialized: Boolean = false
    override var maskLayout: MaskableFrameLayout? = null
    private var visible: Boolean = false

    /**
     * Both countdowns are owned here through OverlayHost and are stopped and nulled in
     * onDestroyView.
     */
    override var countdown: PreciseCountdownTimer? = null
    override var secondaryCountdown: PreciseCountdownTimer? = null

    /**
     * Primary cards are the user's side in the left link area; secondary cards are the opponent's
     * in the right one.
     */
    override fun getPrimaryCards(): MutableList<CardWithPosition> = leftCards
    override fun getSecondaryCards(): MutableList<CardWithPosition> = rightCards
    override val layoutIn: FrameLayout
        get() = linksAreaLeft

    override val layoutOut: FrameLayout
        get() = linksAreaRight
    override val isExpanded: Boolean
        get() = visible


    private val linksAreaLeft: FrameLayout by lazy { rootView.findViewById(R.id.links_area_left) }
    private val linksAreaRight: FrameLayout by lazy { rootView.findViewById(R.id.links_area_right) }
    /**
     * The spread copies the children into a new list on first access, so views added to the area
     * later are not included.
     */
    private val leftCards by lazy { mutableListOf(*linksAreaLeft.allChildren) }
    private val rightCards by lazy { mutableListOf(*linksAreaRight.allChildren) }
    private val contentLayout by lazy { rootView.findViewById<View>(R.id.content_layout) }
    private val pager by lazy { rootView.findViewById<ViewPager>(R.id.pager) }

    private val topAreaBadgeLeft by lazy { rootView.findViewById<ImageView>(R.id.top_area_badge_left) }
    private val topAreaBadgeRight by lazy { rootView.findViewById<ImageView>(R.id.top_area_badge_right) }
    private val leftGradient by lazy { rootView.findViewById<GradientView>(R.id.left_gradient) }
    private val rightGradient by lazy { rootView.findViewById<GradientView>(R.id.right_gradient) }

    private val headerArea by lazy { rootView.findViewById<View>(R.id.header_area) }
    private val headerBackgroundImage by lazy { rootView.findViewById<ImageView>(R.id.header_background_image) }
    private val headerStageName by lazy { rootView.findViewById<TextView>(R.id.header_stage_name) }
    private val headerSubtitle by lazy { rootView.findViewById<TextView>(R.id.header_subtitle) }

    private val headerFinalArea by lazy { rootView.findViewById<View>(R.id.header_final_area) }
    private val headerFinalLabel by lazy { rootView.findViewById<TextView>(R.id.header_final_label) }
    private val headerFinalBackgroundImage by lazy { rootView.findViewById<ImageView>(R.id.header_final_background_image) }

    private val playButton by lazy { rootView.findViewById<ImageView>(R.id.play_button) }

    /**
     * These defaults are overwritten in onExitFinished with the two teams' formations before any
     * card is arranged.
     */
    private var leftFormation = "4-3-3"
    private var rightFormation = "4-5-1"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Set before logging, so the event is named "fragment_GaldeRexSquads".
        AppState.lastValue = "GaldeRexSquads"
        Analytics.getInstance().log(("fragment_" + AppState.lastValue))

        // The view is reused when it already exists, so the adapter, listener and click handler
        // are attached only once.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_galderex_squads, container, false)
            // Registers this fragment as AppServices.purchaseHelper on first inflation only.
            AppServices.purchaseHelper = this
            setBottomMargin(rootView)
            val params = contentLayout.layoutParams as ConstraintLayout.LayoutParams
            // A negative top margin equal to the top inset pulls the content up beneath the status
            // bar.
            params.topMargin = -ScreenMetrics.topInset()
            contentLayout.layoutParams = params

            pager.adapter = SquadsPagerAdapter()
            // A limit of 2 keeps both squad pages alive, so neither is rebuilt while swiping.
            pager.offscreenPageLimit = 2
            pager.b(object : ViewPager.h_2 {
                override fun a(positionOffset: Float, position: Int) {
                    // p is scroll progress clamped to 0..1. For example, position 0 with offset
                    // 0.5 gives p 0.5, both badges 0.3 + 0.5 × 0.7 = 0.65 alpha, and both
                    // gradients 0.5. At p 0 the left badge is 1.0 and the right is 0.3.
                    val p = (position + positionOffset).coerceIn(0f, 1f)
                    topAreaBadgeLeft.alpha = 0.3f + (1 - p) * 0.7f
                    topAreaBadgeRight.alpha = 0.3f + p * 0.7f

                    leftGradient.alpha = (1 - p)
                    rightGradient.alpha = p
                }

                override fun b(position: Int) {}
            })

            // Tapping play calls startTimer, the same call made when the fade-in ends.
            playButton.setPressScaleAndAlpha(0.96f, Location.right, null, onClick = { startTimer() })
        }

        // Runs on every view creation, including when rootView is reused.
        toggleSearch(isOn = false)
        LevelProgressBar.animateXp(AppServices.customViews)
        val flow = AppState.adView
        if (flow != null) BannerHelper.updateBanner(flow)
        AppState.stateFlag = false

        return rootView
    }

    /**
     * Stopping both timers here keeps them from firing against a destroyed view; nulling them
     * drops the references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdown?.stop()
        countdown = null
        secondaryCountdown?.stop()
        secondaryCountdown = null
    }

    override fun onExitFinished() {
        if (!initialized) {
            initialized = true
        }

        // The pager starts fully transparent so the delayed animation below can fade it in from 0.
        pager.alpha = 0f
        pager.v(0, false)

        // Set badges and gradient
        topAreaBadgeLeft.setImageOrResource(AppServices.galdeRex.userTeam.badgeLevel())
        topAreaBadgeRight.setImageOrResource(AppServices.galdeRex.currentTeam.badgeLevel())
        // These values match the scroll callback's state at p = 0, with the user's page in focus.
        topAreaBadgeLeft.alpha = 1.0f
        topAreaBadgeRight.alpha = 0.3f
        leftGradient.alpha = 1.0f
        rightGradient.alpha = 0.0f

        // Choose which header to show
        val isFinalOrLeague: Boolean = AppServices.galdeRex.isFinalStage || (AppServices.galdeRex.cupStyle == MatchMode.league)
        if (!isFinalOrLeague) {
            headerArea.setInvisible(false)
            headerFinalArea.setInvisible(true)

            // Header background image with default fallback
            headerBackgroundImage.loadImage(AppServices.galdeRex.squadsHeaderUrl, "draft_cup_squads_header_default")

            // Stage name
            headerStageName.text = GaldeRex.roundName(AppServices.galdeRex.matchDay)

            // Text colour
            headerStageName.setTextColor(AppServices.galdeRex.textColor.parseColorHex())

            // Subtitle
            headerSubtitle.text = if (AppServices.galdeRex.isDaily) AppServices.galdeRex.name
            else (if (AppServices.galdeRex.currentMatch.firstLegGoals == -1) "1st Leg" else "${AppServices.galdeRex.currentMatch.homeGoals()} - ${AppServices.galdeRex.currentMatch.awayGoals()}")
        } else {
            headerArea.setInvisible(true)
            headerFinalArea.setInvisible(false)
            headerFinalLabel.setTextColor(AppServices.galdeRex.textColor.parseColorHex())
            // matchDay is shown one higher, so matchDay 0 reads "Match Day 1".
            headerFinalLabel.text = if (AppServices.galdeRex.cupStyle == MatchMode.league)
                "Match Day " + (AppServices.galdeRex.matchDay + 1)
            else "Final"
            headerFinalBackgroundImage.loadImage(AppServices.galdeRex.squadsHeaderFinalUrl, "draft_cup_squads_header_final_default")
        }
        // Hide play button
        playButton.setInvisible(true)
        // The tag stays 0 while the button is hidden and is set to 1 once the fade-in completes.
        playButton.tag = 0

        // Formation and chemistry
        val curTeam = AppServices.galdeRex.currentTeam
        // An opponent with no players gets a random formation and the first 18 pool players for
        // it. recalculateSquad then runs before its startingXI is read below.
        if (curTeam.playerIds.isEmpty()) {
            curTeam.formation = AppServices.formationsHelper.formations.random()
            curTeam.playerIds = namesOf(
                AppServices.fatalDraftHelper.playerPool.playersFor(curTeam.formation).take(18)
            )
            curTeam.recalculateSquad()
        }

        leftFormation = AppServices.galdeRex.userTeam.formation
        rightFormation = AppServices.galdeRex.currentTeam.formation
        // Players must be on the cards before arranging and chemistry, since both read these same
        // card lists.
        getPrimaryCards().assignPlayersToCards(AppServices.galdeRex.userTeam.startingXI)
        getSecondaryCards().assignPlayersToCards(AppServices.galdeRex.currentTeam.startingXI)
        AppServices.formationsHelper.arrangeCards(getPrimaryCards(), leftFormation, linksAreaLeft)
        AppServices.formationsHelper.arrangeCards(getSecondaryCards(), rightFormation, linksAreaRight)
        AppServices.chemistryHelper.updateFormationChemistry(getPrimaryCards(), linksAreaLeft, leftFormation, null)
        AppServices.chemistryHelper.updateFormationChemistry(getSecondaryCards(), linksAreaRight, rightFormation, null)

        // After 100 ms, the pager fades to full alpha over 800 ms following a 350 ms start delay,
        // so it is fully visible about 1250 ms after this call.
        FragmentNavigator.postDelayedOnMain(100) {
            val outAnimation = ObjectAnimator.ofFloat(pager, View.ALPHA, 1f)
            outAnimation.duration = 800
            outAnimation.startDelay = 350

            val animatorSet = AnimatorSet()
            animatorSet.play(outAnimation)

            animatorSet.doOnEnd {
                pager.alpha = 1f
                // The button is revealed and the timer started only after the fade completes.
                playButton.tag = 1
                playButton.setInvisible(false)
                startTimer()
            }

            pager.v(1, true)
            animatorSet.start()
        }
    }

    /** Pages over the pager's own child views. */
    inner class SquadsPagerAdapter : R0.a_2() {
        /**
         * Removes the page view from the container.
         */
        override fun a(container: ViewPager, o: Any) {
            container.removeView(o as View)
        }

        /**
         * The page count equals the pager's own child count, so pages come from the layout rather
         * than being created.
         */
        override fun b(): Int = pager.childCount

        /**
         * Returns the existing child at that position instead of building a new view.
         */
        override fun c(container: ViewPager, position: Int): Any = pager.getChildAt(position)

        /**
         * A page matches only when the view and key are the same object.
         */
        override fun d(view: View, o: Any): Boolean = view == o
    }
}
