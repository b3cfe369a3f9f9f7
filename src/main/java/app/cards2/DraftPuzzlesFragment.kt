/*
 * Runs the draft puzzle screen: a formation of eleven cards in which one to three positions come
 * pre-filled with players, and the rest are filled through the puzzle helper's card clicks. The
 * first onCreateView inflates the view once, splits each position's players into "best" and "good"
 * pools and wires the buttons. startNewDraft then either deals a new puzzle and saves it to
 * AppState.currentDraftPuzzle or rebuilds the saved one, draws the formation and calls
 * onTransitionEnd through runDelayed(450). updateChemistry reads the lineup into two counters, and
 * computeRating turns those counters, the placed cards and puzzleCount into the score shown in
 * scoreText.
 */
package app.cards2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.util.toArrayList
import app.core.chemistry.bonusCardCount
import app.core.chemistry.lineup
import app.core.chemistry.placedPlayers
import app.core.chemistry.teamChemistry
import app.core.chemistry.teamRating
import app.core.players.playersByPosition
import app.draft.AppServices
import app.draft5.PuzzleDraftTracker
import app.draft2.DraftMenuFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.market.AnimatedFragment
import app.market.ObfuscatedInt
import app.market.OverlayHost
import app.market.PreciseCountdownTimer
import app.util.runDelayed
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.ScreenFlags
import app.ui5.applyScaleBouncing
import app.ui5.circularReveal
import app.ui5.contentView
import app.ui5.gone
import app.ui5.hardReplace
import app.ui5.onClick
import app.ui5.onLayout
import app.ui5.AppUtils.randomInt
import app.ui5.resumeAd
import app.ui5.scale
import app.ui5.setProgressCompat
import app.ui5.speed
import app.ui5.towIntSeparation
import app.ui5.updateBonusArea
import app.ui5.visible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.customViews.applyCardTheme
import com.jaldavan.madfut.realm.Player
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.roundToInt

/**
 * Acts as its own OverlayHost: the overlay draws into linksArea, and its timers start from
 * onTransitionEnd.
 */
class DraftPuzzlesFragment : AnimatedFragment(), OverlayHost {

  override var timer: PreciseCountdownTimer? = null
  override var layout: MaskableFrameLayout? = null
  override var secondTimer: PreciseCountdownTimer? = null

  lateinit var rootView : View
  val linksArea: FrameLayout by lazy { rootView.findViewById<FrameLayout>(R.id.formation_LA_draft_puzzles) }
  override val container: FrameLayout get() = linksArea
  /**
   * startTimers and stopTimers both hand this fragment to OverlayHost.OverlayHostUtil, which gets
   * the timer fields above through the interface.
   */
  override fun startTimers() = OverlayHost.OverlayHostUtil.applyEffect(this)
  override fun stopTimers() = OverlayHost.OverlayHostUtil.clearTimers(this)
  /**
   * The list order fixes card indices 0 to 10. onCreateView tags each card with its index, and
   * selectedIndices, the team layout positions and the saved player list all address cards by this
   * order.
   */
  override val cards: List<CardWithPosition> by lazy {
    listOf(
        rootView.findViewById<CardWithPosition>(R.id.card1_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card2_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card3_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card4_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card5_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card6_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card7_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card8_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card9_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card10_cardSmall_draft_puzzles),
        rootView.findViewById<CardWithPosition>(R.id.card11_cardSmall_draft_puzzles)
          )
  }
  private val backButton by lazy { rootView.findViewById<View>(R.id.back_IV_draft_puzzles) }
  private val chemistryText by lazy { rootView.findViewById<TextView>(R.id.chemistryAddition_TV_draft_puzzles) }
  private val ratingStars by lazy {
    rootView.findViewById<TeamRatingStars>(R.id.rating_stars)
  }
  private val chemistryTotalText by lazy { rootView.findViewById<TextView>(R.id.chemistryTotal_TV_draft_puzzles) }
  private val chemistryProgressBar by lazy { rootView.findViewById<ProgressBar>(R.id.chemistryProgressBar_PB_draft_puzzles) }
  private val chemistryExplosion by lazy { rootView.findViewById<ImageView>(R.id.chemistryCircle_IV_draft_puzzles) }
  val scoreText by lazy { rootView.findViewById<TextView>(R.id.score_TV_draft_puzzles) }
  val restartButton by lazy { rootView.findViewById<ImageView>(R.id.restart_IV_draft_puzzles) }
  val submitButton by lazy { rootView.findViewById<ImageView>(R.id.submit_IV_draft_puzzles) }
  private val bonusArea by lazy { rootView.findViewById<View>(R.id.bonus_includeBonusArea_draft_puzzles) }
  private val bonusAreaNoInternet by lazy { rootView.findViewById<View>(R.id.bonusNoInternet_FL_puzzleGame) }
  private val overlayView by lazy { rootView.findViewById<View>(R.id.transparentBackground_V_draft_puzzles) }
  private val headerArea by lazy { rootView.findViewById<View>(R.id.headerArea_allGames) }
  private val progressArea by lazy { rootView.findViewById<View>(R.id.progress_C_draft_puzzles) }
  private val darkOverlay by lazy { rootView.findViewById<View>(R.id.darkOverlayOnTop_V_draft_puzzles) }
  private val darkOverlayTopBar by lazy { rootView.findViewById<View>(R.id.darkOverlayOnTopForTopBar_V_draft_puzzles) }

