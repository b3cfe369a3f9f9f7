/*
 * Pre-match screen that shows the user's squad and the current cup opponent's squad side by side
 * in a two-page pager. onCreateView inflates and wires the view once and reuses it later.
 * onTransitionEnd runs on each entry and rebuilds everything from AppServices.CURRENT_DRAFT_CUP:
 * header, badges, cards, formations and chemistry. The DualOverlayHost members expose the two card
 * areas and hold the timers that startTimers and stopTimers manage. PagerScrollListener
 * cross-fades badges and gradients while the user swipes between the two pages.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.content.GaldeRex
import app.fragments.LazyValueProvider
import app.draft2.ActionRouter
import app.market.AnimatedFragment
import app.market.DualOverlayHost
import app.market.FragmentNavigator
import app.market.PreciseCountdownTimer
import app.state.AppState
import app.state.CompetitionType
import app.state.ScreenMetrics
import app.model.Location
import app.ui5.loadImage
import app.ui5.parseColorOrDefault
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.core.players.assignPlayersToCards
import app.core.players.collectPlayerNames
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import app.storage.Analytics

class GaldeRexSquadsFragment : AnimatedFragment(), DualOverlayHost {
    private var loaded = false
    /**
     * Inflated once and kept across view recreations. Every lazy lookup below reads from it, so
     * none may be touched before onCreateView has run.
     */
    lateinit var rootView: View
    val linksAreaLeft by lazy { rootView.findViewById<FrameLayout>(R.id.coinsLabel) }
    private val linksAreaRight by lazy { rootView.findViewById<FrameLayout>(R.id.linksAreaRight) }
    /**
     * Cards gathered from the left area. They are exposed as secondaryCards and filled with the
     * user team.
     */
    private val leftSquadCards by lazy { linksAreaLeft.gatherInView<CardWithPosition>() }
    /**
     * Cards gathered from the right area. They are exposed as primaryCards and filled with the
     * current opponent.
     */
    private val rightSquadCards by lazy { linksAreaRight.gatherInView<CardWithPosition>() }
    private val headerContainer by lazy { rootView.findViewById<View>(R.id.headerContainer) }
    val pager by lazy { rootView.findViewById<ViewPager>(R.id.pager) }

    private val topAreaBadgeLeft by lazy { rootView.findViewById<ImageView>(com.jaldavan.madfut.R.id.top_area_badge_left) }
    private val topAreaBadgeRight by lazy { rootView.findViewById<ImageView>(com.jaldavan.madfut.R.id.top_area_badge_right) }
    private val leftGradient by lazy { rootView.findViewById<GradientView>(R.id.leftGradient) }
    private val rightGradient by lazy { rootView.findViewById<GradientView>(R.id.rightGradient) }
    private val headerArea by lazy { rootView.findViewById<View>(R.id.headerArea) }
    private val headerBackgroundImage by lazy { rootView.findViewById<ImageView>(R.id.headerBackgroundImage) }
    private val headerStageName by lazy { rootView.findViewById<TextView>(R.id.headerStageName) }
    private val headerInfo by lazy { rootView.findViewById<TextView>(R.id.headerInfo) }
    private val headerFinalArea by lazy { rootView.findViewById<View>(R.id.headerFinalArea) }
    private val headerFinalLabel by lazy { rootView.findViewById<TextView>(R.id.headerFinalLabel) }
    private val headerFinalBackgroundImage by lazy { rootView.findViewById<ImageView>(R.id.headerFinalBackgroundImage) }

    val playButton by lazy { rootView.findViewById<ImageView>(R.id.playButton) }

    /**
     * Initial values only; onTransitionEnd overwrites both with the user team's and the opponent's
     * formations.
     */
    var leftFormation = "4-3-3"
    var rightFormation = "4-5-1"

    override var timer: PreciseCountdownTimer? = null

    override var secondTimer: PreciseCountdownTimer? = null

    override var layout: MaskableFrameLayout? = null

    override fun startTimers() = DualOverlayHost.DualOverlayHostUtil.applyEffect(this)

    override fun stopTimers() = DualOverlayHost.DualOverlayHostUtil.clearTimers(this)

    override val isPrimaryMode: Boolean = false

    /**
     * The roles cross over: primaryLayout is the left area but primaryCards are the right cards,
     * and the reverse holds for the secondary pair. onTransitionEnd depends on this pairing when
     * it places each team.
     */
    override val primaryLayout: FrameLayout
        get() = linksAreaLeft

    override val primaryCards: List<CardWithPosition>
        get() = rightSquadCards

    override val secondaryLayout: FrameLayout
        get() = linksAreaRight

    override val secondaryCards: List<CardWithPosition>
        get() = leftSquadCards


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        AppState.lastValue = "GaldeRexSquads"
        Analytics.getInstance().track(name = "fragment_${AppState.lastValue}")

        // Later calls reuse the same inflated view, so the adapter, the page listener and the play
        // button handler are attached only once.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.galde_rex_squads_fragment, container, false)
            AppServices.galdeRexSquadsFragment = this
            setBottomMargin(rootView)

            // A negative top margin of ScreenMetrics.columnCount pixels pulls the header upward.
            headerContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = -ScreenMetrics.columnCount
            }

            pager.adapter = SquadPagerAdapter()
            // Keeps up to two pages on each side of the current one attached.
            pager.offscreenPageLimit = 2
            pager.addOnPageChangeListener(PagerScrollListener())

            playButton.setPressScale(scale = 0.96f, side = Location.right, onRelease = ActionRouter(this, 5))

        }
        // These steps run on every view creation, not only the first.
        toggleActionMode(false)
        LevelBarView.playBarAnimation(AppServices.alertDialog)
        AppState.adView?.toggleBanner()
        AppState.flagSmallS = false

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the overlay timers through DualOverlayHostUtil once the view is gone.
        stopTimers()
    }

    override fun onTransitionEnd() {
        if (!loaded) {
            loaded = true
        }
        // Each entry starts on page 0, with the pager transparent and the play button hidden. The
        // badge and gradient alphas set below match the page-0 end of PagerScrollListener.
        pager.alpha = 0f
        pager.setCurrentItem(0, false)

        topAreaBadgeLeft.setImageOrResource(AppServices.CURRENT_DRAFT_CUP.userTeam.badge)
        topAreaBadgeRight.setImageOrResource(AppServices.CURRENT_DRAFT_CUP.getCurrentOpponent().badge)

        topAreaBadgeLeft.alpha = 1f
        topAreaBadgeRight.alpha = .3f
        leftGradient.alpha = 1f
        rightGradient.alpha = 0f
        
        // League cups always use the final header; knockout cups use it only in late rounds.
        val finalMode = AppServices.CURRENT_DRAFT_CUP.isLateRound || AppServices.CURRENT_DRAFT_CUP.cupStyle == CompetitionType.league

        if (!finalMode) {
            headerArea.setInvisible(false)
            headerFinalArea.setInvisible(true)
            headerBackgroundImage.loadImage(AppServices.CURRENT_DRAFT_CUP.squadsHeaderUrl, "draft_cup_squads_header_default")
            headerStageName.text = GaldeRex.roundName(AppServices.CURRENT_DRAFT_CUP.matchDay)
            headerStageName.setTextColor(parseColorOrDefault(AppServices.CURRENT_DRAFT_CUP.textColor))

            // Daily cups show the cup name. Otherwise a match whose isFirstSet() is false shows
            // "1st Leg", and one where it is true shows firstBase and firstOffset joined by a
            // dash.
            headerInfo.text = if (AppServices.CURRENT_DRAFT_CUP.isDaily) AppServices.CURRENT_DRAFT_CUP.name else if (!AppServices.CURRENT_DRAFT_CUP.currentMatch.isFirstSet()) "1st Leg" else "${AppServices.CURRENT_DRAFT_CUP.currentMatch.firstBase} - ${AppServices.CURRENT_DRAFT_CUP.currentMatch.firstOffset}"
        } else {
            headerArea.setInvisible(true)
            headerFinalArea.setInvisible(false)
            headerFinalLabel.setTextColor(parseColorOrDefault(AppServices.CURRENT_DRAFT_CUP.textColor))
            // matchDay is shown plus one, so a matchDay of 2 reads "Match Day 3".
            headerFinalLabel.text = if (AppServices.CURRENT_DRAFT_CUP.cupStyle == CompetitionType.league) "Match Day ${AppServices.CURRENT_DRAFT_CUP.matchDay+1}" else "Final"
            headerFinalBackgroundImage.loadImage(AppServices.CURRENT_DRAFT_CUP.squadsHeaderFinalUrl, "draft_cup_squads_header_final_default")
        }

        playButton.setInvisible(true)
        playButton.tag = 0

        // This holds the current opponent, whatever its name says. The fill below writes straight
        // onto it and runs only while its playerIds list is empty.
        val leftFilteredNames = AppServices.CURRENT_DRAFT_CUP.getCurrentOpponent()

        // An opponent without players gets a random formation and the first 18 of a squad drafted for it
        if (leftFilteredNames.playerIds.isEmpty()) {
            leftFilteredNames.formation = AppServices.chemistryCalculator.formationPositions.keys.random()
            leftFilteredNames.playerIds = AppServices.fatalDraftHelper.rating.buildSquad(leftFilteredNames.formation).take(18).let { collectPlayerNames(it) }
            leftFilteredNames.loadPlayers()
        }

        leftFormation = AppServices.CURRENT_DRAFT_CUP.userTeam.formation
        rightFormation = AppServices.CURRENT_DRAFT_CUP.getCurrentOpponent().formation

        // User players go on the left cards in the left area, and opponent players on the right
        // cards in the right area. Each chemistry pass then reuses the same card, layout and
        // formation triple.
        assignPlayersToCards(secondaryCards, AppServices.CURRENT_DRAFT_CUP.userTeam.startingPlayers)
        assignPlayersToCards(primaryCards, AppServices.CURRENT_DRAFT_CUP.getCurrentOpponent().startingPlayers)
        AppServices.SQUAD_POOL.placeInFormation(secondaryCards, leftFormation, primaryLayout)
        AppServices.SQUAD_POOL.placeInFormation(primaryCards, rightFormation, secondaryLayout)

        AppServices.chemistryCalculator().updateChemistry(secondaryCards, primaryLayout, leftFormation, null)
        AppServices.chemistryCalculator().updateChemistry(primaryCards, secondaryLayout, rightFormation, null)

        // After 100 ms, control passes to LazyValueProvider with kind 8.
        FragmentNavigator.postDelayed(100, LazyValueProvider(this, 8))

    }

    /**
     * Pages are the pager's own child views from the layout. getCount is the child count, and
     * instantiateItem returns the existing child rather than creating one.
     */
    inner class SquadPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pager.childCount
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = pager.getChildAt(position)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    inner class PagerScrollListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            // The position plus the offset is clamped to 0..1, so only the move between pages 0
            // and 1 changes the look. For example, halfway gives 0.5, which sets both badges to
            // 0.65 and both gradients to 0.5; any later page stays at 1.
            var offset = (position + positionOffset).coerceIn(0f, 1f)

            topAreaBadgeLeft.alpha = .3f + .7f * (1f - offset)
            topAreaBadgeRight.alpha = .3f + .7f * (offset)
            leftGradient.alpha = 1 - offset
            rightGradient.alpha = offset
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
