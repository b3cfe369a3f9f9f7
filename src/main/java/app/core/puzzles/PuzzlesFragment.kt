/*
 * Runs the squad-puzzle screen. The first time it is shown, once the entry transition ends,
 * loadPuzzle either draws a new puzzle or rebuilds the one stored in AppState.currentPuzzle. A new
 * puzzle gets a random formation, 3 or 4 locked players, a point total, a bonus condition and
 * sometimes a gift, and this reward is saved. Each card move goes through select to
 * updateChemistry, which recounts chemistry, swaps skip for complete at AppState.getLimit() and
 * refreshes the bonus total. The view is inflated and wired once and kept across visits.
 * resetPuzzle puts a blank config in place and loads again.
 */
package app.core.puzzles

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import app.backup2.CardTapHandler
import app.backup2.CardTapScreen
import app.core.players.PlayerOverallComparator
import app.core.players.PlayerUsageCheck
import app.core.players.cardPositionsToPlayers
import app.core.players.countDistinctLeagues
import app.storage.Analytics
import app.draft5.PuzzleRewardConfig
import app.util.LogUtils
import app.market.AnimatedFragment
import app.market.ObfuscatedInt
import app.market.OverlayHost
import app.market.PlayerFilter
import app.market.PreciseCountdownTimer
import app.cards.RewardItem2
import app.sbc.SbcCondition
import app.draft.AppServices
import app.draft.DraftDispatcher
import app.puzzles.PuzzleFragmentAction
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui3.ConfirmDialog
import app.ui3.LinkGlowView
import app.ui3.OptionPickerView
import app.ui4.ViewLookupLambda
import app.ui3.TutorialHintView
import app.ui5.AppFlags
import app.ui5.AppUtils
import app.ui5.FragmentExtensions
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.animateProgressDefault
import app.ui5.bounceImageDefault
import app.ui5.fadeTo
import app.ui5.setClickAction
import app.ui5.setClickActionWithView
import app.ui5.setInteractive
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.showBanner
import app.ui5.trackImpression
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.playBarAnimation
import com.jaldavan.madfut.realm.Player
import java.io.Serializable
import kotlin.math.pow

/**
 * Screen for squad puzzles. Some cards come pre-filled and the user fills the rest until chemistry
 * reaches AppState.getLimit(). The puzzle is drawn once, stored in AppState.currentPuzzle,
 * and rebuilt from there on later visits.
 */