  /**
   * Holds the lineup's team rating as set by updateChemistry; submit needs it at 80 or more, and
   * computeRating looks it up in bonusByRating.
   */
  private val chemistryCounter = ObfuscatedInt(0)
  /**
   * Holds teamChemistry for teamKey and the lineup; it feeds the progress bar and selects the
   * multiplier in computeRating.
   */
  private val chemistryTarget = ObfuscatedInt(0)
  /**
   * Empty until startNewDraft picks or restores a team; onCreateView and onTransitionEnd treat the
   * empty value as no puzzle dealt yet.
   */
  var teamKey = ""
  /**
   * Holds player ids, not card indices: each placed puzzle player's id goes in so later picks skip
   * that player, and startNewDraft clears it.
   */
  val usedCardIndices = hashSetOf<String>()
  /**
   * Card indices, 0 to 10, of the pre-filled puzzle positions, in the order they were picked.
   */
  private var selectedIndices = ArrayList<Int>()
  /**
   * One "best" or "good" entry per offered pick, shuffled by startNewDraft.
   */
  var cardKinds = ArrayList<String>()
  /**
   * Maps a position key to the "best" and "good" slices of that position's player list; it is
   * built once, in the first onCreateView.
   */
  val candidatePlayers = hashMapOf<String, HashMap<String, List<Player>>>()
  /**
   * Number of pre-filled positions, 1 to 3, set by startNewDraft; computeRating subtracts it from
   * the placed cards and multiplies the score by 1.4 when it is 3.
   */
  var puzzleCount = 2

  private var animating: Boolean = false
  /**
   * False from each onCreateView until onTransitionEnd runs, so it stays false during the enter
   * transition.
   */
  private var resumed: Boolean = false
  private var pendingState: Any? = null
  private var pendingNextState: Any? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    AppState.lastValue = "DraftPuzzles"
    FirebaseCrashlytics.getInstance().log("fragment_${AppState.lastValue}")

