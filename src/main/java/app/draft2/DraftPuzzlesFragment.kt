/*
 * Runs a draft puzzle screen: a team layout of card slots, a few of them prefilled with random
 * players, with live readouts of team rating, chemistry and a reward value computed from both.
 * onCreateView inflates the view once, splits each position's cached players into "best" and
 * "good" percentage bands, and wires the buttons. The first onExitFinished then calls resetDraft,
 * which either generates and saves a new puzzle or restores the saved one, then draws the layout,
 * links and chemistry. updateChemistry recomputes rating, then chemistry, then reward; the first
 * two are kept in IntHolder fields that calculateTeamRating reads. All lazy view fields depend on
 * rootView, so none can be read before onCreateView has run.
 */
package app.draft2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.draft.AppServices
import base.BaseFragment
import base.HintHost
import base.HintTimer
import base.IntHolder
import app.util.runDelayed
import com.jaldavan.madfut.R
import app.melrenex.CardViews
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.realm.Player
import common.animateButton
import common.animateProgress
import common.closePopup
import common.fade
import common.onCardTouch
import common.onTap
import common.setGone
import common.setScale
import common.setShown
import common.statValue
import common.topBar
import app.state.AppState
import core.Screen
import core.Side
import core.Stat
import app.squad.PlayerCache
import flags.SessionFlags
import numbers.toWholeNumber
import players.isPlayerIn
import popups.ResultPopup
import squad.lineupOf
import squad.playersOf
import squad.ratingTier
import squad.teamChemistry
import squad.teamRating
import utils.formatNumber
import utils.frames
import utils.randomInt
import utils.toArrayList
import java.util.Collections
import kotlin.math.min

/**
 * Supplies the HintHost members linksArea, cards, maskLayer and both timers; onPause hides the
 * hint and onExitFinished shows it again.
 */
class DraftPuzzlesFragment : BaseFragment(), HintHost {
    override val linksArea by lazy { rootView.findViewById<FrameLayout>(R.id.links_area) }
    /**
     * Every child of cards_area must be a CardWithPosition or the cast throws; a card's index in
     * this list is the slot index used by selectedSlots, the saved playerKeys and the team link
     * and position tables.
     */
    override val cards: List<CardWithPosition> by lazy {
        val container = rootView.findViewById<ViewGroup>(R.id.cards_area)
        (0 until container.childCount).map { container.getChildAt(it) as CardWithPosition }
    }
    val restartButton by lazy { rootView.findViewById<ImageView>(R.id.restart_button) }
    val submitButton by lazy { rootView.findViewById<ImageView>(R.id.submit_button) }
    /**
     * Set once in onCreateView; every lazy view field reads it, so touching any of them earlier
     * throws the lateinit error.
     */
    lateinit var rootView: View
    val backButton by lazy { rootView.findViewById<View>(R.id.back_button) }
    override var maskLayer: MaskableFrameLayout? = null
    val scoreText by lazy { rootView.findViewById<TextView>(R.id.score_text) }
    val ratingStars by lazy { rootView.findViewById<TeamRatingStars>(R.id.rating_stars) }
    val chemistryText by lazy { rootView.findViewById<TextView>(R.id.chemistry_text) }
    val chemistryProgressBar by lazy { rootView.findViewById<ProgressBar>(R.id.chemistry_progress_bar) }
    val chemistryExplosion by lazy { rootView.findViewById<ImageView>(R.id.chemistry_explosion) }
    val ratingText by lazy { rootView.findViewById<TextView>(R.id.rating_text) }
    val bonusArea by lazy { rootView.findViewById<View>(R.id.bonus_area) }
    val bonusAreaNoInternet by lazy { rootView.findViewById<View>(R.id.bonus_area_no_internet) }
    /**
     * Holds the team rating written by syncPlayerRating, whatever its name says;
     * calculateTeamRating turns it into the first reward factor.
     */
    val currentPlayerCardState = IntHolder(0)
    /**
     * Holds the chemistry written by syncPlayerChemistry; calculateTeamRating uses it as the key
     * into chemistryMultipliers.
     */
    val currentRatingState = IntHolder(0)
    /**
     * Captured by updateChemistry before chemistry is recomputed, so it keeps the value from the
     * previous update.
     */
    var previousChemistry = 0
    /**
     * Base ids of players already placed in the puzzle; resetDraft clears it and uses it to keep
     * picks unique.
     */
    val usedPlayerIds = HashSet<Int>()
    val infoArea by lazy { rootView.findViewById<View>(R.id.info_area) }
    val hintButton by lazy { rootView.findViewById<View>(R.id.hint_button) }
    val resultArea by lazy { rootView.findViewById<View>(R.id.result_area) }
    val darkOverlay by lazy { rootView.findViewById<View>(R.id.dark_overlay) }
    val darkOverlayTopBar by lazy { rootView.findViewById<View>(R.id.dark_overlay_top_bar) }
    override var timer: HintTimer? = null
    override var secondTimer: HintTimer? = null
    /**
     * Set true when the explosion animation starts; only resetDraft sets it back to false.
     */
    var explosionRunning = false
    var isEntered = false
    /**
     * Empty until resetDraft picks or restores a layout; onCreateView and onExitFinished treat it
     * being empty as no puzzle on screen yet.
     */
    var selectedTeam = ""
    /**
     * Number of prefilled slots; it also selects the 1.4 reward factor when it is three and
     * offsets the sizeBonuses key.
     */
    var slotCount = 2
    var selectedSlots = ArrayList<Int>()
    var cardKinds = ArrayList<String>()
    var resultPopup: ResultPopup? = null
    var rewardPopup: ResultPopup? = null