class PuzzlesFragment : AnimatedFragment(), OptionPickerView.SelectionDelegate, OverlayHost, CardTapScreen {
    /**
     * Chemistry before the latest updateChemistry call. onTransitionEnd compares it with the
     * current value to tell whether the limit was just crossed.
     */
    var previousChemistry = 0
    /**
     * Set by showGlitter and cleared by loadPuzzle, so the fallback glitter in onTransitionEnd
     * plays at most once per loaded puzzle.
     */
    private var glitterShown = false
    /**
     * False from each onCreateView until the end of onTransitionEnd.
     */
    private var transitionFinished = false
    /** An empty slot's tap opens the card list only once the screen has come in (CardTapHandler). */
    val canOpen: Boolean get() = transitionFinished
    /**
     * Created at most once per fragment instance, and only while the stored hint flag is unset.
     * Stopped in onDestroyView.
     */
    var tutorialHint: TutorialHintView? = null
    private var maskLayout: MaskableFrameLayout? = null
    /**
     * Backing field for OverlayHost's timer.
     */
    private var chemistryListener: PreciseCountdownTimer? = null
    /**
     * Backing field for OverlayHost's secondTimer.
     */
    private var callback: PreciseCountdownTimer? = null
    /**
     * Inflated once in onCreateView and kept when the view is destroyed. Every lazy lookup below
     * reads it, so none of them may be touched before the first onCreateView.
     */
    lateinit var rootView: View
    val linksArea: FrameLayout by lazy { requireRootView().findViewById<FrameLayout>(R.id.linksArea) }
    /**
     * Eleven slots in the order card0 to card10. A card's index here is the position index used by
     * positionIndexes, lockedPlayerIds and the formation's position list.
     */
    override val cards: List<CardWithPosition> by lazy {
        listOf(
            R.id.card0, R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5,
            R.id.card6, R.id.card7, R.id.card8, R.id.card9, R.id.card10
        ).map { requireRootView().findViewById<CardWithPosition>(it) }
    }
    private val fieldBackground: ImageView by lazy { requireRootView().findViewById<ImageView>(R.id.fieldBackground) }
    override val deleteButton: ImageView by lazy { requireRootView().findViewById<ImageView>(R.id.deleteButton) }
    private val linkRoot: View by lazy { requireRootView().findViewById<View>(R.id.linkRoot) }
    private val chemistryProgressBar: ProgressBar by lazy { requireRootView().findViewById<ProgressBar>(R.id.chemistryProgressBar) }
    private val chemistryText: TextView by lazy { requireRootView().findViewById<TextView>(R.id.chemistryText) }
    private val pointsText: TextView by lazy { requireRootView().findViewById<TextView>(R.id.pointsText) }
    private val pointsGiftIcon: ImageView by lazy { requireRootView().findViewById<ImageView>(R.id.pointsGiftIcon) }
    private val bonusPointsArea: View by lazy { requireRootView().findViewById<View>(R.id.bonusPointsArea) }
    private val bonusValueText: TextView by lazy { requireRootView().findViewById<TextView>(R.id.bonusValueText) }
    private val bonusPointsIcon: ImageView by lazy { requireRootView().findViewById<ImageView>(R.id.bonusPointsIcon) }
    private val pointsBonusText: TextView by lazy { requireRootView().findViewById<TextView>(R.id.pointsBonusText) }
    val completeButton: View by lazy { requireRootView().findViewById<View>(R.id.completeButton) }
    val skipButton: View by lazy { requireRootView().findViewById<View>(R.id.skipButton) }
    /** The area the skip's wait shows over the pitch until the ad closes and the next puzzle is drawn. */
    val spinnerArea: View by lazy { requireRootView().findViewById<View>(R.id.spinnerArea) }
    private val glitterChemistry: ImageView by lazy { requireRootView().findViewById<ImageView>(R.id.glitterChemistry) }
    private val glitterCompleteButton: ImageView by lazy { requireRootView().findViewById<ImageView>(R.id.glitterCompleteButton) }
    private val bonusAnchor: View by lazy { requireRootView().findViewById<View>(R.id.bonusAnchor) }
    /**
     * Option picker passed to the share footer and hidden in onDestroyView.
     */
    private val shareListener: OptionPickerView by lazy { ViewLookupLambda(this, 29)() as OptionPickerView }
    /**
     * Chemistry as last set by updateChemistry.
     */
    val chemistryCounter: ObfuscatedInt = ObfuscatedInt(0)
    /**
     * Empty until loadPuzzle runs. onCreateView and onTransitionEnd both treat an empty value as
     * "puzzle not loaded yet".
     */
    var formation: String = ""
    /**
     * Base ids of the locked players. While drawing, candidates that PlayerUsageCheck reports as
     * used against this set are skipped. Cleared at the start of each load.
     */
    val usedPlayerIds: HashSet<Int> = HashSet()
    /**
     * Card indexes that hold locked players. getSelectedPlayers returns the players at these
     * indexes.
     */
    var positionIndexes: List<Int> = emptyList<Int>()
    /**
     * Objective index of the puzzle last loaded as an objective. It keeps its old value when a
     * regular puzzle is loaded.
     */
    private var savedPuzzleId = -1
    private var savedIsObjective = false
    /**
     * Fetched once per fragment instance, on the first draw.
     */
    private val playersByPosition: Map<String, List<Player>> by lazy { AppServices.getPlayersByPosition() }

    /**
     * Players on every filled card, both locked and placed by the user. Used to evaluate the bonus
     * condition.
     */
    fun availablePlayers(): ArrayList<Player> =
        cardPositionsToPlayers(cards).filterTo(ArrayList()) { !it.isIdEmpty() }

