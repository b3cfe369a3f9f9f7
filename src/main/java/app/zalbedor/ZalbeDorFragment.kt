/*
 * Runs a two-sided draft screen: the user fills the left squad by tapping cards, while the right
 * squad belongs to the opponent or the AI. Each side has field cards followed by a bench.
 * onCreateView wires the views once and then calls resetUi, which clears all state, picks the
 * drafting side and, offline, generates the formation, pick types and two bonus conditions.
 * onTransitionEnd places the cards on the formation and draws both sides' chemistry links.
 * onLeftFinish and onRightFinish each mark one side as finished; whichever runs second calls
 * submitDraft, which improves the AI squad if needed, scores both squads into the results view and
 * slides that view in. Swipes and buttons animate the bench and bonus panels, and the isXShown
 * flags track which panels are open.
 */
package app.zalbedor

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.RatingBars
import app.core.players.calculateFormationScore
import app.core.players.cardsToPlayers
import app.core.players.meanRatingDeviationAboveAverage
import app.core.players.cardPositionsToPlayers
import app.player.utils.sortInPlace
import app.core.players.sortedForBench
import app.draft.AppServices
import app.zallalin.DraftSquad
import app.dalmetra.PriceCalculator
import app.dalmetra.ZalbeDorManager
import app.duos.DuosMessageListener.MessageHeader
import app.helpers.FlagHelper
import app.market.AnimatedFragment
import app.market.ObfuscatedInt as Counter
import app.market.DualOverlayHost
import app.market.FragmentNavigator
import app.market.PreciseCountdownTimer
import app.util.RandomUtils
import app.market.SwipeListener
import app.optimizer.SquadOptimizer
import app.util.ValueConverter
import app.models.UserInfo as Profile
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.model.Location
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.toggleActionMode
import app.ui5.collapseActionMode
import app.ui5.setBottomMargin
import app.ui5.setClickAction
import app.ui5.clearPulse
import app.ui5.setPressScale
import app.ui5.setPressFeedback
import app.ui5.formatWithCommas
import app.ui.UiFlags
import app.ui5.rotate
import app.ui5.translateY
import app.ui5.dpToPx
import app.ui5.drawableId
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui3.hideBanner
import app.ui5.isHidden
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setSwipeListener
import app.ui5.showBanner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardGlow
import squad.CardTouchListener
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import app.sbc.SbcCondition
import com.jaldavan.madfut.realm.Player
import kotlin.random.Random

/**
 * Acts as a DualOverlayHost: the left and right links areas and their card lists are exposed as
 * primary and secondary, and startTimers/stopTimers hand this fragment to DualOverlayHostUtil.
 */
class ZalbeDorFragment : AnimatedFragment(), DualOverlayHost {
    override var timer: PreciseCountdownTimer? = null

    override var layout: MaskableFrameLayout? = null

    override var secondTimer: PreciseCountdownTimer? = null

    override val isPrimaryMode: Boolean = false

    /**
     * These are getters rather than stored values, so the lazy views are resolved only when the
     * host utility first reads them, which must be after rootView is assigned.
     */
    override val primaryLayout: FrameLayout get() = linksAreaLeft

    override val primaryCards: List<CardWithPosition> get() = leftCardsList

    override val secondaryLayout: FrameLayout get() = linksAreaRight

    override val secondaryCards: List<CardWithPosition> get() = rightCardsList

    /**
     * Called from onTransitionEnd, while stopTimers runs from onDestroyView, so the pair brackets
     * the time the view is shown.
     */
    override fun startTimers() = DualOverlayHost.DualOverlayHostUtil.applyEffect(this)

    override fun stopTimers() = DualOverlayHost.DualOverlayHostUtil.clearTimers(this)

    /**
     * Every lazy view below reads rootView, which is lateinit, so none may be touched before
     * onCreateView assigns it. Each lookup is cached after first use and stays bound to the first
     * inflated view.
     */
    val linksAreaLeft by lazy { rootView.findViewById<FrameLayout>(R.id.linksAreaLeft) }
    val linksAreaRight by lazy { rootView.findViewById<FrameLayout>(R.id.linksAreaRight) }
    /**
     * Holds only the direct children that are CardWithPosition, in layout order. That order fixes
     * the tag each field card gets in onCreateView.
     */
    val leftCardsList by lazy { linksAreaLeft.children.filterIsInstance<CardWithPosition>().toList() }
    val rightCardsList by lazy { linksAreaRight.children.filterIsInstance<CardWithPosition>().toList() }
    val fieldBackground by lazy { rootView.findViewById<View>(R.id.fieldBackground) }
    val benchPager by lazy { rootView.findViewById<ViewPager>(R.id.benchPager) }
    val benchButtonLeft by lazy { rootView.findViewById<View>(R.id.benchButtonLeft) }
    val benchButtonRight by lazy { rootView.findViewById<View>(R.id.benchButtonRight) }
    val chemistryScroll by lazy { rootView.findViewById<HorizontalScrollView>(R.id.chemistryScroll) }
    val leftRatingBar by lazy { rootView.findViewById<RatingChemistryBarSmall>(R.id.ratingBarLeft) }
    val rightRatingBar by lazy { rootView.findViewById<RatingChemistryBarSmall>(R.id.ratingBarRight) }
    val readyLeft by lazy { rootView.findViewById<View>(R.id.readyLeft) }
    val readyRight by lazy { rootView.findViewById<View>(R.id.readyRight) }
    val finishButton by lazy { rootView.findViewById<ImageView>(R.id.finishButton) }
    val bonusesButton by lazy { rootView.findViewById<View>(R.id.bonusesButton) }
    val bonusesButtonArrow by lazy { rootView.findViewById<ImageView>(R.id.bonusesButtonArrow) }
    val bonusesArea by lazy { rootView.findViewById<View>(R.id.bonusesArea) }
    val bonus1RewardText by lazy { rootView.findViewById<TextView>(R.id.bonus1Reward) }
    val bonus2RewardText by lazy { rootView.findViewById<TextView>(R.id.bonus2Reward) }
    val bonusBackgroundImage1 by lazy { rootView.findViewById<ImageView>(R.id.bonusBackgroundImage1) }
    val bonusBackgroundImage2 by lazy { rootView.findViewById<ImageView>(R.id.bonusBackgroundImage2) }
    val bonus1ProgressText by lazy { rootView.findViewById<TextView>(R.id.bonus1Progress) }
    val bonus2ProgressText by lazy { rootView.findViewById<TextView>(R.id.bonus2Progress) }
    val bonusIcon1 by lazy { rootView.findViewById<ImageView>(R.id.bonusIcon1) }
    val bonusIcon2 by lazy { rootView.findViewById<ImageView>(R.id.bonusIcon2) }
    val bonus1DescriptionText by lazy { rootView.findViewById<TextView>(R.id.bonus1Description) }
    val bonus2DescriptionText by lazy { rootView.findViewById<TextView>(R.id.bonus2Description) }
    val sortBenchButton by lazy { rootView.findViewById<ImageView>(R.id.sortBenchButton) }
    val chemistryButton by lazy { rootView.findViewById<ImageView>(R.id.chemistryButton) }
    val benchScrollViewLeft by lazy { rootView.findViewById<HorizontalScrollView>(R.id.benchScrollViewLeft) }
    val benchScrollViewRight by lazy { rootView.findViewById<HorizontalScrollView>(R.id.benchScrollViewRight) }
    /**
     * The scroll view's first child must be a ViewGroup holding the small bench cards, or the cast
     * throws. The position-name loop in onCreateView also needs at least 12 cards in each of these
     * lists.
     */
    val leftBenchCards: List<CardSmall> by lazy {
        (benchScrollViewLeft.getChildAt(0) as ViewGroup).children.filterIsInstance<CardSmall>().toList()
    }
    val rightBenchCards: List<CardSmall> by lazy {
        (benchScrollViewRight.getChildAt(0) as ViewGroup).children.filterIsInstance<CardSmall>().toList()
    }
    val secondaryScroll by lazy { rootView.findViewById<HorizontalScrollView>(R.id.secondaryScroll) }
    val readyTopDarkLeft by lazy { rootView.findViewById<View>(R.id.readyTopDarkLeft) }
    val readyTopDarkRight by lazy { rootView.findViewById<View>(R.id.readyTopDarkRight) }
    val rewardedArea by lazy { rootView.findViewById<View>(R.id.rewardedArea) }
    val rewardedButton by lazy { rootView.findViewById<View>(R.id.rewardedButton) }
    val rewardedNoThanksButton by lazy { rootView.findViewById<View>(R.id.rewardedNoThanksButton) }
    /** Set when this screen has started its rewarded ad (RewardedStartFunction). */
    var rewardedDone = false