    // The inflated view is kept across view recreations, so this one-time setup runs only for the
    // first onCreateView; later calls reuse the same views and listeners.
    if (!::rootView.isInitialized) {
      rootView = inflater.inflate(R.layout.fragment_draft_puzzles, container, false)

      AppServices.draftPuzzlesFragment = this

      ScreenFlags.draftPuzzlesCreated = true

      AppState.mode = GameMode.draftPuzzles

      // Map of position to {"good": players, "best": players}: "best" takes the list from 0% to 15%,
      // "good" the list from 15% to 30% (skipping the first of them)
      for (candidates in playersByPosition()) {
        candidatePlayers[candidates.key] = HashMap<String, List<Player>>().also { team ->
          for (ranks in goodBestRanges) {
            // Worked example for 100 players: "best" (0, 15) gives lowerRank 0, upperRank 15 and
            // slice 0..15; "good" (15, 30) gives lowerRank 15 plus increment 1, so slice 16..30.
            // The upper bound is capped at the last index, and an empty list gives "good"
            // increment 0 and range 0..-1, an empty slice.
            val lowerRank = (ranks.value.first * candidates.value.size / 100f).toInt()
            val increment = if (ranks.key == "best" || lowerRank >= candidates.value.size) 0 else 1
            val upperRank = (ranks.value.second * candidates.value.size / 100f).toInt()

            team[ranks.key] = candidates.value.slice((lowerRank + increment)..minOf(upperRank, candidates.value.size - 1))
          }
        }
      }

      // Tags each card with its index in cards and routes its clicks to the puzzle helper's
      // clickCard.
      cards.map { it.card }.forEachIndexed { index, card ->
        card.tag = index
        val helper = AppServices.puzzleHelper()
        card.onClick { helper.clickCard(card) }
      }

      // ratingStars gets the card views, so its lateInit waits for the root's layout.
      rootView.onLayout {
        ratingStars.lateInit(cards, rootView.findViewById<ImageView>(R.id.starsInCircle_IV0_draft_puzzles))
      }

      // Starts with cleared counters: rating 0, chemistry 0 and the score computed for those
      // zeros.
      updateChemistry(true)

      restartButton.applyScaleBouncing(0.97f, Location.right, null) {
        startNewDraft(this@DraftPuzzlesFragment)
      }

      // Submit goes on to updatePuzzles only when the team rating in chemistryCounter is at least
      // 80; below that it deals a new puzzle instead.
      submitButton.applyScaleBouncing(0.97f, Location.right, ::hideFingerNextPuzzleButton) {
        if (chemistryCounter.value >= 80) {
          PuzzleDraftTracker.updatePuzzles()
        } else {
          startNewDraft(this@DraftPuzzlesFragment)
        }
      }

      backButton.applyScaleBouncing(0.96f, Location.left, null) {
        hardReplace(DraftMenuFragment())
      }
    }

    // These steps run on every onCreateView, including when the kept rootView is returned again.
    AppState.mode = GameMode.draftPuzzles

    applyCardTheme(AppServices.cardTheme())

    AppState.adView?.resumeAd()

    contentView().visible(true)

    resumed = false

    AppServices.puzzleHelper().reset()

    updateBonusArea(false)

    // With no puzzle dealt yet, links and cards stay invisible until startNewDraft fills them and
    // reveals them before onTransitionEnd.
    if (teamKey == "") {
      linksArea.alpha = 0f
      cards.forEach { it.alpha = 0f }
    }

    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Resets the helper on view teardown as well as in onCreateView, so no selection state carries
    // over between views.
    AppServices.puzzleHelper().reset()