    /**
     * Reading rootView before onCreateView throws UninitializedPropertyAccessException, because it
     * is lateinit.
     */
    fun requireRootView(): View {
        return rootView
    }

    /**
     * showToast only decides whether prepareFormation runs. It is true for the first load and
     * after a reset, and false for the reload from onCreateView.
     */
    fun loadPuzzle(showToast: Boolean) {
        // Only an objective's puzzle belongs to an objective (the LTM puzzles menu opens others).
        if (AppState.isObjectivePuzzle) savedPuzzleId = AppState.currentObjective.index
        // Recorded so onCreateView can detect a switch between objective and regular puzzles.
        savedIsObjective = AppState.isObjectivePuzzle
        // Skip is shown and complete hidden until updateChemistry below sets both from the
        // chemistry.
        completeButton.setInvisible(true)
        skipButton.setInvisible(false)
        // Every slot is cleared and usedPlayerIds emptied, so players from the previous puzzle
        // neither stay on the pitch nor block draws.
        for (card in cards) {
            card.reset()
        }
        usedPlayerIds.clear()
        glitterShown = false
        // An empty stored formation means no puzzle has been drawn for this config, so one is
        // drawn. Otherwise the stored one is rebuilt.
        if (AppState.currentPuzzle.formation.isEmpty()) {
            // Any formation except "4-3-3 (5)" can be drawn, among those the chemistry calculator
            // has links for (it has none for "4-2-1-3"). first throws NoSuchElementException if
            // no name is left.
            val linked = AppServices.getChemistryCalculator().neighbourLinks as Map<*, *>
            formation = AppServices.getChemistryCalculator().formationPositions.keys.shuffled().first { it != "4-3-3 (5)" && it in linked }
            // Shuffles the eleven indexes and keeps the first few as locked slots. For example,
            // with puzzlesCompleted at 2 the first 3 are kept, and from 3 upward 4 are kept.
            positionIndexes = (0..10).shuffled()
                .take(if (PreferenceStore.getInt(StorageKey.puzzlesCompleted) < 3) 3 else 4)
            // The same count as the take above, so positionIndexes[i] stays in range.
            val puzzlesGiven: Int = if (PreferenceStore.getInt(StorageKey.puzzlesCompleted) < 3) 3 else 4
            for (i in 0 until puzzlesGiven) {
                val targetPositionIndex = positionIndexes[i]
                val targetPosition =
                    AppServices.getChemistryCalculator().formationPositions[formation]!![targetPositionIndex]
                val card = cards[targetPositionIndex].card
                // A random player for that position who is not used yet, available, not a special
                // item, not limited, and either standard or a base card. first throws
                // NoSuchElementException when nobody qualifies, and the !! throws when the
                // position has no list.
                val player3 = playersByPosition[targetPosition]!!.shuffled().first { candidate ->
                    !PlayerUsageCheck.isUsed(candidate, usedPlayerIds) && !candidate.isUnavailable()
                            && !candidate.isSpecialItem() && !candidate.isLimited()
                            && (candidate.isStandard() || candidate.isBaseCard())
                }
                card.set(player3)
                card.puzzlesLockedBubble?.let { purchaseNotifier ->
                    purchaseNotifier.setInvisible(false)
                }
                // Recorded so later slots cannot draw the same base player.
                usedPlayerIds.add(cards[targetPositionIndex].card.player.baseId)
            }
            AppState.currentPuzzle.formation = formation
            // Stores one id per card, all eleven of them. Open slots keep whatever id the reset
            // card holds. The rebuild branch treats empty ids as open.
            AppState.currentPuzzle.lockedPlayerIds = cards.map { it.card.player.id }
        } else {
            formation = AppState.currentPuzzle.formation
            // Rebuilt from the non-empty stored ids in card order. It is ascending, unlike the
            // shuffled order of the draw.
            positionIndexes =
                AppState.currentPuzzle.lockedPlayerIds.mapIndexedNotNull { index, id -> if (id.isEmpty()) null else index }
            positionIndexes.forEach { targetPositionIndex ->
                val playerID = AppState.currentPuzzle.lockedPlayerIds[targetPositionIndex]
                // Restores the locked player by stored id through Player.findByIdOrNew.
                val player3 = Player.findByIdOrNew(playerID)
                val card = cards[targetPositionIndex].card
                card.set(player3)
                card.puzzlesLockedBubble?.let { purchaseNotifier ->
                    purchaseNotifier.setInvisible(false)
                }
                usedPlayerIds.add(card.player.baseId)
            }
        }
        // Places the cards in the formation's positions inside linksArea.
        AppServices.getFormationLayout().placeInFormation(cards, formation, linksArea)

        if (showToast) {
            AppServices.getFormationLayout().prepareFormation(cards, formation, linksArea, linkRoot)
        }
        // Chemistry is counted here with linksArea passed to the calculator. The points block
        // below reads the LinkGlowView children of linksArea.
        updateChemistry()
        skipButton.fadeTo(300)

        // Zero points marks a stored puzzle whose reward has not been computed. Once it is set and
        // saved below, later loads skip straight to the display.
        if (AppState.currentPuzzle.points.value == 0) {
            // Links between two filled cards that show the "late" glow colour earn extra points
            val matchingGlows = linksArea.children.toList().filter { child ->
                val glow = (child as LinkGlowView)
                !glow.cardStart.card.player.isIdEmpty() && !glow.cardEnd.card.player.isIdEmpty()
                        && glow.fatalColor == AppUtils.getColorCompat(R.color.link_glow_late_color)
            }
            val completedLinks = matchingGlows.size

            val reward: PuzzleRewardConfig = AppState.currentPuzzle
            val mediumNations = reward.mediumNations
            val easyNations = reward.easyNations
            val mediumLeagues = reward.mediumLeagues
            val easyLeagues = reward.easyLeagues
            // The locked players only, not the cards the user fills later.
            val givenPlayers = AppServices.getPuzzlesFragment().getSelectedPlayers()

            // The base of the point total. Each locked player's league and nation get a tier: 1
            // for easy, 2 for medium, 3 for anything else.
            var completedPoints = 130
            var nationsCompleted = 0
            var clubsCompleted = 0
            for (player3 in givenPlayers) {
                val leagueTier = if (easyLeagues.contains(player3.leagueId)) 1
                else if (mediumLeagues.contains(player3.leagueId)) 2
                else 3
                val nationTier = if (easyNations.contains(player3.nationId)) 1
                else if (mediumNations.contains(player3.nationId)) 2
                else 3

                // A player with league tier 2 and nation tier 3 counts toward nationsCompleted,
                // and tier 3 with tier 3 counts toward clubsCompleted. Per-player points: league 2
                // with nation 1 gives +10, league 2 with nation 2 or league 3 with nation 1 gives
                // +25, and league 3 with nation 2 gives +50. All other pairs add nothing directly.
                if (leagueTier == 2 && nationTier == 3) nationsCompleted++
                else if (leagueTier == 3 && nationTier == 3) clubsCompleted++

                if (leagueTier == 2 && nationTier == 1) completedPoints += 10
                else if (leagueTier == 2 && nationTier == 2 || leagueTier == 3 && nationTier == 1) completedPoints += 25
                else if (leagueTier == 3 && nationTier == 2) completedPoints += 50
            }
            // The bonus doubles per extra player: 1 gives 40, 2 gives 80, 3 gives 160. Clubs work
            // the same way from 50: 1 gives 50, 2 gives 100.
            if (nationsCompleted > 0) completedPoints += 2.0.pow(nationsCompleted - 1).toInt() * 40
            if (clubsCompleted > 0) completedPoints += 2.0.pow(clubsCompleted - 1).toInt() * 50
            // Distinct leagues among the locked players: 3 adds 20, 4 adds 50, and any other count
            // adds nothing.
            completedPoints += when (countDistinctLeagues(givenPlayers)) {
                3 -> 20
                4 -> 50
                else -> 0
            }
            completedPoints += completedLinks * 50
            // Worked example with four locked players at tiers (3,2), (3,3), (2,3) and (2,1), four
            // distinct leagues and two glowing links: 130 + 50 + 10 + 40 + 50 + 50 + 100 = 430.
            reward.points.set(completedPoints)

            if (AppState.isObjectivePuzzle) {
                // An objective's bonus is a copy of one of its challenge conditions picked at
                // random. The copy's count is passed to addBonusPoints, and then its count is set
                // to 1.
                val challengeConditionForObjective = AppState.currentObjective.challengeConditions.random()
                reward.bonusCondition = SbcCondition(
                    challengeConditionForObjective.type,
                    challengeConditionForObjective.operation,
                    challengeConditionForObjective.value,
                    challengeConditionForObjective.count,
                )
                reward.addBonusPoints(reward.bonusCondition.count)
                reward.bonusCondition.count = 1
            } else {
                val teamPlayerSequence = AppServices.getPuzzlesFragment().getSelectedPlayers()
                val usedPlayerLeagues: Set<Int> =
                    teamPlayerSequence.map { it.leagueId }.toSet()
                val usedPlayerNations: Set<Int> =
                    teamPlayerSequence.map { it.nationId }.toSet()
                val usedPlayerClubs: Set<Int> =
                    teamPlayerSequence.map { it.clubId }.toSet()
                // After more than 15 completed puzzles, a roll above 40 on 1..100 picks a harder
                // offset from 3..7. Otherwise the offset comes from 1..2.
                val offset = if (PreferenceStore.getInt(StorageKey.puzzlesCompleted) > 15
                    && AppUtils.randomInRange(1, 100) > 40) {
                    AppUtils.randomInRange(3, 7)
                } else {
                    AppUtils.randomInRange(1, 2)
                }
                // Assigned only in the club branch.
                val target: String
                // The offset chooses the pool and the points. 1 is an easy league (30), 2 an easy
                // nation (40), 3 a medium league (100), 4 a medium nation (110), 5 a hard league
                // (140), 6 a hard nation (160), and any other value a club (70). Each picks an id
                // not already among the locked players, and first throws NoSuchElementException if
                // every id is taken.
                when (offset) {
                    1 -> {
                        val teamLeague = easyLeagues.shuffled().first { !usedPlayerLeagues.contains(it) }
                        reward.bonusCondition = SbcCondition("league", "min", teamLeague.toString(), 1)
                        reward.addBonusPoints(30)
                    }
                    2 -> {
                        val teamLeague = easyNations.shuffled().first { !usedPlayerNations.contains(it) }
                        reward.bonusCondition = SbcCondition("nation", "min", teamLeague.toString(), 1)
                        reward.addBonusPoints(40)
                    }
                    3 -> {
                        val teamLeague = mediumLeagues.shuffled().first { !usedPlayerLeagues.contains(it) }
                        reward.bonusCondition = SbcCondition("league", "min", teamLeague.toString(), 1)
                        reward.addBonusPoints(100)
                    }
                    4 -> {
                        val teamLeague = mediumNations.shuffled().first { !usedPlayerNations.contains(it) }
                        reward.bonusCondition = SbcCondition("nation", "min", teamLeague.toString(), 1)
                        reward.addBonusPoints(110)
                    }
                    5 -> {
                        val teamLeague = reward.hardLeagues.shuffled().first { !usedPlayerLeagues.contains(it) }
                        reward.bonusCondition = SbcCondition("league", "min", teamLeague.toString(), 1)
                        reward.addBonusPoints(140)
                    }
                    6 -> {
                        val teamLeague = reward.hardNations.shuffled().first { !usedPlayerNations.contains(it) }
                        reward.bonusCondition = SbcCondition("nation", "min", teamLeague.toString(), 1)
                        reward.addBonusPoints(160)
                    }
                    else -> {
                        // Candidates are the first 30 clubs under PlayerOverallComparator(1), excluding
                        // league 2118, club 114605 and clubs already in the squad.
                        target = AppState.getCurrentIdGroups().filter { entry -> entry.key != 2118 }
                            .values.flatten()
                            .sortedWith(PlayerOverallComparator(1))
                            .take(30)
                            .shuffled().first { !usedPlayerClubs.contains(it) && it != 114605 }.toString()
                        reward.bonusCondition = SbcCondition("club", "min", target, 1)
                        reward.addBonusPoints(70)
                    }
                }
            }
            // Objective puzzles never get a gift. Otherwise the gift goes to every fourth puzzle,
            // counting the current one. For example, 3 completed makes this the 4th, which gets a
            // gift, while 4 completed does not.
            if (AppState.isObjectivePuzzle) {
                reward.giftReward = null
            } else if ((PreferenceStore.getInt(StorageKey.puzzlesCompleted) + 1) % 4 == 0) {
                reward.giftReward = RewardItem2(reward.giftPool.random(), 1)
            } else {
                reward.giftReward = null
            }
            // Only a newly computed reward is saved: an objective's under "puzzle" plus its index,
            // the regular puzzle under StorageKey.puzzle.
            if (AppState.isObjectivePuzzle)
                PreferenceStore.putSerializable("puzzle" + AppState.currentObjective.index, reward.toMap() as Serializable)
            else
                PreferenceStore.putDefault(reward.toMap(), StorageKey.puzzle)
        }
        // The display always reads currentPuzzle, whether the reward was just computed or
        // restored.
        pointsText.text = AppUtils.formatNumber(AppState.currentPuzzle.points.value)
        // The gift icon is hidden when there is no gift or the session is not enabled.
        pointsGiftIcon.setInvisible(AppState.currentPuzzle.giftReward == null || !AppServices.getSession().isEnabled())
        bonusPointsIcon.setImageOrResource(AppState.currentPuzzle.bonusCondition.icon)
        pointsBonusText.text = "+" + AppState.currentPuzzle.bonusPointsEach.value
        // Evaluated before count is read below, so the bonus shown matches the players now on the
        // cards.
        AppState.currentPuzzle.bonusCondition.evaluate(availablePlayers())
        // The shown bonus is bonusPointsEach times the condition's matching count, e.g. 40 × 2 = 80.
        bonusValueText.text =
            AppUtils.formatNumber(AppState.currentPuzzle.run { bonusPointsEach.value * bonusCondition.count })
        // Replaces the market helper's filter with a new PlayerFilter when
        // AppFlags.resetMarketFilter is set.
        if (AppFlags.resetMarketFilter) {
            AppServices.getMarketHelper().zenneTecHelper =
                PlayerFilter()
        }
    }