    /**
     * Set back to 0 by resetUi and read through points.
     */
    val counter = Counter(0)

    lateinit var rootView: View

    /**
     * showBench and hideBench fade the sort button in and out only when this equals 23; resetUi
     * and exitDraft set it back to 0.
     */
    var draftSideRight = 0

    /**
     * Field cards followed by bench cards for each side, built once in onCreateView. Each card's
     * tag equals its index in this list.
     */
    var leftCards: List<CardSmall> = emptyList()
    var rightCards: List<CardSmall> = emptyList()
    /**
     * Overwritten in resetUi with the shared draft formation before it is used.
     */
    var formation: String = "4-1-4-1"
    var selectedIds: List<String> = emptyList()
    var selectedCount: HashSet<Int> = HashSet()
    /**
     * Snapshot of the left players taken when the left side finishes; submitDraft scores it, so
     * later card changes do not affect the results.
     */
    var leftSelectedPlayers: List<Player> = emptyList()
    var finalSquad: List<Player> = emptyList()
    /**
     * If the right cards hold the same set of ids as this list, submitDraft keeps this list, and
     * therefore its order, as the final squad.
     */
    var previousSquad: List<Player> = emptyList()
    /**
     * A fresh 10-character random id is made on every resetUi; gameId exposes it.
     */
    var sessionToken: String = ""

    /**
     * Makes submitDraft run only once per draft, even if both finish paths reach it.
     */
    var isSubmitted = false
    /**
     * Whichever finish method runs while the other side's flag is already set is the one that
     * submits.
     */
    var leftFinished = false
    var rightFinished = false
    /** The status bar's names: the right side is ready once it finished, the game's id is its session token. */
    val rightReady: Boolean get() = rightFinished
    val gameId: String get() = sessionToken
    /** The +45 seconds reward was taken in this game (at most once per game). */
    var bonusApplied = false
    /**
     * Read by toggleBench and onDirection to choose between show and hide. Only
     * showBench/hideBench and showBonuses/hideBonuses change them, so they stay in step with the
     * panels' positions.
     */
    var isLeftBenchShown = false
    var isRightBenchShown = false
    var areBonusesShown = false
    var roundFlagFirst = false
    var roundFlagSecond = false
    var roundFlagThird = false
    var roundFlagFourth = false

    /**
     * Both links areas forward swipes here, and it calls onDirection, which picks the side by the
     * pager page.
     */
    val swipeListener by lazy { ZalbeDorSwipeListener(this) }

    /**
     * Read on each call. Before layout the pager's height is 0, so bench animations started then
     * would target the top edge.
     */
    val pagerHeight: Float
        get() {
            return benchPager.height.toFloat()
        }

    /**
     * The player behind every left card, field cards first and then the bench, in tag order.
     */
    val leftPlayers: List<Player>
        get() = leftCards.map { it.player }

