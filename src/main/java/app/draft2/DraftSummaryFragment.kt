/*
 * Builds the summary screen shown after a draft. It reveals the squad's rating and chemistry,
 * their total with a world ranking, the distinct leagues and nations, a score and the draft
 * points. On the first show, onCreateView computes every value and then zeroes and hides the
 * views. onTransitionEnd then posts a timed chain of steps that call back into the reveal methods
 * here, and each of those returns early once skipped is set. On later shows, showFinalState and
 * showButtons(false) put everything straight into its finished state.
 */
package app.draft2

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.iterator
import app.ui3.ImageVisibilityAction
import app.ui4.MatchDialogAction
import app.ui5.animateProgressDefault
import app.ui5.animateCounter
import app.ui5.cancelScaleAnimation
import app.ui5.collapseActionMode
import app.ui5.expandActionMode
import app.ui5.fadeTo
import app.ui5.formatWithCommas
import app.ui5.getDrawableId
import app.ui5.hideTitleView
import app.ui5.overshootScale
import app.ui5.refreshMenuProvider
import app.ui5.removeMenuProvider
import app.ui5.runOnNextLayout
import app.ui5.setBottomMargin
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.toggleBanner
import app.core.players.cardPositionsToPlayers
import app.core.players.countDistinctClubs
import app.core.players.countDistinctLeagues
import app.core.players.countDistinctNations
import app.draft.AppServices
import app.draft.ZallaLinActions
import app.draft.MenuLambda
import app.draft.ScreenDispatcher
import app.state.AppState
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.market.DispatchTask as CountUpAction
import app.ui.views.DuelScreenAction
import app.compat.ArrayUtils
import app.util.NumberCompare as NumberUtils
import app.backup2.StatTracker
import app.fragments.ViewFinder2
import app.storage.Analytics
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.TeamRatingStars
import androidx.core.view.MenuProvider
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A fragment that also acts as its own menu provider; onCreateView stores it in
 * AppServices.draftSummaryFragment so other code can reach it.
 */
class DraftSummaryFragment : AnimatedFragment(), MenuProvider {
    /**
     * Inflated only on the first onCreateView and kept afterwards, so every later show reuses the
     * same view tree and press handlers.
     */
    lateinit var fragmentView: View
    /** Set by DraftFragment once this draft's result has been submitted to the leaderboard. */
    var summarySubmitted = false