    /** After a move the chemistry and bonus are counted again. */
    override fun select(card: CardSmall?) = updateChemistry()

    /**
     * With no argument the chemistry calculator recounts from the cards, linksArea and formation.
     * resetPuzzle passes 0 so the display drops at once without a recount.
     */
    fun updateChemistry(updatedChemistry: Int? = null) {
        // Must be read before the counter changes, or onTransitionEnd could not see a crossing.
        previousChemistry = chemistryCounter.value
        chemistryCounter.set(
            updatedChemistry ?: AppServices.getChemistryCalculator().updateChemistry(
                cards,
                linksArea,
                formation,
                null
            )
        )
        chemistryText.text = chemistryCounter.value.toString()
        chemistryProgressBar.animateProgressDefault(0, chemistryCounter.value, 0)
        // Skip and complete are exclusive at the limit. For example, if getLimit() returned 20,
        // chemistry 19 shows skip and chemistry 20 shows complete.
        skipButton.setInvisible(chemistryCounter.value >= AppState.getLimit())
        completeButton.setInvisible(chemistryCounter.value < AppState.getLimit())
        // Re-evaluated after every move, so the bonus total follows the cards the user places.
        AppState.currentPuzzle.bonusCondition.evaluate(availablePlayers())
        bonusValueText.text =
            AppUtils.formatNumber(AppState.currentPuzzle.run { bonusPointsEach.value * bonusCondition.count })
        // The bar switches to the crimson drawable once chemistry reaches the limit.
        chemistryProgressBar.progressDrawable =
            if (chemistryCounter.value >= AppState.getLimit()) AppUtils.getDrawableCompat(R.drawable.progress_bar_crimson_background) else AppUtils.getDrawableCompat(
                R.drawable.progress_bar_background
            )
        // Complete accepts taps only at or above the limit, matching its visibility above.
        completeButton.setInteractive(chemistryCounter.value >= AppState.getLimit())
    }