    /**
     * Views are inflated and wired only on the first call; later calls reuse rootView. Every call
     * re-enters match mode and runs resetUi, so a recreated view always starts a fresh draft.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Set before the Crashlytics log so the log line carries this screen's name.
        AppState.lastValue = "ZalbeDor"
        FirebaseCrashlytics.getInstance().log("fragment_" + AppState.lastValue)
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_draft_duos, group, false)
            // Registers this instance so submitDraft and other callers can reach it through
            // AppServices.zalbeDorFragment.
            AppServices.zalbeDorFragment = this
            UiFlags.inMatch = true
            setBottomMargin(rootView)

            val chemScrollParams = chemistryScroll.layoutParams as ConstraintLayout.LayoutParams
            // Pushes the chemistry strip below the top bar; for example, a bar height of 100 px
            // gives a top margin of 90.
            chemScrollParams.topMargin = (AppServices.topBar().barHeight * .9f).toInt()
            chemistryScroll.layoutParams = chemScrollParams

            val readyTopDarkLeftParams = readyTopDarkLeft.layoutParams as ConstraintLayout.LayoutParams
            // The dark ready overlays span the whole screen width on both sides.
            readyTopDarkLeftParams.width = ScreenMetrics.width()
            readyTopDarkLeft.layoutParams = readyTopDarkLeftParams

            val readyTopDarkRightParams = readyTopDarkRight.layoutParams as ConstraintLayout.LayoutParams
            readyTopDarkRightParams.width = ScreenMetrics.width()
            readyTopDarkRight.layoutParams = readyTopDarkRightParams

            // The adapter serves the pager's own child views. A limit of 2 keeps pages within two
            // of the current one attached, and instantiateItem depends on this because it reads
            // pages back by child index.
            benchPager.adapter = BenchPagerAdapter()
            benchPager.offscreenPageLimit = 2
            // Keeps the chemistry and secondary strips scrolled in step with the pager.
            benchPager.addOnPageChangeListener(PageScrollListener())

            linksAreaLeft.setSwipeListener { swipeListener.onSwipe(it) }

            linksAreaRight.setSwipeListener { swipeListener.onSwipe(it) }

            // Each bench button toggles the bench on its own side.
            benchButtonLeft.setPressScale(0.96f, side = Location.left) {
                toggleBench(Location.left)
            }
            benchButtonRight.setPressScale(0.96f, side = Location.left) {
                toggleBench(Location.right)
            }

            bonusesButton.setPressScale(0.96f, side = Location.left) {
                if (areBonusesShown) {
                    hideBonuses()
                } else {
                    showBonuses()
                }
            }

            // Tapping the open bonuses area closes it.
            bonusesArea.setClickAction {
                hideBonuses()
            }
            // The finish button only ever finishes the left, user side.
            finishButton.setPressScale(0.96f, side = Location.right) {
                onLeftFinish()
            }

            // The bench sorter reorders the left cards only.
            sortBenchButton.setPressScale(.97f) {
                AppServices.benchSorter().sort(leftCards)
            }

            chemistryButton.setPressScale(0.96f, side = Location.right) {
                updateChemistry(Location.left)
            }

            // The no-thanks button calls showRewardedArea, which slides the rewarded area down and
            // fades it out.
            rewardedButton.setPressFeedback(0.7f) {
                RewardedStartFunction(this, 1).invoke()
            }
            rewardedNoThanksButton.setPressScale(0.98f) {
                showRewardedArea()
            }

            // The position label for each bench slot, by index: slot 0 is GK, slots 1 and 2
            // DEFENDER, 3 and 4 MIDFIELDER, 5 ATTACKER, and 6 to 11 ANY. Both benches get the same
            // twelve labels.
            val names = listOf("GK", "DEFENDER", "DEFENDER", "MIDFIELDER", "MIDFIELDER", "ATTACKER",
                    "ANY", "ANY", "ANY", "ANY", "ANY", "ANY")

            names.forEachIndexed { i, it ->
                leftBenchCards[i].positionId = it
                rightBenchCards[i].positionId = it
            }

            // Field cards first, bench cards after them
            leftCards = leftCardsList.map { it.card } + leftBenchCards
            rightCards = rightCardsList.map { it.card } + rightBenchCards

            // Because the tag is the index in the combined list, with N field cards the first
            // bench card gets tag N.
            leftCards.forEachIndexed { i, card ->
                card.tag = i
            }

            rightCards.forEachIndexed { i, card ->
                card.tag = i
            }

            readyRight.setInteractive(true)
        }

        // Everything from here runs on every onCreateView, not only the first.
        toggleActionMode(true)
        collapseActionMode()

        CardGlow.attach(AppServices.glowContainer())

        AppState.adView?.showBanner()

        AppState.isLoading = false

        // Must run before onTransitionEnd, which reads the formation set here.
        resetUi()

        return rootView
    }

    /**
     * Cancels the shared countdown and the host timers so neither fires after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppServices.countdown().cancel()
        stopTimers()
    }

    override fun onTransitionEnd() {
        // Timers start only once the entry transition has finished.
        startTimers()
        AppState.mode = GameMode.zalbeDor
        // The links areas become visible only now, just before the cards are placed on the
        // formation.
        linksAreaLeft.setInvisible(false)
        linksAreaRight.setInvisible(false)
        AppServices.formationsData()
        // Uses the formation that resetUi took from the shared draft state, and does the same for
        // both sides.
        FlagHelper.place(leftCardsList, formation, linksAreaLeft)
        AppServices.formationsData()
        FlagHelper.place(rightCardsList, formation, linksAreaRight)
        // Links are drawn after placement so they connect the cards at their new slots.
        updateChemistry(Location.left)
        updateChemistry(Location.right)
        // Fades the shared constraint layout over 300 ms and then removes it from layout.
        AppState.constraintLayout?.fadeOut(300L) {
            AppState.constraintLayout?.setGone(true)
        }
        AppServices.tabBar().hide()
        // Online, the pre-match dialog shows both players and the bonuses; its slide-in end sends
        // the countdown (the host's deals the captain pick) and its countdown's end opens the
        // first pick, as the fatal modes' match screen shows theirs at its start.
        if (AppState.flagT) {
            AppServices.preMatchDialog.userAlert()
        }
    }

    /**
     * Draws links through the shared chemistry calculator into the chosen side's area and rating
     * bar. Any value other than left is treated as right.
     */
    fun updateChemistry(side: Location) {
        if (side == Location.left) {
            AppServices.chemistryCalculator().drawLinks(leftCardsList, linksAreaLeft, formation, leftRatingBar)
        } else {
            AppServices.chemistryCalculator().drawLinks(rightCardsList, linksAreaRight, formation, rightRatingBar)
        }
    }

    fun onLeftFinish() {
        Log.i("blah", "Left finish button clicked")
        // The user is no longer picking, so the shared countdown stops.
        AppServices.countdown().cancel()
        leftFinished = true

        // Disabled at once so a second tap cannot finish twice.
        finishButton.setInteractive(false)
        readyLeft.setGone(false)
        readyTopDarkLeft.setGone(false)

        leftSelectedPlayers = cardsToPlayers(leftCards)
        // Logs the ids of the finished left squad.
        AppServices.tracker().log(MessageHeader.zalbeDorFinishClicked, leftSelectedPlayers.map { it.id })

        // If the right side has already finished, the overlays are shown at 0.01 alpha, nearly
        // invisible, and the draft is submitted at once. The return skips the waiting-state top
        // bar changes below.
        if (rightFinished) {
            readyLeft.alpha = .01f
            readyTopDarkLeft.alpha = .01f
            submitDraft()
            return
        }
        // Otherwise the overlays are fully opaque while waiting for the right side.
        readyLeft.alpha = 1f
        readyTopDarkLeft.alpha = 1f
        AppServices.topBar().readyLeft.setGone(false)
        AppServices.topBar().nameLeft.setGone(true)
        finishButton.setGone(true)
    }