    /**
     * Position id to group name to that group's slice of the position's cached players; filled
     * once in onCreateView and read by resetDraft when choosing prefilled players.
     */
    val playersByTier = HashMap<String, HashMap<String, List<Player>>>()
    /**
     * Maps group names to their ranges (start & end percentages of a position's player list).
     */
    val groups: Map<String, Pair<Int, Int>> = mapOf(
        "good" to Pair(15, 30),
        "best" to Pair(0, 15)
    )

    /**
     * Static so the restart handler and onExitFinished can pass the fragment in; all puzzle setup
     * runs through resetDraft.
     */
    companion object {
        @JvmStatic
        fun resetDraft(fragment: DraftPuzzlesFragment) {
            val usedPlayerIds = fragment.usedPlayerIds

            // Buttons are hidden, every card reset, used ids cleared and the displays zeroed with
            // updateChemistry(true) before any new player is chosen.
            fragment.restartButton.setGone(true)
            fragment.submitButton.setGone(true)
            fragment.cards.forEach(CardWithPosition::reset)

            usedPlayerIds.clear()
            fragment.updateChemistry(true)

            fragment.explosionRunning = false

            // With no stored team a new puzzle is generated and saved; otherwise the stored team
            // and player keys are restored, so the same puzzle reappears.
            if (AppState.currentDraftPuzzle.team == "") {

                // Choose how many slots are prefilled:
                // > 1 while fewer than 5 puzzles were finished with 100 chemistry
                // > 2 while fewer than 10
                // > 30% 3, 70% 2 for the rest

                if (statValue(6, Stat.draftPuzzles100ChemPuzzles) < 5)
                    fragment.slotCount = 1
                else if (statValue(6, Stat.draftPuzzles100ChemPuzzles) < 10)
                    fragment.slotCount = 2
                else
                    fragment.slotCount = if (randomInt(1, 10) <= 3) 3 else 2

                // Pick the team layout

                fragment.selectedTeam = AppServices.teamLayouts().names.random()
                // Slot indices are collected afresh; links maps each slot index to the slot
                // indices it is linked to.
                fragment.selectedSlots = ArrayList()
                val links = AppServices.teamData().links[fragment.selectedTeam]!!

                // Select the prefilled slots in random order

                for (i in (0..10).shuffled()) {
                    // Example: if links[2] = [3] and slot 3 is already chosen, adding slot 2
                    // leaves every link of slot 2 selected, so slot 2 is dropped again; the check
                    // also covers earlier picks. Every kept prefilled slot therefore keeps at
                    // least one unselected linked slot.
                    fragment.selectedSlots.add(i)

                    // Drop the new slot again if a selected slot would have all
                    // of its linked slots selected

                    if (fragment.selectedSlots.any { j ->
                            links[j]!!.all { fragment.selectedSlots.contains(it) }
                        }) {
                        fragment.selectedSlots.removeLast()
                    }

                    // Stops once slotCount slots are kept; otherwise each index from 0 to 10 is
                    // tried once.
                    if (fragment.selectedSlots.size == fragment.slotCount) {
                        break
                    }
                }

                val tierCountsMap = fragment.playersByTier

                // Shuffled so that with two prefilled slots slot i uses leagueIds[i], giving the
                // two slots different leagues.
                val leagueIds = listOf(13, 53, 31, 19, 16).shuffled()
                // Only the branch for slot counts other than two checks these nation ids.
                val nationIds = setOf(52, 54, 14, 18, 21, 27, 34, 38, 45)

                // Pick a player for each prefilled slot

                for (i in 0..<fragment.slotCount) {
                    // Picks follow the order in which slots were kept by the loop above.
                    val slot = fragment.selectedSlots[i]
                    val positionId = AppServices.teamData().positions[fragment.selectedTeam]!![slot]
                    val card = fragment.cards[slot].card
                    // When a position has no band map, both lists default to empty and every
                    // search falls through to PlayerCache.byPosition.
                    val tierPlayers = tierCountsMap[positionId]

                    val best = tierPlayers?.get("best") ?: emptyList()
                    val good = tierPlayers?.get("good") ?: emptyList()

                    // Shuffled pool of the good and best players of this position
                    val mixedPlayers = (good + best).shuffled()

                    // Each search tries the shuffled best/good pool before the full position list,
                    // so players from the top bands are preferred but not required.
                    val randomPlayer: Player? = if (fragment.slotCount == 2) {

                        // Each slot gets its own league; search the pool first,
                        // then all players of the position

                        mixedPlayers.firstOrNull { player ->
                            !isPlayerIn(player, usedPlayerIds) &&
                            player.leagueId == leagueIds[i]
                        } ?: PlayerCache.byPosition[positionId]!!.shuffled().firstOrNull { player ->
                            !isPlayerIn(player, usedPlayerIds) &&
                            player.leagueId == leagueIds[i]
                        }

                    } else {

                        // A random league, preferring players of the listed nations

                        val positionRandom = leagueIds.random()

                        // Four searches run in order, each looser than the last: pool with nation,
                        // full list with nation, pool with league only, full list with league
                        // only.
                        mixedPlayers.firstOrNull { player ->
                            !isPlayerIn(player, usedPlayerIds) &&
                            player.leagueId == positionRandom &&
                            nationIds.contains(player.nationId)
                        } ?: PlayerCache.byPosition[positionId]!!.shuffled().firstOrNull { player ->
                            !isPlayerIn(player, usedPlayerIds) &&
                            player.leagueId == positionRandom &&
                            nationIds.contains(player.nationId)
                        } ?: mixedPlayers.firstOrNull { player ->
                            !isPlayerIn(player, usedPlayerIds) &&
                            player.leagueId == positionRandom
                        } ?: PlayerCache.byPosition[positionId]!!.shuffled().firstOrNull { player ->
                            !isPlayerIn(player, usedPlayerIds) &&
                            player.leagueId == positionRandom
                        }
                    }

                    // Fall back to any unused player of the position
                    card.player = randomPlayer ?: PlayerCache.byPosition[positionId]!!.shuffled().first { player ->
                        !isPlayerIn(player, usedPlayerIds)
                    }
                    // Recorded after each pick so later slots skip this player; the first call
                    // above throws NoSuchElementException if every player of the position is
                    // already used.
                    usedPlayerIds.add(card.player.baseId)
                }

                AppState.currentDraftPuzzle.team = fragment.selectedTeam
                // Keys are saved for every card in slot order, so the restore path can find
                // prefilled slots by index.
                AppState.currentDraftPuzzle.playerKeys = fragment.cards.map { it.card.player.key }
                AppState.currentDraftPuzzle.save()

            } else {
                fragment.selectedTeam = AppState.currentDraftPuzzle.team

                // Prefilled slots are the indices whose saved key is not empty, and slotCount
                // becomes their count.
                fragment.selectedSlots = toArrayList(
                    AppState.currentDraftPuzzle.playerKeys.mapIndexedNotNull { index, playerKey ->
                        if (playerKey != "") index else null
                    }
                )

                fragment.slotCount = fragment.selectedSlots.size

                fragment.selectedSlots.forEach { position ->
                    val playerKey = AppState.currentDraftPuzzle.playerKeys[position]
                    val player = Player.fromKey(playerKey)
                    val card = fragment.cards[position].card
                    card.player = player
                    // Restored prefilled cards show their locked bubble when the card has one.
                    card.puzzlesLockedBubble?.let {
                        it.setGone(false)
                    }
                    usedPlayerIds.add(card.player.baseId)
                }
            }

            // Decide the card kinds of the puzzle

            val cardCount = 0..randomInt(5, 6)
            // 0..n is inclusive, so it gives n + 1 "best" entries; with n = 5 that is 6.
            fragment.cardKinds = toArrayList(cardCount.map { "best" })

            // Also inclusive: with slotCount 2 and 6 best entries the range is 0..3, adding 4
            // "good" entries for 10 in total.
            val goodCount = 0..(11 - fragment.slotCount - fragment.cardKinds.size)
            val goodCards = goodCount.map { "good" }

            fragment.cardKinds.addAll(goodCards)

            // Mixes the kinds so the "best" entries are not all at the front.
            Collections.shuffle(fragment.cardKinds)

            // Update the rendering of the puzzle

            AppServices.teamLayouts().place(fragment.cards,
                                        fragment.selectedTeam,
                                        fragment.linksArea)
            // Cards are placed first; links and then chemistry are drawn on the same linksArea for
            // the selected team.
            AppServices.teamLayouts().drawLinks(fragment.cards,
                                            fragment.selectedTeam,
                                            fragment.linksArea)
            AppServices.teamData().drawChemistry(fragment.cards, fragment.linksArea, fragment.selectedTeam, null)

            // Fade out the overlays

            fragment.darkOverlay.fade(400, goneAtEnd = true)
            fragment.darkOverlayTopBar.fade(400, goneAtEnd = true)

            // Runs after the overlay fades, which were given 400, and makes visible again the
            // cards and links that onCreateView hid while no team was selected.
            runDelayed(450) {
                fragment.linksArea.alpha = 1F
                fragment.cards.forEach {
                    it.alpha = 1F
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "DraftPuzzles"
        G3.b_2.a().b("fragment_${AppState.lastValue}")

        // The view, tier bands and listeners are built only on the first call; later calls reuse
        // rootView and only refresh screen state below.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_draft_puzzles, container, false)

            AppServices.draftPuzzlesFragment = this
            SessionFlags.draftPuzzlesOpened = true
            AppState.setScreen(Screen.draftPuzzles)

            // Split each position's player list into groups by percentage range

            PlayerCache.byPosition.forEach { (positionId, playerCache) ->
                playersByTier[positionId] = HashMap()

                groups.forEach { (groupName, range) ->
                    val (minPercent, maxPercent) = range
                    val totalPlayers = playerCache.size

                    // Example with 200 players: "best" spans indices 0 to 30; "good" starts at 30,
                    // is bumped to 31 and ends at 60, so the bands hold 31 and 30 players with no
                    // overlap.
                    var startIndex = (minPercent * totalPlayers / 100F).toInt()

                    // Groups other than "best" start after the end index of the previous group

                    if (groupName != "best" && startIndex < totalPlayers) {
                        startIndex++
                    }
                    // min caps the end at the last index; an empty list gives the range 0..-1 and
                    // an empty slice, and with 3 players "best" is index 0 while "good" is 1..0,
                    // empty.
                    val endIndex = (maxPercent * totalPlayers / 100F).toInt()

                    playersByTier[positionId]!![groupName] =
                        playerCache.slice(startIndex..min(endIndex, totalPlayers - 1))
                }
            }

            // Tags each card with its slot index and opens the card popup on touch; a tap on the
            // root view hides it again.
            cards.map { it.card }.forEachIndexed { index, cardSmall ->
                cardSmall.tag = index
                val cardPopup = AppServices.cardPopup()
                cardSmall.onCardTouch { cardPopup.show(cardSmall) }
            }

            rootView.onTap { AppServices.cardPopup().hide() }

            // Zeroes the score, chemistry and reward displays until a puzzle is drawn.
            updateChemistry(true)

            // Restart builds a fresh puzzle, while submit recomputes all values from the current
            // lineup without resetting.
            restartButton.animateButton(0.97F, Side.right, onClick = { resetDraft(this) })
            submitButton.animateButton(
                0.97F, Side.right,
                onPress = ::hideFingerNextPuzzleButton,
                onClick = { updateChemistry(false) }
            )
            backButton.animateButton(0.96F, Side.left, onClick = {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            })
        }

        // Runs on every call, including when the cached view is reused.
        AppState.setScreen(Screen.draftPuzzles)

        CardViews.setup(AppServices.mainActivity())

        AppState.bannerState?.let {
            closePopup(it)
        }

        topBar(this).setShown(true)

        // Cleared here and set again once onExitFinished runs.
        isEntered = false

        AppServices.cardPopup().hide()
        updateBonusArea(false)

        // Keeps cards and links invisible until resetDraft has placed them; resetDraft restores
        // their alpha after its delay.
        if (selectedTeam == "") {
            linksArea.alpha = 0F
            cards.forEach {
                it.alpha = 0F
            }
        }

        return rootView
    }

    override fun onPause() {
        super.onPause()
        AppServices.cardPopup().hide()
        hideHint()
    }

    override fun onExitFinished() {
        // With no puzzle shown yet, the links area is hidden and the puzzle built; on later
        // returns the puzzle stays and any open banner is closed.
        if (selectedTeam == "") {
            linksArea.setShown(false)
            resetDraft(this)
        } else {
            AppState.bannerState?.let {
                closePopup(it)
            }
        }
        showHint()
        isEntered = true
    }

    private fun syncPlayerRating(reset: Boolean) {
        // Reset shows 0; otherwise the rating of lineupOf(cards) is converted with toInt and shown
        // both as text and as stars.
        currentPlayerCardState.value = if (reset) 0 else teamRating(lineupOf(cards)).toInt()
        scoreText.text = currentPlayerCardState.value.toString()
        ratingStars.set(currentPlayerCardState.value)
    }

    fun animateChemistryExplosion() {
        // All four animators start together; the two alpha animators do not overlap, because the
        // fade out starts at frame 30, after the 15-frame fade in.
        val moveOut = ObjectAnimator.ofFloat(chemistryExplosion, "alpha", 0f, 1f).apply {
            duration = frames(15).toLong() // Fade in fast
            startDelay = 0
            interpolator = LinearInterpolator()
        }

        // grow gives only an end value, so it animates from the current scale; setting 1.3 first
        // makes the growth run from 1.3 to 1.69.
        chemistryExplosion.setScale(1.3f)

        val grow = ObjectAnimator.ofPropertyValuesHolder(
            chemistryExplosion,
            PropertyValuesHolder.ofFloat("scaleX", 1.69f),
            PropertyValuesHolder.ofFloat("scaleY", 1.69f)
        ).apply {
            duration = frames(43).toLong() // Then scale up slowly
            startDelay = 0
            interpolator = DecelerateInterpolator()
        }

        val rotate = ObjectAnimator.ofFloat(chemistryExplosion, "rotation", 0f, 45f).apply {
            duration = frames(43).toLong() // Rotate at a constant rate
            startDelay = 0
            interpolator = LinearInterpolator()
        }

        val fade = ObjectAnimator.ofFloat(chemistryExplosion, "alpha", 1f, 0f).apply {
            duration = frames(15).toLong() // Fade out after a delay
            startDelay = frames(30).toLong()
            interpolator = LinearInterpolator()
        }

        val animatorSet = AnimatorSet().apply {
            playTogether(moveOut, grow, rotate, fade)
        }
        animatorSet.start()

        explosionRunning = true
    }

    private fun syncPlayerChemistry(reset: Boolean) {
        // Reset shows 0; otherwise this is the chemistry of the current lineup for the selected
        // team.
        currentRatingState.value = when {
            reset -> 0

            else -> teamChemistry(
                selectedTeam,
                lineupOf(cards)
            )
        }
        val chemistryValue = currentRatingState.value.toString()

        chemistryText.text = chemistryValue
        chemistryProgressBar.animateProgress(0, currentRatingState.value, 0)
    }

    private fun syncTeamRating() {
        // calculateTeamRating reads both IntHolder fields, so rating and chemistry must be synced
        // first, as updateChemistry does.
        ratingText.text = formatNumber(calculateTeamRating())
    }

    /**
     * Team rating to first reward factor; calculateTeamRating uses 1 below 80 and 70 above 95, so
     * every rating from 80 to 95 finds a key here.
     */
    val teamRatingBonuses = mapOf(
        80 to IntHolder(1),
        81 to IntHolder(3),
        82 to IntHolder(5),
        83 to IntHolder(7),
        84 to IntHolder(9),
        85 to IntHolder(12),
        86 to IntHolder(15),
        87 to IntHolder(18),
        88 to IntHolder(21),
        89 to IntHolder(25),
        90 to IntHolder(29),
        91 to IntHolder(35),
        92 to IntHolder(42),
        93 to IntHolder(50),
        94 to IntHolder(60),
        95 to IntHolder(70)
    )

    /**
     * Keyed by the ratingTier of the non-excluded players; a tier outside 1 to 11 falls back to 1.
     */
    val tierSplits = mapOf(
        1 to IntHolder(0),
        2 to IntHolder(5),
        3 to IntHolder(10),
        4 to IntHolder(15),
        5 to IntHolder(20),
        6 to IntHolder(30),
        7 to IntHolder(40),
        8 to IntHolder(50),
        9 to IntHolder(60),
        10 to IntHolder(70),
        11 to IntHolder(80)
    )

    /**
     * Keyed by the number of players beyond the prefilled ones; a count of 0 or above 9 gives 0.
     */
    val sizeBonuses = mapOf(
        1 to IntHolder(1),
        2 to IntHolder(1),
        3 to IntHolder(2),
        4 to IntHolder(2),
        5 to IntHolder(2),
        6 to IntHolder(3),
        7 to IntHolder(3),
        8 to IntHolder(3),
        9 to IntHolder(3)
    )

    /**
     * Example: rating 85 gives 12, tier 5 gives 20, chemistry 100 gives 8.0 and three prefilled
     * slots give 1.4, so (12 + 20) * 8.0 * 1.4 / 2 = 179.2 goes to toWholeNumber; with 9 players
     * and 3 prefilled, 1 and sizeBonuses[6] = 3 are then added.
     */
    fun calculateTeamRating(): Int {

        // 1st factor based on the team rating

        val playerRatingFactor = if (currentPlayerCardState.value < 80) 1
            else if (currentPlayerCardState.value > 95) 70
            else teamRatingBonuses[currentPlayerCardState.value]?.value ?: 1

        // 2nd factor based on the rating tier of the players that are not excluded

        val tierFactor = tierSplits[
            ratingTier(playersOf(cards).filter { !it.isExcluded })
        ]?.value ?: 1

        // 3rd factor based on chemistry

        val chemistryFactor = chemistryMultipliers[currentRatingState.value] ?: 0.0

        // 4th factor based on the number of prefilled slots

        val playerCountFactor = if (slotCount == 3) 1.4 else 1.0

        // 5th factor based on the number of players besides the prefilled ones

        val fewPlayerFactor = sizeBonuses[playersOf(cards).size - slotCount]?.value ?: 0

        // Final calculation

        return (toWholeNumber(
            (playerRatingFactor + tierFactor) *
            chemistryFactor *
            playerCountFactor /
            2.0
        ) + 1 + fewPlayerFactor)
    }

    /**
     * Chemistry to third factor; chemistry below 73 has no key and gives 0.0, which zeroes the
     * product and leaves the reward at 1 plus the size bonus.
     */
    val chemistryMultipliers = mapOf(
        100 to 8.0,
        99 to 3.5,
        98 to 2.9,
        97 to 2.7,
        96 to 2.5,
        95 to 2.3,
        94 to 2.0,
        93 to 1.7,
        92 to 1.5,
        91 to 1.3,
        90 to 1.1,
        89 to 1.0,
        88 to 0.9,
        87 to 0.8,
        86 to 0.8,
        85 to 0.7,
        84 to 0.6,
        83 to 0.5,
        82 to 0.5,
        81 to 0.5,
        80 to 0.5,
        79 to 0.4,
        78 to 0.4,
        77 to 0.3,
        76 to 0.3,
        75 to 0.2,
        74 to 0.2,
        73 to 0.2
    )

    /**
     * Sets the tap listener again on every call and passes animate on as updateChemistry's reset
     * flag; AppState.flagW chooses full opacity with the no-internet view hidden, or 0.4 opacity
     * with it shown.
     */
    fun updateBonusArea(animate: Boolean) {
        bonusArea.onTap {
            updateChemistry(animate)
        }

        if (AppState.flagW) {
            bonusArea.alpha = 1.0f
            bonusAreaNoInternet.setGone(true)
        } else {
            bonusArea.alpha = 0.4f
            bonusAreaNoInternet.setGone(false)
        }
    }

    fun updateChemistry(reset: Boolean) {

        // Saved before syncPlayerChemistry overwrites currentRatingState; the three syncs run in
        // this order because syncTeamRating reads what the first two store.
        previousChemistry = currentRatingState.value

        // Update the team rating

        syncPlayerRating(reset)

        // Update the chemistry

        syncPlayerChemistry(reset)

        // Update the reward

        syncTeamRating()
    }
}