    /**
     * OverlayHost's timer is kept in chemistryListener.
     */
    override var timer: PreciseCountdownTimer?
        get() = chemistryListener
        set(timer) { chemistryListener = timer }

    /**
     * OverlayHost's layout is kept in maskLayout.
     */
    override var layout: MaskableFrameLayout?
        get() = maskLayout
        set(layout) { maskLayout = layout }

    /**
     * OverlayHost's secondTimer is kept in callback.
     */
    override var secondTimer: PreciseCountdownTimer?
        get() = callback
        set(timer) { this.callback = timer }

    /**
     * Hands this screen to OverlayHostUtil to start its overlay timers.
     */
    override fun startTimers() = OverlayHost.OverlayHostUtil.applyEffect(this)

    /**
     * Hands this screen to OverlayHostUtil to clear its timers.
     */
    override fun stopTimers() = OverlayHost.OverlayHostUtil.clearTimers(this)

    /**
     * 0 opens the share footer with the option picker. 1 asks to clear the squad and runs
     * resetPuzzle on confirm, and the delete button sends 1. Other positions do nothing.
     */
    override fun onSelected(position: Int) {
        when (position) {
            0 -> AppServices.shareHelper.showFooter(shareListener)
            1 -> ConfirmDialog.showDialog(
                confirmDialog = AppServices.getDialogHost(),
                title = "CLEAR SQUAD",
                message = "Are you sure you want to remove the players from your squad and start over?",
                okTitle = "OK",
                buttonLayout = 2,
                cancelTitle = "",
                backgroundRes = ResourceUtils.drawableId("prompt_background_puzzles"),
                gradientColors = listOf(
                    ResourceUtils.parseColorOrDefault("#03FF72"),
                    ResourceUtils.parseColorOrDefault("#03C75B")
                ),
                textColor = Color.BLACK,
                closure = {
                    resetPuzzle()
                },
                flags = 64
            )
        }
    }