    onFragmentFullyDestroy()
  }

  /**
   * On first entry, teamKey is empty, so this deals a puzzle through startNewDraft, which sets
   * teamKey and calls this method again through runDelayed(450); that second call takes the else
   * branch. Timers start and resumed is set on both calls.
   */
  override fun onTransitionEnd() {
    if (teamKey == "") {
      linksArea.visible(false)
      startNewDraft(this@DraftPuzzlesFragment)
    } else {
      AppState.adView?.resumeAd()
    }
    startTimers()

    resumed = true
  }

  private fun hideFingerNextPuzzleButton() {
    AppServices.puzzleHelper().hideFingerNextPuzzleButton()
  }

  /**
   * Called with true to clear the display and with false to read the current lineup. Both counters
   * are written before scoreText is set, because computeRating reads them.
   */
  fun updateChemistry(isClean: Boolean) {

    chemistryTotalValue = chemistryTarget.value

    (if (isClean) 0 else cards.lineup().teamRating().toInt()).also {
      chemistryCounter.value = it
      chemistryText.text = chemistryCounter.value.toString()

      ratingStars.set(chemistryCounter.value)
    }

    (if (isClean) 0 else teamChemistry(teamKey, cards.lineup())).also {
      chemistryTarget.value = it
      chemistryTotalText.text = chemistryTarget.value.toString()

      // Progress is set from chemistryTarget, so the bar follows chemistry rather than rating.
      chemistryProgressBar.run {
        setProgressCompat(
            0,
            chemistryTarget.value,
            0)
      }
    }

    scoreText.text = (computeRating().towIntSeparation())
  }

  fun updateBonusArea(internet: Boolean) {
    // The call on bonusArea resolves to the View extension imported from app.ui5, not to this
    // method, and it waits for bonusArea's layout.
    bonusArea.onLayout { bonusArea.updateBonusArea(internet) }
    // Dimming follows AppState.flagW, not the internet argument.
    if (AppState.flagW) {
      bonusArea.alpha = 1f
      bonusAreaNoInternet.gone(true)
    } else {
      bonusArea.alpha = .4f
      bonusAreaNoInternet.gone(false)
    }
  }

  /**
   * The circle jumps to scale 1.3, then grows to 1.69 while rotating from 0 to 45 degrees over
   * 43.speed(). It fades in over 15.speed(), and a second alpha animator fades it out over
   * 15.speed() starting at 30.speed().
   */
  fun playChemistryAnimation() {
    // Fade in while scaling up, then fade out
    val fadeIn = ObjectAnimator.ofFloat(chemistryExplosion, "alpha", 0f, 1f).apply {
      duration = 15.speed()
      startDelay = 0L
      interpolator = LinearInterpolator()
    }
    chemistryExplosion.scale = 1.3f
    val moveAnimation = ObjectAnimator.ofPropertyValuesHolder(
        chemistryExplosion,
        PropertyValuesHolder.ofFloat("scaleX", 1.69f),
        PropertyValuesHolder.ofFloat("scaleY", 1.69f)).apply {
      duration = 43.speed()
      startDelay = 0L
      interpolator = DecelerateInterpolator()
    }
    val rotate = ObjectAnimator.ofFloat(chemistryExplosion, "rotation", 0f, 45f).apply {
      duration = 43.speed()
      startDelay = 0L
      interpolator = LinearInterpolator()
    }
    val rotateBack = ObjectAnimator.ofFloat(chemistryExplosion, "alpha", 1f, 0f).apply {
      duration = 15.speed()
      startDelay = 30.speed()
      interpolator = LinearInterpolator()
    }
    AnimatorSet().apply {
      playTogether(fadeIn, moveAnimation, rotate, rotateBack)
    }.start()

    animating = true
  }

  /**
   * Percent ranges of a position's list, used in onCreateView; lookups go by key, so order does
   * not matter.
   */
  private val goodBestRanges = mapOf("good" to (15 to 30), "best" to (0 to 15))
  /**
   * Score points for team ratings 80 through 95; computeRating maps ratings below 80 to 1 and
   * above 95 to 70 before looking here.
   */
  private val bonusByRating = mapOf(80 to ObfuscatedInt(1), 81 to ObfuscatedInt(3), 82 to ObfuscatedInt(5),
      83 to ObfuscatedInt(7), 84 to ObfuscatedInt(9), 85 to ObfuscatedInt(12),
      86 to ObfuscatedInt(15), 87 to ObfuscatedInt(18), 88 to ObfuscatedInt(21),
      89 to ObfuscatedInt(25), 90 to ObfuscatedInt(29), 91 to ObfuscatedInt(35),
      92 to ObfuscatedInt(42), 93 to ObfuscatedInt(50), 94 to ObfuscatedInt(60),
      95 to ObfuscatedInt(70))
  /**
   * Points keyed by the bonusCardCount of the placed, non-excluded players, 1 through 11; any
   * other count gives 1 in computeRating.
   */
  private val bonusByCount = mapOf(1 to ObfuscatedInt(0), 2 to ObfuscatedInt(5), 3 to ObfuscatedInt(10),
      4 to ObfuscatedInt(15), 5 to ObfuscatedInt(20), 6 to ObfuscatedInt(30),
      7 to ObfuscatedInt(40), 8 to ObfuscatedInt(50), 9 to ObfuscatedInt(60),
      10 to ObfuscatedInt(70), 11 to ObfuscatedInt(80))
  /**
   * Points keyed by the number of placed cards minus puzzleCount, 1 through 9; 0 or any other
   * count adds nothing.
   */
  private val bonusByExtraCards = mapOf(1 to ObfuscatedInt(1), 2 to ObfuscatedInt(1), 3 to ObfuscatedInt(2),
      4 to ObfuscatedInt(2), 5 to ObfuscatedInt(2), 6 to ObfuscatedInt(3),
      7 to ObfuscatedInt(3), 8 to ObfuscatedInt(3), 9 to ObfuscatedInt(3))

  /**
   * Score multiplier keyed by team chemistry from 73 to 100; chemistry outside these keys gives
   * 0.0, which leaves only the fixed 1 plus the extra-cards bonus.
   */
  private val multiplierByRank = mapOf(100 to 8.0, 99 to 3.5, 98 to 2.9, 97 to 2.7, 96 to 2.5,
      95 to 2.3, 94 to 2.0, 93 to 1.7, 92 to 1.5, 91 to 1.3,
      90 to 1.1, 89 to 1.0, 88 to 0.9, 87 to 0.8, 86 to 0.8,
      85 to 0.7, 84 to 0.6, 83 to 0.5, 82 to 0.5, 81 to 0.5,
      80 to 0.5, 79 to 0.4, 78 to 0.4, 77 to 0.3, 76 to 0.3,
      75 to 0.2, 74 to 0.2, 73 to 0.2)
  /**
   * Example: rating 85 gives 12, a bonusCardCount of 4 gives 15, chemistry 90 gives 1.1 and
   * puzzleCount 2 gives 1.0. Eleven placed cards minus 2 gives 9, worth 3 points. So (12 + 15)
   * times 1.1 times 1.0 times 0.5 = 14.85, which rounds to 15, and 15 plus 1 plus 3 makes 19.
   */
  private fun computeRating(): Int {

    val chemBonus = chemistryCounter.takeIf { it.value < 80 }?.run {1} ?:
        chemistryCounter.takeIf { it.value > 95 }?.run {70} ?:
        bonusByRating[chemistryCounter.value]?.value ?: 1

    val positionsBonus = bonusByCount[cards.placedPlayers().filterNot { it.isExcluded() }.bonusCardCount()]?.value ?: 1

    val multiplier = multiplierByRank[chemistryTarget.value] ?: 0.0

    val secondsExtra = if (puzzleCount == 3) 1.4 else 1.0

    val players = cards.placedPlayers().size - puzzleCount

    val extraCardsBonus = bonusByExtraCards[players]?.value ?: 0

    return ((chemBonus + positionsBonus) * multiplier * secondsExtra * .5).roundToInt() + 1 + extraCardsBonus
  }

  private var chemistryTotalValue = 0

  companion object {

    /**
     * Clears the board and counters, then deals or restores a puzzle, fills the card kinds, draws
     * the formation and links, reveals the overlays and finishes with onTransitionEnd.
     */
    fun startNewDraft(fragment: DraftPuzzlesFragment) {
      with(fragment) {
        restartButton.gone(true)
        submitButton.gone(true)
        cards.forEach {
          it.resetDisplay()
        }

        usedCardIndices.clear()

        updateChemistry(true)

        animating = false

        // An empty saved team means no puzzle is in progress, so a new one is dealt; otherwise the
        // saved puzzle is rebuilt as it was.
        if (AppState.currentDraftPuzzle.team == "") {
          // Puzzle size grows with the count stored under draftPuzzles100ChemPuzzles: below 5
          // gives 1 and 5 to 9 gives 2. From 10 on, randomInt(1, 10) decides between 2 (above 3)
          // and 3.
          puzzleCount = when {
            PreferenceStore.getInt(StorageKey.draftPuzzles100ChemPuzzles, null, 6) < 5 -> 1
            PreferenceStore.getInt(StorageKey.draftPuzzles100ChemPuzzles, null, 6) < 10 -> 2
            randomInt(1, 10) > 3 -> 2
            else -> 3
          }

          // PICKING TEAM
          teamKey = AppServices.formationDrawer().teamKeys.random()

          // INSERT SELECTED INDICES UNTIL THE PUZZLE COUNT IS REACHED
          selectedIndices = ArrayList()
          // For each card index, the indices it depends on in this team's layout; the !! throws if
          // teamKey has no entry.
          val dependencies = AppServices.teamLayouts().dependencies[teamKey]!!
          for (index in (0..10).shuffled()) {
            selectedIndices.add(index)

            // Take the newest index back out when a picked position has all its dependencies picked too
            if (selectedIndices.any { selected -> dependencies[selected]!!.all { it in selectedIndices } }) {
              // Example: if index 4 is kept and 7 is its only dependency, adding 7 completes 4's
              // set, so 7 is taken back out. An index with an empty dependency list completes at
              // once, because all on an empty list is true, so it is never kept.
              selectedIndices.removeLastOrNull()
            }

            // Stops as soon as the needed count is reached; later indices in the shuffled order
            // are not tried.
            if (selectedIndices.size == puzzleCount) {
              break
            }
          }

          // With 2 puzzles, puzzle i uses leagues[i], so the two get different leagues from this
          // shuffled list.
          val leagues = listOf(13, 53, 31, 19, 16).shuffled()
          val nations = setOf(52, 54, 14, 18, 21, 27, 34, 38, 45)
          for (i in 0 until puzzleCount) {
            val index = selectedIndices[i]
            val position = AppServices.teamLayouts().positions[teamKey]!![index]
            val card = cards[index].card
            val best = candidatePlayers[position]?.get("best") ?: emptyList()
            val good = candidatePlayers[position]?.get("good") ?: emptyList()
            // Combines both slices and shuffles them, so find returns a random match rather than
            // the highest-ranked one.
            val pool = (good + best).shuffled()

            val player = if (puzzleCount == 2) {
              // One league per puzzle, from the candidates first, then from every player of the position
              pool.find { it.id !in usedCardIndices && it.leagueId == leagues[i] }
                  ?: playersByPosition()[position]!!.shuffled().find { it.id !in usedCardIndices && it.leagueId == leagues[i] }
            } else {
              // A random league, preferring players of the listed nations
              val league = leagues.random()
              pool.find { it.id !in usedCardIndices && it.leagueId == league && it.nationId in nations }
                  ?: playersByPosition()[position]!!.shuffled().find { it.id !in usedCardIndices && it.leagueId == league && it.nationId in nations }
                  ?: pool.find { it.id !in usedCardIndices && it.leagueId == league }
                  ?: playersByPosition()[position]!!.shuffled().find { it.id !in usedCardIndices && it.leagueId == league }
            }

            // FIND ANY UNUSED PLAYER IF ABOVE DIDN'T FIND ANY
            card.player = player ?: playersByPosition()[position]!!.shuffled().first { it.id !in usedCardIndices }
            // Recording the id keeps later puzzles in this deal from getting the same player.
            usedCardIndices.add(card.player.id)
          }

          AppState.currentDraftPuzzle.team = teamKey
          // Saves one string for every card, in card order; the restore branch below skips entries
          // equal to the empty string and uses the indices of the rest.
          AppState.currentDraftPuzzle.players = cards.map { it.card.player.toSaveString() }
          AppState.currentDraftPuzzle.save()
        } else {
          teamKey = AppState.currentDraftPuzzle.team
          // Takes the indices of the non-empty saved strings as the puzzle positions, so
          // puzzleCount follows the saved puzzle.
          selectedIndices = AppState.currentDraftPuzzle.players
              .mapIndexedNotNull { index, saved -> if (saved == "") null else index }
              .toArrayList()
          puzzleCount = selectedIndices.size

          for (index in selectedIndices) {
            val player = Player.fromSaveString(AppState.currentDraftPuzzle.players[index])
            val card = cards[index].card
            card.player = player
            // Only cards rebuilt from a saved puzzle get their locked bubble shown here.
            card.puzzlesLockedBubble?.gone(false)
            usedCardIndices.add(card.player.id)
          }
        }

        // Kinds of players offered for the open positions
        cardKinds = (0..randomInt(5, 6)).map { "best" }.toArrayList()
        cardKinds.addAll((0..(11 - puzzleCount - cardKinds.size)).map { "good" })

        cardKinds.shuffle()

        // Draws the formation, then the links, then shows the links, each into linksArea for
        // teamKey.
        AppServices.formationDrawer().drawFormation(cards, teamKey, linksArea)

        AppServices.formationDrawer().drawLinks(cards, teamKey, linksArea)

        AppServices.teamLayouts().showLinks(cards, linksArea, teamKey, null)

        // Both overlays start their reveal here, and onTransitionEnd follows through
        // runDelayed(450).
        darkOverlay.circularReveal(animationSpeed = 400, top = true)
        darkOverlayTopBar.circularReveal(animationSpeed = 400, top = true)

        runDelayed(450) {
          fragment.onTransitionEnd()
        }
      }
    }
  }

  // ---- menu: the forms the choose-player cells call ----
  /** Ids of the players picked in this puzzle: the used cards. */
  val pickedIds: HashSet<String> get() = usedCardIndices
  /** The puzzle's team key names the formation its cards stand in. */
  val formation: String get() = teamKey
  /** The finger hint on the submit button, once shown. */
  var submitHint: app.ui3.TutorialHintView? = null
  // ---- end menu ----
}