    /**
     * Unlike onLeftFinish, this does not cancel the countdown or touch the finish button.
     */
    fun onRightFinish() {
        Log.i("blah", "Right finish button clicked")
        rightFinished = true

        readyRight.setGone(false)
        readyTopDarkRight.setGone(false)

        val watchingAdArea = AppServices.topBar().watchingAdArea
        // Resets the top bar only while its watching-ad area is visible, before the right ready
        // marker is shown.
        if (!watchingAdArea.isHidden) {
            AppServices.topBar().reset()
        }

        AppServices.topBar().readyRight.setGone(false)
        AppServices.topBar().nameRight.setGone(true)
        if (leftFinished) {
            submitDraft()
        }
    }

    /**
     * Stops the timer and hides every overlay, settles the right squad, fills every value on the
     * results view, resets that view's widgets, and slides it in.
     */
    fun submitDraft() {
        // Later calls return at once, so the results are built only once per draft.
        if (isSubmitted) return
        isSubmitted = true
        AppServices.topBar().setTimerStopped(true)
        AppServices.navigationBar().hide()
        AppState.adView?.hideBanner()
        AppServices.zalbeDorPicker().hide()
        AppServices.cardPreviewView().hide()
        AppServices.dimmingView().hide()

        // Both benches slide away before the results cover the screen.
        hideBench(Location.left)
        hideBench(Location.right)

        rewardedArea.setGone(true)
        AppServices.topBar().reset()
        AppServices.topBar().readyRight.setGone(false)
        AppServices.topBar().nameRight.setGone(true)
        if (AppServices.matchPopup().isVisible) {
            AppServices.matchPopup().hide()
        }

        // For each starter slot i, the bench is re-sorted and every bench player tagged for
        // positions[i] is scored with chemistryIfPlaced. A strictly higher score than the current
        // formation score swaps in the first top scorer; an equal score swaps only if that
        // player's rating beats the current starter's. For example, with a current score of 20 and
        // candidate scores [22, 25, 25], the first 25 scorer moves in and the old starter takes
        // its bench slot.
        if (AppState.aiMode) {
            // The AI side swaps bench players into the starting eleven where that raises chemistry
            val cards = cardsToPlayers(rightCards)
            val formation = this.formation
            val chemistryBefore = calculateFormationScore(formation, cards)
            // The mean rating is taken over the first 18 players only.
            val ratingBefore = meanRatingDeviationAboveAverage(cards.take(18))
            // Throws if the formation has no entry in formationPositions.
            val formationPositions = AppServices.chemistryCalculator().formationPositions[formation]!!
            // positions[i] is read for each starter index, so this list needs at least as many
            // entries as there are starters.
            val positions = formationPositions + AppServices.draftSquad.slotGroups
            // The first 11 cards are the starters and the last 12 are the bench.
            val starters = cards.take(11).toMutableList()
            val bench = ArrayList(cards.takeLast(12))
            for (i in 0 until starters.size) {
                // Re-sorted on every slot because swaps move former starters onto the bench, and
                // the tie-break takes the first candidate in bench order.
                sortInPlace(bench)
                val currentChemistry = calculateFormationScore(formation, starters)
                val candidates = ArrayList<Player>()
                val scores = ArrayList<Int>()
                for (j in 0 until bench.size) {
                    if (bench[j].hasTag(positions[i])) {
                        candidates.add(bench[j])
                        scores.add(SquadOptimizer.chemistryIfPlaced(i, bench[j], starters.toList()))
                    }
                }
                if (scores.isNotEmpty()) {
                    val bestScore = scores.maxOrNull()!!
                    // All candidates tied at the top score, in bench order.
                    val best = candidates.withIndex().filter { scores[it.index] == bestScore }.map { it.value }
                    val current = starters[i]
                    if (bestScore > currentChemistry) {
                        val first = candidates.withIndex().first { scores[it.index] == bestScore }.value
                        // The first bench entry with that id receives the displaced starter.
                        val benchIndex = bench.indexOfFirst { it.id == first.id }
                        starters[i] = first
                        bench[benchIndex] = current
                    } else if (bestScore == currentChemistry && current.rating < best.first().rating) {
                        val first = best.first()
                        val benchIndex = bench.indexOfFirst { it.id == first.id }
                        starters[i] = first
                        bench[benchIndex] = current
                    }
                }
            }
            // The improved eleven, followed by the bench reordered by sortedForBench.
            val squad = starters + sortedForBench(bench)
            Log.i("blah", "@@@@@@@@@@@@@@ chemBefore: " + chemistryBefore + ", ratingBefore: " + ratingBefore +
                    ", chemAfter: " + calculateFormationScore(formation, starters) +
                    ", ratingAfter: " + meanRatingDeviationAboveAverage(squad.take(18)))
            finalSquad = squad
        } else {
            val players = rightCards.map { it.player }
            // The comparison ignores order: ids [b, a] match a previous squad of [a, b], so the
            // previous list and its order are kept.
            if (players.map { it.id }.sorted() == previousSquad.map { it.id }.sorted()) {
                finalSquad = previousSquad
            } else {
                finalSquad = rightCards.map { it.player }
            }
        }

        val results = AppServices.resultsView()
        AppState.isLoading = false
        // AppServices.zalbeDorFragment is the instance registered in onCreateView.
        val draftFormation = AppServices.zalbeDor.formation
        // Leagues, nations, bonuses and chemistry are scored on the first 11 players only, while
        // rating uses the first 18.
        results.playersLeft = AppServices.zalbeDorFragment.leftSelectedPlayers.take(11)
        results.playersRight = AppServices.zalbeDorFragment.finalSquad.take(11)
        // The counts are of distinct ids; for example, starters from leagues 13, 13 and 16 give a
        // league count of 2.
        results.leaguesSetLeft = results.playersLeft.map { it.leagueId }.toHashSet()
        results.leaguesSetRight = results.playersRight.map { it.leagueId }.toHashSet()
        results.nationsSetLeft = results.playersLeft.map { it.nationId }.toHashSet()
        results.nationsSetRight = results.playersRight.map { it.nationId }.toHashSet()
        results.valueRatingLeft = meanRatingDeviationAboveAverage(AppServices.zalbeDorFragment.leftSelectedPlayers.take(18)).toInt()
        results.valueRatingRight = meanRatingDeviationAboveAverage(AppServices.zalbeDorFragment.finalSquad.take(18)).toInt()
        results.valueLeaguesLeft = results.leaguesSetLeft.size
        results.valueLeaguesRight = results.leaguesSetRight.size
        results.valueNationsLeft = results.nationsSetLeft.size
        results.valueNationsRight = results.nationsSetRight.size
        // The same condition objects score both sides, so each count is read right after its own
        // evaluate and before the next side overwrites it.
        AppServices.zalbeDor.bonusCondition1.evaluate(results.playersLeft)
        AppServices.zalbeDor.bonusCondition2.evaluate(results.playersLeft)
        results.valueBonus1Left = AppServices.zalbeDor.bonusCondition1.count
        results.valueBonus2Left = AppServices.zalbeDor.bonusCondition2.count
        AppServices.zalbeDor.bonusCondition1.evaluate(results.playersRight)
        AppServices.zalbeDor.bonusCondition2.evaluate(results.playersRight)
        results.valueBonus1Right = AppServices.zalbeDor.bonusCondition1.count
        results.valueBonus2Right = AppServices.zalbeDor.bonusCondition2.count
        results.valueChemistryLeft = calculateFormationScore(draftFormation, results.playersLeft)
        results.valueChemistryRight = calculateFormationScore(draftFormation, results.playersRight)
        // Each side's total is computed from its six values, and ltmPointsTotal is the sum of both
        // sides.
        results.ltmPointsTotalLeft = AppServices.zalbeDor.currentHelper().calculatePrice(results.valueRatingLeft,
                results.valueLeaguesLeft, results.valueNationsLeft, results.valueBonus1Left,
                results.valueBonus2Left, results.valueChemistryLeft)
        results.ltmPointsTotalRight = AppServices.zalbeDor.currentHelper().calculatePrice(results.valueRatingRight,
                results.valueLeaguesRight, results.valueNationsRight, results.valueBonus1Right,
                results.valueBonus2Right, results.valueChemistryRight)
        val ltmPointsTotalLeft = results.ltmPointsTotalLeft
        results.ltmPointsTotal = results.ltmPointsTotalRight + ltmPointsTotalLeft

        // Hides every child from ratingTitle to the end, ratingTitle included. For example, with
        // 20 children and ratingTitle at index 8, takeLast(12) hides indices 8 to 19.
        val children = results.containerView.children.toList()
        children.takeLast(results.containerView.childCount - results.containerView.indexOfChild(results.ratingTitle))
                .forEach { it.setGone(true) }
        // Only direct TextView children are reset to "0".
        results.containerView.children.filter { it is TextView }.forEach { (it as TextView).text = "0" }
        results.ratingStarsLeft.set(0)
        results.ratingStarsRight.set(0)
        // Every slot is hidden first, so badges left over from an earlier draft do not show.
        for (image in results.leaguesImagesLeft) {
            image!!.setInvisible(true)
        }
        for (image in results.leaguesImagesRight) {
            image!!.setInvisible(true)
        }
        // At most 5 league badges are shown per side, and they are distinct because they
        // are sets. Each image list needs at least 5 slots.
        results.leaguesSetLeft.take(5).forEachIndexed { index, leagueId ->
            results.leaguesImagesLeft[index].setImageOrResource(drawableId("league_large_" + leagueId))
            results.leaguesImagesLeft[index].setInvisible(false)
        }
        results.leaguesSetRight.take(5).forEachIndexed { index, leagueId ->
            results.leaguesImagesRight[index].setImageOrResource(drawableId("league_large_" + leagueId))
            results.leaguesImagesRight[index].setInvisible(false)
        }
        for (image in results.nationsImagesLeft) {
            image!!.setInvisible(true)
        }
        for (image in results.nationsImagesRight) {
            image!!.setInvisible(true)
        }
        // Nations work the same way as leagues: at most five distinct badges per side, chosen in
        // set iteration order.
        results.nationsSetLeft.take(5).forEachIndexed { index, nationId ->
            results.nationsImagesLeft[index].setImageOrResource(drawableId("nation_badge_" + nationId))
            results.nationsImagesLeft[index].setInvisible(false)
        }
        results.nationsSetRight.take(5).forEachIndexed { index, nationId ->
            results.nationsImagesRight[index].setImageOrResource(drawableId("nation_badge_" + nationId))
            results.nationsImagesRight[index].setInvisible(false)
        }
        results.bonus1Icon.setImageOrResource(AppServices.zalbeDor.bonusCondition1.icon)
        results.bonus2Icon.setImageOrResource(AppServices.zalbeDor.bonusCondition2.icon)
        results.chemistryProgressBarLeft.progress = 0
        results.chemistryProgressBarRight.progress = 0
        // Both buttons stay disabled here, and onShown is called at the end of the slide-in.
        results.continueButton.setInteractive(false)
        results.viewOpponentSquadButton.setInteractive(false)
        results.seenOpponentSquad = false
        results.clickedContinue = false
        AppServices.dimmingView().dismiss()
        // The results view is added to the root container only the first time; after that it is
        // reused.
        if (results.parent == null) {
            AppServices.mainActivity().rootContainer().addView(results)
        }
        results.setInvisible(false)
        // Slides in from the screen height to 0 over 300 ms, then calls onShown.
        results.translateY(ScreenMetrics.height(), 0, 300) {
            results.onShown()
        }
    }