    /**
     * Each view is looked up on first access and cached by lazy, which stays valid because
     * fragmentView is never replaced after its first inflation.
     */
    val mainArea by lazy { fragmentView.findViewById<ConstraintLayout>(R.id.mainArea) }
    private val headerImage by lazy { fragmentView.findViewById<ImageView>(R.id.headerImage) }
    val ratingText by lazy { fragmentView.findViewById<TextView>(R.id.ratingText) }
    val ratingLabel by lazy { fragmentView.findViewById<View>(R.id.ratingLabel) }
    private val ratingStars by lazy { fragmentView.findViewById<TeamRatingStars>(R.id.ratingStars) }
    val chemistryText by lazy { fragmentView.findViewById<TextView>(R.id.chemistryText) }
    private val chemistryProgressBar by lazy { fragmentView.findViewById<ProgressBar>(R.id.chemistryProgressBar) }
    val chemistryLabel by lazy { fragmentView.findViewById<View>(R.id.chemistryLabel) }
    val totalLabel by lazy { fragmentView.findViewById<View>(R.id.totalLabel) }
    private val totalText by lazy { fragmentView.findViewById<TextView>(R.id.totalText) }
    val ringLabel by lazy { fragmentView.findViewById<View>(R.id.ringLabel) }
    private val progressRing by lazy { fragmentView.findViewById<ProgressRing>(R.id.progressRing) }
    private val topPercentText by lazy { fragmentView.findViewById<TextView>(R.id.topPercentText) }
    private val worldText by lazy { fragmentView.findViewById<TextView>(R.id.worldText) }
    val totalBackground by lazy { fragmentView.findViewById<View>(R.id.totalBackground) }
    val leaguesText by lazy { fragmentView.findViewById<TextView>(R.id.leaguesText) }
    val leaguesLabel by lazy { fragmentView.findViewById<View>(R.id.leaguesLabel) }
    private val leaguesProgressBar by lazy { fragmentView.findViewById<ProgressBar>(R.id.leaguesProgressBar) }
    val nationsText by lazy { fragmentView.findViewById<TextView>(R.id.nationsText) }
    val nationsLabel by lazy { fragmentView.findViewById<View>(R.id.nationsLabel) }
    private val nationsProgressBar by lazy { fragmentView.findViewById<ProgressBar>(R.id.nationsProgressBar) }
    val scoreText by lazy { fragmentView.findViewById<TextView>(R.id.scoreText) }
    val scoreLabel by lazy { fragmentView.findViewById<View>(R.id.scoreLabel) }
    val scoreIcon by lazy { fragmentView.findViewById<View>(R.id.scoreIcon) }
    val draftPointsBackground by lazy { fragmentView.findViewById<View>(R.id.draftPointsBackground) }
    private val draftPointsBadge by lazy { fragmentView.findViewById<ImageView>(R.id.draftPointsBadge) }
    val draftPointsValue by lazy { fragmentView.findViewById<TextView>(R.id.draftPointsValue) }
    private val draftPointsIcon by lazy { fragmentView.findViewById<ImageView>(R.id.draftPointsIcon) }
    val draftPointsBest by lazy { fragmentView.findViewById<ImageView>(R.id.draftPointsBest) }
    val draftPointsWord by lazy { fragmentView.findViewById<TextView>(R.id.draftPointsWord) }
    private val galdeRexButton by lazy { fragmentView.findViewById<ImageView>(R.id.galdeRexButton) }
    private val draftLeaguesButton by lazy { fragmentView.findViewById<ImageView>(R.id.draftLeaguesButton) }
    val fatalButton by lazy { fragmentView.findViewById<ImageView>(R.id.fatalButton) }
    /** The fatal button in the call form the online-button placement reads it by. */
    @JvmName("fatalButtonFn") fun getFatalButton(): ImageView = fatalButton
    val skipButton by lazy { fragmentView.findViewById<View>(R.id.skipButton) }
    /**
     * The list order sets the stagger of the animated reveal in showButtons: 0, 50 and 100 ms.
     */
    private val buttons by lazy { listOf(galdeRexButton, draftLeaguesButton, fatalButton) }

    /**
     * Computed from the current draft in onCreateView or showFinalState; the reveal steps read
     * them as the targets their counters run up to.
     */
    var rating = 0
    var chemistry = 0
    var leagues = 0
    var nations = 0
    var score = 0
    var topPercent = 0f
    /**
     * True until the first onTransitionEnd, which plays the timeline only while this is set and
     * then clears it; later onCreateView calls take the final-state branch.
     */
    var firstShow = true
    /**
     * Cleared on the first show; once true, every reveal step returns early (see animationsRun).
     */
    var skipped = false
    /** Set once a draft's points were stored as a new personal best, so later shows of that best keep the badge. */
    private var draftPointsNewBest = false
    /**
     * Target widths that showFinalState gives the total and draft points bars; this class only
     * reads them.
     */
    var totalBackgroundWidth = 0
    var draftPointsBackgroundWidth = 0
    /** Set once the summary was shown in its final state, so the points count-up is not replayed. */
    val animationsRun: Boolean get() = skipped
    /**
     * The draft points bar, which the reveal (DispatchTask kind 1) grows back to its measured
     * width after DuelScreenAction kind 2 collapsed it.
     */
    val draftPointsSeparator: View get() = draftPointsBackground
    /** The total bar, which the reveal (MatchDialogAction kind 1) grows back to its measured width. */
    val percentSeparator: View get() = totalBackground