    /**
     * The locked players in positionIndexes order. The card list is rebuilt for each index.
     */
    fun getSelectedPlayers(): ArrayList<Player> =
        positionIndexes.mapTo(ArrayList()) { id -> cardPositionsToPlayers(cards)[id] }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Records this screen's name and appends it to the analytics log.
        AppState.lastValue = "Puzzles"
        val crashLogger = Analytics.getInstance()
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, crashLogger)
        // One-time setup. Later calls reuse rootView, so the listeners,
        // AppServices.puzzlesFragment and the impression tracking are set only once.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_puzzles, container, false)
            AppServices.puzzlesFragment = this
            AppFlags.puzzlesOpened = true
            requireRootView().trackImpression("Puzzles Fragment")
            AppState.mode = GameMode.puzzles

            cards.map { it.card }.forEachIndexed { index, card ->
                card.tag = index
                card.setClickAction(CardTapHandler(AppServices.getSwitchCardsHelper(), card))
            }
            deleteButton.setPressScale(0.9f, side = null) {
                onSelected(1)
            }
            // Complete runs PuzzleFragmentAction, and skip runs DraftDispatcher. Both are wired
            // once with the view.
            completeButton.setPressFeedback { PuzzleFragmentAction(this, 2)() }
            skipButton.setPressFeedback { DraftDispatcher(11).invoke() }
            bonusPointsArea.setClickActionWithView { ActionHandler(this, 0)(null) }
        }

        AppState.mode = GameMode.puzzles
        AppServices.getAlertDialog().playBarAnimation()
        AppState.adView?.showBanner()
        FragmentExtensions.getBottomBar(this).setGone(true)

        // Cleared on each visit, so canOpen blocks slot taps until onTransitionEnd finishes.
        transitionFinished = false
        AppServices.getSwitchCardsHelper().hideGlowOverlays()
        // Objective puzzles use the "field" background, and regular puzzles use
        // "puzzles_background".
        fieldBackground.setImageOrResource(
            ResourceUtils.drawableId(if (AppState.isObjectivePuzzle) "field" else "puzzles_background")
        )
        // Before the first load the cards and links are fully transparent.
        if (formation.isEmpty()) {
            linksArea.alpha = 0f
            for (card in cards) {
                card.alpha = 0f
            }
            linkRoot.alpha = 0f
        }
        if (!AppServices.getSession().isEnabled()) {
            pointsGiftIcon.setInvisible(true)
        }
        // The view was kept but the user opened a different objective, or switched between an
        // objective and the regular puzzle, so the puzzle is rebuilt for the current one.
        if (formation.isNotEmpty() && (savedIsObjective != AppState.isObjectivePuzzle ||
                    AppState.isObjectivePuzzle && savedPuzzleId != AppState.currentObjective.index)) {
            // Reloads with showToast false, so prepareFormation does not run on this path.
            loadPuzzle(false)
        }
        return requireRootView()
    }

    /**
     * Clears glow overlays, the share picker, the overlay timers and the hint animation. rootView
     * and the loaded puzzle stay for the next visit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppServices.getSwitchCardsHelper().hideGlowOverlays()
        shareListener.hide()
        OverlayHost.OverlayHostUtil.clearTimers(this)
        tutorialHint?.stopAnimation()
    }

    /**
     * Overlays are hosted in linksArea.
     */
    override val container: FrameLayout
        get() = linksArea

    override fun onTransitionEnd() {
        // The first load happens here, after the entry transition, with showToast true.
        if (formation.isEmpty()) {
            linksArea.setGone(false)
            for (card in cards) {
                card.setGone(false)
            }
            loadPuzzle(true)
        }
        if (!AppState.animationsDisabled) {
            // Glitter plays when the limit was just crossed. For example, with a limit of 20,
            // previous chemistry 18 and current 20. The else branch covers chemistry already at
            // the limit without a crossing, such as a reopened full squad, once per loaded puzzle.
            if (previousChemistry < AppState.getLimit() && chemistryCounter.value >= AppState.getLimit()) {
                showGlitter()
            } else if (!glitterShown && chemistryCounter.value >= AppState.getLimit()) {
                showGlitter()
            }
        }
        // Restarts the overlay timers that onDestroyView cleared.
        OverlayHost.OverlayHostUtil.restartTimers(this)
        // The stored flag is written before the hint is shown, so the hint appears on at most one
        // visit.
        if (tutorialHint == null && !PreferenceStore.getBoolean(StorageKey.fingerPuzzlesBonusCondition)) {
            PreferenceStore.putDefault(true, StorageKey.fingerPuzzlesBonusCondition)
            tutorialHint = TutorialHintView(
                AppServices.getMainActivity(),
                bonusPointsArea,
                "",
                0.35f,
                0.7f
            )
            tutorialHint?.startAnimation()
        }
        // Set last, so slot taps open the card list only after loading and setup are done.
        transitionFinished = true
    }

    /**
     * Bounces both glitter images and marks glitter as shown for this puzzle.
     */
    fun showGlitter() {
        bounceImageDefault(glitterChemistry, 1.105f, 3.06f)
        bounceImageDefault(glitterCompleteButton, 1.3f, 3.6f)
        glitterShown = true
    }

    /**
     * A blank PuzzleRewardConfig replaces the objective's stats or the regular puzzle, and
     * currentPuzzle points at it. The loadPuzzle call then sees that new config.
     */
    fun resetPuzzle() {
        if (AppState.isObjectivePuzzle) {
            AppState.currentObjective.stats = PuzzleRewardConfig()
            AppState.currentPuzzle = AppState.currentObjective.stats
        } else {
            AppServices.ltm().puzzle = PuzzleRewardConfig()
            AppState.currentPuzzle = AppServices.ltm().puzzle
        }
        updateChemistry(0)
        // Cards animate back into the formation first, and loadPuzzle runs only when that
        // animation calls back.
        AppServices.getFormationLayout().animateToFormation(cards, formation, linksArea) {
            loadPuzzle(true)
        }
    }
}