    /**
     * Records the match as finished, clears the shared draft state, restarts and fades the top bar
     * timer, and navigates away with an animation.
     */
    fun exitDraft() {
        // The flag is written only when not already true.
        if (!PreferenceStore.getBoolean(4, StorageKey.matchFinished)) {
            PreferenceStore.putDefault(true, StorageKey.matchFinished)
        }
        draftSideRight = 0
        AppServices.zalbeDor
        ZalbeDorManager.reset()
        AppServices.topBar().setTimerStopped(false)
        AppServices.topBar().fadeOut(300)
        FragmentNavigator.navigateAnimated(6, null)
    }

    /**
     * Runs in a fixed order: panels and scroll positions are reset, then cards and their handlers,
     * then draft state and sides, then (offline) new conditions, then the bonus texts and the top
     * bar. The bonus texts read the conditions chosen just above, so that order matters.
     */
    fun resetUi() {
        benchPager.setCurrentItem(0, false)
        benchScrollViewLeft.scrollTo(0, 0)
        benchScrollViewRight.scrollTo(0, 0)
        chemistryScroll.scrollTo(0, 0)

        if (isLeftBenchShown) {
            hideBench(Location.left)
        }
        if (isRightBenchShown) {
            hideBench(Location.right)
        }
        if (areBonusesShown) {
            hideBonuses()
        }

        leftCardsList.forEach {
            it.reset()
        }

        rightCardsList.forEach {
            it.reset()
        }

        leftBenchCards.forEach {
            it.reset()
        }

        rightBenchCards.forEach {
            it.reset()
        }

        // Only left cards are tappable and draggable. setOnTouchListener replaces any earlier
        // listener, so repeated resets do not stack touch handlers.
        leftCards.forEach { smallCard ->
            smallCard.setClickAction {
                AppServices.zalbeDorPicker().open(this, smallCard)
            }

            smallCard.setOnTouchListener(CardTouchListener(this))
        }

        leftRatingBar.reset()
        rightRatingBar.reset()

        leftSelectedPlayers = emptyList()
        // Both lists become the same empty list.
        finalSquad = leftSelectedPlayers
        draftSideRight = 0
        selectedCount = HashSet()
        isSubmitted = false
        leftFinished = false
        rightFinished = false
        bonusApplied = false
        roundFlagFirst = false
        roundFlagSecond = false
        roundFlagThird = false
        roundFlagFourth = false

        readyLeft.setGone(true)
        readyLeft.alpha = 1f
        readyRight.setGone(true)
        readyTopDarkLeft.setGone(true)
        readyTopDarkLeft.alpha = 1f
        readyTopDarkRight.setGone(true)
        sortBenchButton.setGone(true)
        finishButton.setGone(true)
        finishButton.setInteractive(true)
        bonusesButton.setGone(false)
        benchButtonRight.setGone(false)
        AppServices.topBar().setGone(false)
        rewardedArea.setGone(true)
        rewardedButton.clearPulse()
        rewardedButton.setInteractive(false)
        rewardedNoThanksButton.setInteractive(false)

        counter.set(0)
        AppServices.zalbeDor.bonusClaimed = false
        // The draft starts again from round 0, pick 0 and no picked ids.
        round = 0
        AppServices.zalbeDor.pickIndex = 0
        pickedIds.clear()
        sessionToken = RandomUtils.randomId(10)

        AppServices.zalbeDor.turnCount = 0

        // Online, the host drafts on the left and the guest on the right; offline, the user is
        // always left.
        if (AppState.flagT) {
            AppState.draftSide = if (AppServices.match().isHost) Location.left else Location.right
        } else {
            AppState.draftSide = Location.left
        }
        // The first pick goes to the drafting side.
        AppState.pickSide = AppState.draftSide

        if (!AppState.flagT) {
            // Offline match: pick a random formation, draft and two bonus conditions
            val state = AppServices.zalbeDor
            // Online, the formation, pick types and conditions are not generated here and are read
            // from the shared state as already set.
            state.formation = AppServices.formationsData().formations.random(Random)
            AppServices.draftSquad
            state.pickTypes = DraftSquad.generatePickTypes()
            state.players = AppServices.draftSquad.buildLineup("", state.formation, 0, HashSet(), state.pickTypes)
            val config = state.currentHelper()
            val multiplier = config.priceFactor
            // Each rule string holds options separated by "/", and each option has five
            // comma-separated fields. For example, "a,b,c,2,500" becomes a pair of a condition
            // built from a, b, c and the parsed 2, with the parsed 500 as its reward. Fewer than
            // five fields throws.
            val groups = config.rules.map { option ->
                option.split("/").map { part ->
                    val fields = part.split(",")
                    Pair(SbcCondition(fields[0], fields[1], fields[2], ValueConverter.parseInt(0, fields[3])),
                            ValueConverter.parseInt(0, fields[4]))
                }
            }
            // Shuffling and taking two picks two different rules, then one random option from
            // each. At least two rules are needed, or picked[1] throws.
            val picked = groups.shuffled().take(2).map { it.random(Random) }
            // The raw reward goes through PriceCalculator.roundUpToTen together with the helper's
            // priceFactor.
            val reward1 = PriceCalculator.roundUpToTen(picked[0].second, multiplier)
            val reward2 = PriceCalculator.roundUpToTen(picked[1].second, multiplier)
            val picks = listOf<Any>(picked[0].first, picked[1].first, reward1, reward2)
            state.bonusCondition1 = picks[0] as SbcCondition
            state.bonusCondition2 = picks[1] as SbcCondition
            state.bonusPoints1.set(picks[2] as Int)
            state.bonusPoints2.set(picks[3] as Int)
        }

        // Read after the offline block, so the values come either from that block or from the
        // online shared state.
        formation = AppServices.zalbeDor.formation
        selectedIds = AppServices.zalbeDor.pickTypes

        bonus1RewardText.text = formatWithCommas(AppServices.zalbeDor.bonusPoints1.value)
        bonus1ProgressText.text = "0"
        bonusBackgroundImage1.setImageOrResource(drawableId("draft_duos_bonuses_gray"))
        bonusIcon1.setImageOrResource(AppServices.zalbeDor.bonusCondition1.icon)
        // Minimum-one conditions read "Each <title> Card"; for example, a title of Gold gives
        // "Each Gold Card". Other conditions use their own description.
        bonus1DescriptionText.text = if (AppServices.zalbeDor.bonusCondition1.isMinimumOne) {
            "Each " + AppServices.zalbeDor.bonusCondition1.title + " Card"
        } else {
            AppServices.zalbeDor.bonusCondition1.description
        }
        bonus2RewardText.text = formatWithCommas(AppServices.zalbeDor.bonusPoints2.value)
        bonus2ProgressText.text = "0"
        bonusBackgroundImage2.setImageOrResource(drawableId("draft_duos_bonuses_gray"))
        bonusIcon2.setImageOrResource(AppServices.zalbeDor.bonusCondition2.icon)
        bonus2DescriptionText.text = if (AppServices.zalbeDor.bonusCondition2.isMinimumOne) {
            "Each " + AppServices.zalbeDor.bonusCondition2.title + " Card"
        } else {
            AppServices.zalbeDor.bonusCondition2.description
        }

        AppServices.topBar().apply {
            reset()
            AppServices.profile()
            nameLeft.text = Profile.username().uppercase()
            // The right name is the opponent's online and the AI label offline.
            nameRight.text = if (AppState.flagT) {
                AppState.opponent.username.uppercase()
            } else {
                "MADFUT AI"
            }
            AppServices.profile()
            badgeLeft.setImageOrResource(Profile.badge())
            badgeRight.setImageOrResource(if (AppState.flagT) {
                AppState.opponent.badge
            } else {
                drawableId("draft_duos_ai_badge")
            })

            // The gradient and dark text mark whichever side is drafting; the other side keeps
            // white text.
            gradientLeft.setGone(AppState.draftSide != Location.left)
            gradientRight.setGone(AppState.draftSide == Location.left)
            nameLeft.setTextColor(if (AppState.draftSide == Location.left) Color.BLACK else Color.WHITE)
            fakeBackButton.setColorFilter(if (AppState.draftSide == Location.left) Color.BLACK else Color.WHITE)
            nameLeft.setGone(false)
            nameRight.setGone(false)
            readyLeft.setGone(true)
            readyRight.setGone(true)

            middleImage.setImageOrResource(drawableId("draft_duos_top_bar_middle_" + AppState.draftSide))
            // The timer length is set back to 15 and the timer restarted for each new draft.
            timerDuration = 15
            setTimerStopped(false)
            chatButton.setGone(!AppState.flagT)
            middleAiImage.setGone(AppState.flagT)
        }
        // Marks the match as not finished and stores the mode last played.
        PreferenceStore.putDefault(false, StorageKey.matchFinished)
        PreferenceStore.putDefault(AppState.mode.name, StorageKey.matchLastPlayedMode)
        AppServices.tracker().finishReported = false
    }