    /**
     * Shows the summary without the timeline. It recomputes every value from the current draft,
     * writes each one straight into its text, and runs each bar and ring animation with a duration
     * of 1 so it lands on its end value at once.
     */
    fun showFinalState() {
        // This is the same completion flag finishReveal sets at the end of the animated path.
        AppState.summaryAnimationDone = true
        rating = AppServices.currentDraft().squad().ratingValue
        chemistry = AppServices.currentDraft().squad().chemistryValue
        (chemistryText.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
            if (chemistry == 100) "155:100" else "105:100"
        // Leagues and nations are counted over the players at the draft's card positions, and
        // calculateScore reads both, so they must be set before it runs.
        leagues = cardPositionsToPlayers(AppServices.currentDraft().cardPositions()).countDistinctLeagues()
        nations = cardPositionsToPlayers(AppServices.currentDraft().cardPositions()).countDistinctNations()
        // calculateTopPercent needs rating and chemistry set above, and it also writes the
        // top-percent and world texts.
        calculateTopPercent()
        calculateScore()
        updateDraftPoints()
        listOf(
            ratingText,
            chemistryText,
            totalText,
            leaguesText,
            nationsText,
            scoreText,
        ).forEach { it.text = "0" }
        ratingText.text = rating.toString()
        ratingStars.set(rating)
        chemistryText.text = chemistry.toString()
        // The bar spans 0..1000 and treats 33 chemistry as full: chemistry 20 gives 20 / 33 * 1000
        // = 606.06, truncated to 606.
        chemistryProgressBar.animateProgressDefault(0, (chemistry / 33f * 1000f).toInt(), 1)
        totalText.text = (rating + chemistry).toString()
        // The ring takes the raw rating plus chemistry, the same sum totalText shows.
        progressRing.animateProgress(0f, (rating + chemistry).toFloat(), 1, null)
        // Sets the bar to its measured width at once; on the first show the timeline grows it to
        // this width instead.
        totalBackground.layoutParams = totalBackground.layoutParams.apply { width = totalBackgroundWidth }
        totalBackground.requestLayout()
        leaguesText.text = leagues.toString()
        // Integer math with 11 as full: 5 leagues give 5000 / 11 = 454.
        leaguesProgressBar.animateProgressDefault(0, leagues * 1000 / 11, 1)
        nationsText.text = nations.toString()
        nationsProgressBar.animateProgressDefault(0, nations * 1000 / 11, 1)
        scoreText.text = score.toString()
        draftPointsBackground.layoutParams = draftPointsBackground.layoutParams.apply {
            width = draftPointsBackgroundWidth
        }
        draftPointsBackground.requestLayout()
    }

    /**
     * Sets the draft points block: the badge image, the value, and which of the best badge and the
     * "DRAFT POINTS" word is visible. It can write the highest-points stat, which decides what
     * later calls show.
     */
    fun updateDraftPoints() {
        // Badges are loaded before pointsBadge is read on the next line.
        AppServices.draftConfig().loadBadges()
        draftPointsBadge.setImageOrResource(AppServices.draftConfig().pointsBadge.drawableId())
        // Offline (flagW false), the value stays 0 and no stat is read or written.
        if (!AppState.flagW) {
            draftPointsValue.text = "0"
            draftPointsWord.text = "NO INTERNET"
            draftPointsBest.setInvisible(true)
            draftPointsWord.setInvisible(false)
            return
        }
        val draftGold = AppServices.currentDraft().points.current()
        draftPointsValue.text = formatWithCommas(draftGold)
        draftPointsWord.text = "DRAFT POINTS"
        val stats = AppServices.stats()
        // Handles a repeat call for the same draft. With a stored best of 1200 and 1500 points,
        // the first call stores 1500. A second call then sees 1500 == 1500, which the greater-than
        // test below would fail, so this flag keeps the badge.
        if (draftPointsNewBest && draftGold == stats.getStat(StatTracker.StatType.draftHighestPoints)) {
            draftPointsBest.setInvisible(false)
            draftPointsWord.setInvisible(true)
            return
        }
        // A new personal best replaces the "DRAFT POINTS" label with the best badge
        if (draftGold > stats.getStat(StatTracker.StatType.draftHighestPoints)) {
            draftPointsNewBest = true
            AppServices.stats().setStat(StatTracker.StatType.draftHighestPoints, draftGold, true)
            draftPointsBest.setInvisible(false)
            draftPointsWord.setInvisible(true)
            DispatchTask.dispatch(AppServices.currentDraft(), null)
            return
        }
        // Every other case, including equal points that this draft did not set as a new best,
        // shows the plain word.
        draftPointsBest.setInvisible(true)
        draftPointsWord.setInvisible(false)
    }

    /**
     * The score is (distinct clubs * 4 + league/nation bonus + distinct nations * 2) * chemistry
     * multiplier, rounded. For example, 10 clubs, a bonus of 3 and 8 nations give 40 + 3 + 16 =
     * 59, and a multiplier of 1.0 keeps it at 59.
     */
    fun calculateScore() {
        // The bonus table is picked by the leagues count and then indexed by nations - 1; a
        // missing table or a null element gives a bonus of 0.
        val leagueNationList = AppServices.draftConfig().leagueNationPoints[leagues]
        val chemistrySpecialValue = leagueNationList?.get(nations - 1)?.toInt() ?: 0
        // Clubs and nations here are counted over players(), not over the card positions behind
        // the leagues and nations fields.
        val withClubs = AppServices.currentDraft().players().countDistinctClubs() * 4 + chemistrySpecialValue
        val withNations = AppServices.currentDraft().players().countDistinctNations() * 2 + withClubs
        // A chemistry value with no multiplier entry uses 0.05.
        val chemistryMultiplier = AppServices.draftConfig().chemistryMultipliers[chemistry] ?: 0.05
        score = NumberUtils.roundToInt(withNations * chemistryMultiplier)
    }

    /**
     * Ranks this draft's rating plus chemistry against the rankings distribution, whose keys parse
     * to totals and whose values count the drafts with each total. topPercent is the share of
     * drafts with a strictly higher total. For example, {"180": 30, "190": 10, "200": 10} and a
     * total of 185 give 20 of 50 higher, so 40%, shown as "TOP 40%".
     */
    fun calculateTopPercent() {
        val ratingValueValueTotal = rating + chemistry
        var highestTotal = 0L
        var allersTotal = 0L
        for (entry in AppServices.rankings().distribution().values) {
            highestTotal += entry.toLong()
        }
        val highestTotalFloat = highestTotal.toFloat()
        // Drafts that scored higher than this one
        val allerStats = AppServices.rankings().distribution().filter {
            // A key that does not parse counts as total 0, so it is never above a positive total.
            NumberUtils.parseIntOr(0, it.key) > ratingValueValueTotal
        }
        for (value in allerStats.values) {
            allersTotal += value.toLong()
        }
        val allersTotalFloat = allersTotal.toFloat()
        // An empty distribution, or one where every draft is higher, reports 99 rather than
        // dividing by zero or reaching 100.
        topPercent = if (highestTotalFloat == 0f || highestTotalFloat == allersTotalFloat) {
            99f
        } else {
            allersTotalFloat * 100f / highestTotalFloat
        }
        // Rounds up to one decimal via the Float's string form, so 4.12 becomes 4.2; "0.#" prints
        // 3.0 as "3", and the US symbols keep the decimal point a dot in any locale.
        val rounded = BigDecimal(topPercent.toString()).setScale(1, RoundingMode.UP).toFloat()
        val symbols = DecimalFormatSymbols(Locale.US)
        val formated = DecimalFormat("0.#", symbols).format(rounded)
        topPercentText.text =
            when {
                // No higher draft gives exactly 0, shown as the single best.
                topPercent == 0f -> "BEST"
                // Below 10 the text uses the rounded-up decimal; from 10 up the value is
                // truncated, so 40.8 shows "TOP 40%".
                topPercent < 10f -> "TOP ${formated}%"
                else -> "TOP ${topPercent.toInt()}%"
            }
        worldText.text =
            when {
                // The singular wording goes with "BEST".
                topPercent == 0f -> "DRAFT IN THE WORLD TODAY"
                else -> "DRAFTS IN THE WORLD TODAY"
            }
    }

    /**
     * Makes the buttons visible, either with a staggered overshoot scale or with an immediate fade
     * and enabled press. revealButtons calls it with true, and repeat shows call it with false.
     */
    fun showButtons(animated: Boolean) {
        // With its buttons the finished draft is playable in the modes they open (a draft cup's play phase reads it).
        app.heartbeat.Flags.draftActive = true
        // Below level 27 the leagues button is gone, and both branches below skip it so nothing
        // shows it again.
        draftLeaguesButton.setGone(AppState.level < 27)
        if (animated) {
            buttons.forEachIndexed { index, view ->
                if (AppState.level >= 27 || view != draftLeaguesButton) {
                    // The stagger follows the list index, so the fatal button keeps its 100 ms
                    // delay even when the leagues button is skipped.
                    view.overshootScale(0.5f, 300, index * 50L, 0f, ImageVisibilityAction(2, view))
                }
            }
        } else {
            for (view in buttons) {
                if (AppState.level < 27 && view == draftLeaguesButton) continue
                // A duration of 0 makes the button appear at once.
                fadeTo(view, 0, null, null, 0f, true, false, null)
                view.setInteractive(true)
            }
        }
    }

    /**
     * Runs on every show. The first inflation wires the press handlers once. After that, the first
     * show resets everything to hidden zeros for the timeline, and later shows jump straight to
     * the final state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "DraftSummary"
        val tracker = Analytics.getInstance()
        LogUtils.log(StringBuilder("fragment_"), AppState.lastValue, tracker)
        // This guard keeps fragmentView, and with it the cached lazy views, from being replaced on
        // a later call.
        if (!::fragmentView.isInitialized) {
            fragmentView = inflater.inflate(R.layout.fragment_draft_summary, container, false)
            AppServices.draftSummaryFragment = this
            setBottomMargin(fragmentView)
            galdeRexButton.setPressScale(0.98f, onRelease = MenuLambda(4))
            draftLeaguesButton.setPressScale(0.98f, onRelease = ZallaLinActions(6))
            fatalButton.setPressScale(0.98f, onRelease = ScreenDispatcher(8))
            skipButton.setPressScale(0.98f, onRelease = ViewFinder2(this, 8))
            fragmentView.runOnNextLayout(Log2(this, 1))
        }
        refreshMenuProvider(!firstShow)
        LevelBarView.playBarAnimation(AppServices.getAlertDialog())
        AppState.adView?.toggleBanner()
        expandActionMode()
        if (firstShow) {
            // Reset everything to its hidden starting state; onTransitionEnd reveals it step by step
            AppState.summaryAnimationDone = false
            // Both flags are cleared so a new draft can replay the timeline and earn its own best
            // badge.
            skipped = false
            draftPointsNewBest = false
            rating = AppServices.currentDraft().squad().ratingValue
            // Chemistry also sets the chemistry text's ratio just below: exactly 100 gets the
            // wider 155:100, and any other value gets 105:100.
            chemistry = AppServices.currentDraft().squad().chemistryValue
            (chemistryText.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                if (chemistry == 100) "155:100" else "105:100"
            leagues = cardPositionsToPlayers(AppServices.currentDraft().cardPositions()).countDistinctLeagues()
            nations = cardPositionsToPlayers(AppServices.currentDraft().cardPositions()).countDistinctNations()
            // Values are computed before any view is zeroed, so the reveal steps find their
            // targets ready; the texts calculateTopPercent writes stay hidden until revealScore
            // fades them in.
            calculateTopPercent()
            calculateScore()
            // Every direct child of mainArea goes transparent, and the reveal steps fade each
            // section back in.
            for (child in mainArea) {
                child.alpha = 0f
            }
            listOf(
                ratingText,
                chemistryText,
                totalText,
                leaguesText,
                nationsText,
                scoreText,
            ).forEach { it.text = "0" }
            // Stars, bars and ring start at zero so the reveal can count up from there.
            ratingStars.set(0)
            chemistryProgressBar.animateProgressDefault(0, 0, 1)
            progressRing.setProgress(0f)
            leaguesProgressBar.animateProgressDefault(0, 0, 1)
            nationsProgressBar.animateProgressDefault(0, 0, 1)
            // Runs before the views are hidden, so the label is chosen and any new best stored in
            // advance; revealDraftPoints then fades in whichever label this left visible.
            updateDraftPoints()
            listOf(
                draftPointsBackground,
                draftPointsValue,
                draftPointsIcon,
                draftPointsBest,
                draftPointsWord,
            ).forEach { it.alpha = 0f }
            // Hidden and not pressable until the timeline's buttons step or a later show.
            for (button in buttons) {
                button.setInteractive(false)
                button.setInvisible(true)
            }
            // Action mode and the menu stay off during the reveal, and finishReveal restores both.
            collapseActionMode()
            removeMenuProvider()
            galdeRexButton.setInteractive(false)
            fatalButton.setInteractive(false)
            // The fatal button's image reflects whether the fatal draft is finished.
            fatalButton.setImageOrResource(
                getDrawableId(
                    if (AppServices.fatalDraft().progress.isFinished()) "draft_summary_fatal_draft_completed_button"
                    else "draft_summary_fatal_draft_button"
                )
            )
            headerImage.alpha = 1f
            // Inside this branch firstShow is true, so the skip button stays visible and pressable
            // for the whole reveal.
            skipButton.setInvisible(!firstShow)
            skipButton.alpha = 1f
            skipButton.setInteractive(true)
        } else {
            showFinalState()
            showButtons(false)
            // The title view is hidden only while the current draft is not completed.
            if (!AppServices.currentDraft().isCompleted()) {
                hideTitleView()
            }
        }
        return fragmentView
    }

    /**
     * Handles the summary menu's item: it empties the search bar's text and collapses it,
     * returning true so the selection counts as handled; any other item returns false.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            2131298562 -> {
                AppServices.searchBar().editText.setText("")
                AppServices.searchBar().collapse()
                true
            }
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.menu_draft_summary, menu)

    /**
     * Posts the reveal timeline on the main thread, and only on the first show if not already
     * skipped. The steps start at 100, 650, 1700, 2250, 2800, 3350, 4400, 4950, 5500 and 6050 ms.
     * The two longer 1050 ms gaps follow the chemistry step and the score step.
     */
    override fun onTransitionEnd() {
        if (firstShow && !skipped) {
            // Two shared counters, passed to the first step and to the later total and count-up
            // steps, so one pair serves the whole timeline.
            val scoreView = kotlin.jvm.internal.Ref.IntRef()
            val paidTextView = kotlin.jvm.internal.Ref.IntRef()
            val shortStep = 550L
            val longStep = 1050L
            var delay = 100L
            FragmentNavigator.postDelayedOnMain(delay, DuelScreenAction(this, scoreView, paidTextView, 2))
            delay += shortStep
            FragmentNavigator.postDelayedOnMain(delay, ChemistryRevealStep(this, 1))
            delay += longStep
            FragmentNavigator.postDelayedOnMain(delay, MatchDialogAction(1, this, scoreView))
            delay += shortStep
            FragmentNavigator.postDelayedOnMain(delay, LeaguesRevealStep(this, 1))
            delay += shortStep
            FragmentNavigator.postDelayedOnMain(delay, NationsRevealStep(this, 1))
            delay += shortStep
            FragmentNavigator.postDelayedOnMain(delay, ScoreRevealStep(this, 0))
            delay += longStep
            FragmentNavigator.postDelayedOnMain(delay, DraftPointsRevealStep(this, 0))
            delay += shortStep
            FragmentNavigator.postDelayedOnMain(delay, CountUpAction(1, this, paidTextView))
            delay += shortStep
            FragmentNavigator.postDelayedOnMain(delay, ButtonsRevealStep(this, 0))
            delay += shortStep
            FragmentNavigator.postDelayedOnMain(delay, SummaryFinishStep(this, 0))
        }
        // Cleared even after a skip, so no later transition posts the timeline again.
        firstShow = false
    }

    // ---- fatal: the reveal steps onTransitionEnd posts (SummaryRevealSteps.kt) ----
    // Each step fades its section in and counts it from the zero state onCreateView left up to
    // the values showFinalState shows; a skip (animationsRun) has already shown them, so a step
    // posted before the skip does nothing.

    /** Rating (with its stars), chemistry (with its bar) and their total (with its ring). */
    fun revealRatingAndChemistry() {
        if (animationsRun) return
        // The bar and ring use the same scales as showFinalState, so the animated and skipped
        // paths end on identical states.
        for (view in listOf(ratingText, ratingStars, chemistryText, chemistryProgressBar, totalText, progressRing)) view.fadeTo(500)
        ratingText.animateCounter(0, rating, 500)
        ratingStars.animateRating(rating, 500)
        chemistryText.animateCounter(0, chemistry, 500)
        chemistryProgressBar.animateProgressDefault(0, (chemistry / 33f * 1000f).toInt(), 500)
        totalText.animateCounter(0, rating + chemistry, 500)
        progressRing.animateProgress(0f, (rating + chemistry).toFloat(), 500)
    }

    /**
     * Uses the same 0..1000 bar scale as showFinalState, where 11 leagues fill the bar.
     */
    fun revealLeagues() {
        if (animationsRun) return
        leaguesText.fadeTo(500)
        leaguesProgressBar.fadeTo(500)
        leaguesText.animateCounter(0, leagues, 500)
        leaguesProgressBar.animateProgressDefault(0, leagues * 1000 / 11, 500)
    }

    /**
     * Uses the same 0..1000 bar scale as showFinalState, where 11 nations fill the bar.
     */
    fun revealNations() {
        if (animationsRun) return
        nationsText.fadeTo(500)
        nationsProgressBar.fadeTo(500)
        nationsText.animateCounter(0, nations, 500)
        nationsProgressBar.animateProgressDefault(0, nations * 1000 / 11, 500)
    }

    /** The score and the "TOP x%" line calculateTopPercent wrote. */
    fun revealScore() {
        // The top-percent and world texts are only faded in, since calculateTopPercent already
        // wrote them.
        if (animationsRun) return
        for (view in listOf(scoreText, topPercentText, worldText)) view.fadeTo(500)
        scoreText.animateCounter(0, score, 500)
    }

    /** The draft points: value, icon, badge and whichever label updateDraftPoints left visible. */
    fun revealDraftPoints() {
        if (animationsRun) return
        // Picked by the visibility updateDraftPoints set, so only one of the two labels fades in.
        val label = if (draftPointsBest.visibility == View.VISIBLE) draftPointsBest else draftPointsWord
        for (view in listOf(draftPointsBadge, draftPointsValue, draftPointsIcon, label)) view.fadeTo(500)
        // Offline, updateDraftPoints showed 0 and there is nothing to count.
        if (AppState.flagW) draftPointsValue.animateCounter(0, AppServices.currentDraft().points.current(), 500)
    }

    fun revealButtons() {
        if (animationsRun) return
        // The animated variant; showButtons(false) is only used outside the timeline.
        showButtons(true)
    }

    /** The end of the timeline: the skip button goes and the menu onCreateView removed comes back. */
    fun finishReveal() {
        if (animationsRun) return
        // Sets the same completion flag as showFinalState, so either path leaves it true.
        AppState.summaryAnimationDone = true
        skipButton.setInteractive(false)
        skipButton.setInvisible(true)
        expandActionMode()
        refreshMenuProvider()
    }
    // ---- end fatal ----

    companion object {
        /**
         * Stops every running animation on a view and, recursively, on all its descendants: the
         * view animation, the property animator, the scale helper, and any ValueAnimator kept in
         * the tag_animator tag.
         */
        fun resetViewAnimations(view: View) {
            view.clearAnimation()
            view.animate().cancel()
            cancelScaleAnimation(view)

            val tag = view.getTag(R.id.tag_animator)
            if (tag is ValueAnimator) {
                tag.cancel()
            }
            // The tag is cleared whether or not it held an animator, so a later call finds nothing
            // stale.
            view.setTag(R.id.tag_animator, null)

            // Depth-first recursion that ends at any view which is not a ViewGroup.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    resetViewAnimations(view.getChildAt(i))
                }
            }
        }
    }
}