    /**
     * Scores both bonuses on the left field cards only, not the bench. Minimum-one conditions
     * always show their count. Other conditions, once met, clear the count and turn the background
     * green; until then they show the count on gray.
     */
    fun updateBonuses() {
        AppServices.zalbeDor.bonusCondition1.evaluate(cardPositionsToPlayers(leftCardsList))
        AppServices.zalbeDor.bonusCondition2.evaluate(cardPositionsToPlayers(leftCardsList))
        if (AppServices.zalbeDor.bonusCondition1.isMinimumOne) {
            bonus1ProgressText.text = AppServices.zalbeDor.bonusCondition1.count.toString()
        } else {
            bonus1ProgressText.text = if (AppServices.zalbeDor.bonusCondition1.isMet) null
                    else AppServices.zalbeDor.bonusCondition1.count.toString()
            bonusBackgroundImage1.setImageOrResource(if (AppServices.zalbeDor.bonusCondition1.isMet)
                drawableId("draft_duos_bonuses_green") else drawableId("draft_duos_bonuses_gray"))
            bonus1DescriptionText.text = AppServices.zalbeDor.bonusCondition1.description
        }
        if (AppServices.zalbeDor.bonusCondition2.isMinimumOne) {
            bonus2ProgressText.text = AppServices.zalbeDor.bonusCondition2.count.toString()
            // Skips the met/unmet styling, which minimum-one conditions do not use.
            return
        }
        bonus2ProgressText.text = if (!AppServices.zalbeDor.bonusCondition2.isMet)
            AppServices.zalbeDor.bonusCondition2.count.toString() else null
        bonusBackgroundImage2.setImageOrResource(if (AppServices.zalbeDor.bonusCondition2.isMet)
            drawableId("draft_duos_bonuses_green") else drawableId("draft_duos_bonuses_gray"))
        bonus2DescriptionText.text = AppServices.zalbeDor.bonusCondition2.description
    }

    /**
     * Any side other than left is handled as right.
     */
    fun toggleBench(side: Location) {
        if (side == Location.left) {
            if (isLeftBenchShown) {
                hideBench(Location.left)
            } else {
                showBench(Location.left)
            }
            return
        }

        if (isRightBenchShown) {
            hideBench(Location.right)
        } else {
            showBench(Location.right)
        }
    }

    /**
     * Pager page 0 drives the left bench and every other page the right. A swipe up first closes
     * the bonuses and otherwise opens the bench; a swipe down first closes the bench and otherwise
     * opens the bonuses. For example, with the left bench open, a down swipe only closes it.
     */
    fun onDirection(direction: SwipeListener.SwipeDirection) {
       if (benchPager.currentItem == 0) {
           if (direction == SwipeListener.SwipeDirection.up) {
               if (areBonusesShown) {
                   hideBonuses()
               } else if (!isLeftBenchShown) {
                   showBench(Location.left)
               }
           } else if (direction == SwipeListener.SwipeDirection.down) {
               if (isLeftBenchShown) {
                   hideBench(Location.left)
               } else if (!areBonusesShown) {
                   showBonuses()
               }
           }
       } else {
           if (direction == SwipeListener.SwipeDirection.up) {
               if (areBonusesShown) {
                   hideBonuses()
               } else if (!isRightBenchShown) {
                   showBench(Location.right)
               }
           } else if (direction == SwipeListener.SwipeDirection.down) {
               if (isRightBenchShown) {
                   hideBench(Location.right)
               } else if (!areBonusesShown) {
                   showBonuses()
               }
           }
       }
   }

    /**
     * Rates each side from all its cards, field and bench.
     */
    fun updateRatingBar(side: Location) {
        if (side == Location.left) {
            AppServices.chemistryDisplay()
            RatingBars.update(leftCards, leftRatingBar)
        } else {
            AppServices.chemistryDisplay()
            RatingBars.update(rightCards, rightRatingBar)
        }
    }

    /**
     * The pages are the pager's own existing children, so the count follows its current child
     * count.
     */
    inner class BenchPagerAdapter: PagerAdapter() {
        override fun instantiateItem(pager: ViewGroup, i: Int): Any {
            // Returns the attached child at that index without adding anything.
            return benchPager.getChildAt(i)
        }

        override fun isViewFromObject(view: View, o1: Any): Boolean {
            return view == o1
        }

        override fun getCount(): Int {
            return benchPager.childCount
        }

        /**
         * Removes the page from the pager, which lowers getCount.
         */
        override fun destroyItem(pager: ViewGroup, position: Int, o1: Any) {
            pager.removeView(o1 as View)
        }
    }

    inner class PageScrollListener: ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {}

        /**
         * Scrolls both strips one full width per page. For example, halfway from page 0 to 1 on a
         * 1000 px wide strip gives scroll x 500.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val scrollPosition = (position + positionOffset)
            chemistryScroll.scrollTo((chemistryScroll.width * scrollPosition).toInt(), 0)
            secondaryScroll.scrollTo((secondaryScroll.width * scrollPosition).toInt(), 0)
        }
    }

    /**
     * Slides the area from the bonuses button's y down to the bottom of the field over 200 ms
     * while fading it, then removes it from layout.
     */
    fun showRewardedArea() {
        rewardedArea.translateY(bonusesButton.y, fieldBackground.run { y + height }, 200)
        rewardedArea.fadeOut(200) {
            rewardedArea.setGone(true)
        }
    }

    /**
     * Touch is disabled at once. The area slides up until its bottom edge meets the bonuses
     * button's bottom edge, is removed from layout when the slide ends, and the arrow turns to 180
     * degrees.
     */
    fun hideBonuses() {
        areBonusesShown = false
        bonusesArea.setInteractive(false)
        bonusesArea.fadeOut(200)
        bonusesArea.translateY(bonusesArea.y, bonusesButton.y + bonusesButton.height - bonusesArea.height, 200) { bonusesArea.setGone(true) }
        rotate(bonusesButtonArrow, 180f, 200)
    }

    /**
     * The top edge slides to the button's bottom edge, and touch is enabled only after the slide
     * ends, so taps during the animation are ignored.
     */
    fun showBonuses() {
        areBonusesShown = true
        bonusesArea.fadeIn(200, fromZero = true)
        bonusesArea.translateY(bonusesArea.y, bonusesButton.y + bonusesButton.height, 200) { bonusesArea.setInteractive(true) }
        rotate(bonusesButtonArrow, 0f, 200, start = 180f)
    }

    /**
     * Slides the bench to pagerHeight, just below the pager, and lowers the buttons so their
     * bottoms sit at that edge. For example, with a pager height of 800 and a button height of 60,
     * the button ends at y 740. The left side also brings the chemistry button back.
     */
    fun hideBench(side: Location) {
        val duration = 200
        if (side == Location.left) {
            isLeftBenchShown = false
            benchScrollViewLeft.fadeOut(duration)
            chemistryButton.fadeIn(duration)
            benchScrollViewLeft.translateY(benchScrollViewLeft.y, pagerHeight, duration)

            benchButtonLeft.translateY(benchButtonLeft.y, pagerHeight - benchButtonLeft.height, duration)

            sortBenchButton.translateY(sortBenchButton.y, pagerHeight - sortBenchButton.height, duration)

            if (draftSideRight == 23) {
                sortBenchButton.fadeOut(duration)
            }
        } else {
            isRightBenchShown = false
            benchScrollViewRight.fadeOut(duration)
            benchScrollViewRight.translateY(benchScrollViewRight.y, pagerHeight, duration)
            benchButtonRight.translateY(benchButtonRight.y, pagerHeight - benchButtonRight.height, duration)
        }
    }

    /**
     * Raises the bench so its bottom meets the pager's bottom, and puts the buttons 10 dp above
     * the bench. For example, with a pager of 800, a bench of 200, a button of 60 and 10 dp equal
     * to 30 px, the button ends at y 510. Only the left side hides the chemistry button.
     */
    fun showBench(side: Location) {
        val duration = 200
        if (side == Location.left) {
            isLeftBenchShown = true
            benchScrollViewLeft.fadeIn(duration, fromZero = true)
            chemistryButton.fadeOut(duration)
            benchScrollViewLeft.translateY(benchScrollViewLeft.y, pagerHeight - benchScrollViewLeft.height, duration)

            benchButtonLeft.translateY(benchButtonLeft.y, pagerHeight - benchScrollViewLeft.height - benchButtonLeft.height - dpToPx(10), duration)

            sortBenchButton.translateY(sortBenchButton.y, pagerHeight - benchScrollViewLeft.height - sortBenchButton.height - dpToPx(10), duration)

            if (draftSideRight == 23) {
                sortBenchButton.fadeIn(duration, fromZero = true)
            }
        } else {
            isRightBenchShown = true
            benchScrollViewRight.fadeIn(duration, fromZero = true)
            benchScrollViewRight.translateY(benchScrollViewRight.y, pagerHeight - benchScrollViewRight.height, duration)
            benchButtonRight.translateY(benchButtonRight.y, pagerHeight - benchScrollViewRight.height - benchButtonRight.height - dpToPx(10), duration)
        }
    }

    // ---- menu: the forms the choose-player cells call ----
    /** Rounds of the Duos draft played so far: a round ends when both sides have picked. */
    var round = 0
    /** Ids of every player picked in this draft, on either side. */
    val pickedIds = HashSet<String>()
    /** The draft's points, kept obfuscated in counter. */
    val points: Counter get() = counter
    /** Players already in either squad: a card of the same base player can't be picked again. */
    val unavailablePlayers: List<Player> get() = (cardsToPlayers(leftCards) + cardsToPlayers(rightCards)).filter { !it.isIdEmpty() }
    fun updateLinks(side: Location) = updateChemistry(side)
    fun updateSide(side: Location) = updateRatingBar(side)
    fun squadPager(): ViewPager = benchPager
    /**
     * Returns the bench scroll of the side whose turn it is to pick.
     */
    fun benchScroll(): HorizontalScrollView = if (AppState.pickSide == Location.left) benchScrollViewLeft else benchScrollViewRight
    /**
     * Bonuses are scored from the left field cards only.
     */
    fun refreshLeftSide() = updateBonuses()
    // ---- end menu ----
    // ---- ui2 ----
    /** A rewarded offer already taken: the rewarded area goes away as when no ad is ready. */
    fun resetRewarded() = showRewardedArea()
    // ---- end ui2 ----
}
