/*
 * Runs the squad screen for a club series: it lays out a formation of player cards, tracks
 * objective progress and boost slots, and checks the squad before it starts a match. onCreateView
 * inflates and wires the views only once, then resets the per-entry state on every entry.
 * onTransitionEnd then loads the saved formation and players from AppState.puzzleModel into the
 * cards. It also draws chemistry and links, fills the objective rows and opens the season reward
 * dialog if a season has ended. Play, either from the button or the dropdown, goes through
 * trySubmitSquad, which writes the squad back with saveSquad only once every check passes. The
 * boost panel slides in and out on swipes or its button, and boostAnimating keeps two slides from
 * overlapping.
 */
package app.telderix

import app.storage.Analytics
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics as ScreenUtils
import app.model.Location
import app.market.ClickerGuard
import app.market.AnimatedFragment
import app.market.OverlayHost
import app.market.FragmentNavigator
import app.market.PreciseCountdownTimer
import app.market.SwipeListener
import androidx.core.view.MenuProvider
import app.scheduling.ActionUtils.Companion.updateProgress as updateObjectiveProgress
import app.core.players.filterIconLeaguePlayers
import app.player.utils.ratingSpread
import app.core.players.filterAvailablePlayers
import app.ui.views.OptionStackPopup
import app.draft.AppServices
import app.lineup.AiModeOverlay
import squad.CardTouchListener
import app.ui5.AppUtils
import app.ui.UiFlags
import app.ui5.translateY
import utils.blink
import app.ui5.drawableId
import app.ui5.setBottomMargin
import app.ui5.loadDrawableBitmap
import app.ui5.setClickAction
import app.ui5.setPressScale
import app.ui5.scaleWithDefaults
import app.ui5.setInvisible
import app.ui5.setImage
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import utils.setTouchHandler
import utils.setTouchInterceptor
import app.ui5.setInteractive
import app.ui5.setVisible
import app.ui5.showBanner
import app.ui3.showWithSlide as showDialogAnimated
import utils.topBar
import utils.updateTopBar

class FatalMyClubSquadFragment : AnimatedFragment(), OverlayHost, OptionStackPopup.OnOptionSelectedListener, MenuProvider {
    // region - properties, init

    lateinit var rootView: View
    /**
     * Set on the first onTransitionEnd; after that, later entries show the banner and do not queue
     * the hint again.
     */
    var entered = false
    /**
     * True while the boost panel is sliding, so showBoost and hideBoost ignore calls until the 300
     * ms move ends.
     */
    var boostAnimating = false

    override var timer: PreciseCountdownTimer? = null
    override var layout: MaskableFrameLayout? = null
    override var secondTimer: PreciseCountdownTimer? = null

    /**
     * Also serves as the overlay container, and onTransitionEnd passes it to placeCards, chemistry
     * and drawLinks.
     */
    val linksArea: FrameLayout by lazy { rootView.findViewById<FrameLayout>(R.id.fatalMyClubSquad_linksArea) }
    override val container: FrameLayout get() = linksArea
    override fun startTimers() = OverlayHost.OverlayHostUtil.applyEffect(this)
    override fun stopTimers() = OverlayHost.OverlayHostUtil.clearTimers(this)
    /**
     * Only the direct children of the cards area that are CardWithPosition are kept, in child
     * order. That order is the squad position index used by puzzleModel.players, card tags and
     * saveSquad.
     */
    override val cards: List<CardWithPosition> by lazy {
        val cardsArea = rootView.findViewById<ViewGroup>(R.id.fatalMyClubSquad_cardsArea)
        (0 until cardsArea.childCount).map { cardsArea.getChildAt(it) }.filterIsInstance<CardWithPosition>()
    }
    val  topContainer           by lazy { rootView.findViewById<View>(R.id.fatalMyClubSquad_topContainer) }
    val  topArea                by lazy { rootView.findViewById<FatalMyClubSquadTopArea>(R.id.fatalMyClubSquad_topArea) }
    val  playButton             by lazy { rootView.findViewById<View>(R.id.fatalMyClubSquad_playButton) }
    val  deleteButton           by lazy { rootView.findViewById<View>(R.id.fatalMyClubSquad_deleteButton) }
    val  cardInfoButton         by lazy { rootView.findViewById<View>(R.id.fatalMyClubSquad_cardInfoButton) }
    val  formationButton        by lazy { rootView.findViewById<View>(R.id.fatalMyClubSquad_formationButton) }
    val  formationLabel         by lazy { rootView.findViewById<TextView>(R.id.fatalMyClubSquad_formationLabel) }
    val  boostButton            by lazy { rootView.findViewById<View>(R.id.fatalMyClubSquad_boostButton) }
    val  boostArea              by lazy { rootView.findViewById<View>(R.id.fatalMyClubSquad_boostArea) }
    val  chemistryButton        by lazy { rootView.findViewById<ImageView>(R.id.fatalMyClubSquad_chemistryButton) }
    val  boostRows              by lazy {
        listOf<View>(
            rootView.findViewById(R.id.fatalMyClubSquad_boostRow1),
            rootView.findViewById(R.id.fatalMyClubSquad_boostRow2)
        )
    }
    val  playerImages           by lazy {
        listOf<ImageView>(
            rootView.findViewById(R.id.fatalMyClubSquad_objectiveImage1),
            rootView.findViewById(R.id.fatalMyClubSquad_objectiveImage2)
        )
    }
    val  playerNames            by lazy {
        listOf<TextView>(
            rootView.findViewById(R.id.fatalMyClubSquad_objectiveLabel1),
            rootView.findViewById(R.id.fatalMyClubSquad_objectiveLabel2)
        )
    }
    val  extraViews             by lazy {
        listOf<View>(
            rootView.findViewById(R.id.fatalMyClubSquad_extraView1),
            rootView.findViewById(R.id.fatalMyClubSquad_extraView2),
            rootView.findViewById(R.id.fatalMyClubSquad_extraView3),
            rootView.findViewById(R.id.fatalMyClubSquad_extraView4)
        )
    }
    val  boostButtons           by lazy {
        listOf<View>(
            rootView.findViewById(R.id.fatalMyClubSquad_boostSlot1),
            rootView.findViewById(R.id.fatalMyClubSquad_boostSlot2),
            rootView.findViewById(R.id.fatalMyClubSquad_boostSlot3),
            rootView.findViewById(R.id.fatalMyClubSquad_boostSlot4)
        )
    }
    val  boostIcons             by lazy {
        listOf<ImageView>(
            rootView.findViewById(R.id.fatalMyClubSquad_boostIcon1),
            rootView.findViewById(R.id.fatalMyClubSquad_boostIcon2),
            rootView.findViewById(R.id.fatalMyClubSquad_boostIcon3),
            rootView.findViewById(R.id.fatalMyClubSquad_boostIcon4)
        )
    }
    val  boostLabels            by lazy {
        listOf<ImageView>(
            rootView.findViewById(R.id.fatalMyClubSquad_boostLabel1),
            rootView.findViewById(R.id.fatalMyClubSquad_boostLabel2),
            rootView.findViewById(R.id.fatalMyClubSquad_boostLabel3),
            rootView.findViewById(R.id.fatalMyClubSquad_boostLabel4)
        )
    }

    /**
     * Icons and labels pair by index, and that index is the pos passed to onItemSelected: 0 clears
     * the squad and 1 plays.
     */
    val dropdownMenu = OptionStackPopup(
        listOf("dropdown_ic_restart", "dropdown_ic_finish"),
        listOf("CLEAR SQUAD", "PLAY"),
        this
    )

    /**
     * Copied from puzzleModel on each onCreateView and written back by saveSquad.
     */
    var formationName: String = ""
    /**
     * The base ids of the loaded squad, filled only when cards are loaded in onTransitionEnd.
     */
    var cardIds = hashSetOf<Int>()
    /**
     * False from the start of onCreateView until the end of onTransitionEnd.
     */
    var shown = false

    // endregion

    // region - onSwipe

    val gestureDetector = GestureDetector(
        AppServices.context(),
        object : SwipeListener() {
            // Returning true marks every recognised swipe as consumed.
            override fun onSwipe(direction: SwipeListener.SwipeDirection): Boolean {
                this@FatalMyClubSquadFragment.onSwipe(direction)
                return true
            }
        }
    )

    override fun onResume() {
        super.onResume()
        // Clears any card selection left over from another screen before the overlay resumes.
        AppServices.cardSelection().deselect()
        onOverlayResume()
    }

    /**
     * A negative boostArea.y means the panel sits above its resting place, so it counts as hidden.
     * Up hides the panel only when it is shown, down shows it only when it is hidden, and other
     * directions are ignored.
     */
    fun onSwipe(direction: SwipeListener.SwipeDirection) {
        when (direction) {
            SwipeListener.SwipeDirection.up -> {
                if (boostArea.y < 0f) {
                    // already hidden
                } else {
                    hideBoost()
                }
            }
            SwipeListener.SwipeDirection.down -> {
                if (boostArea.y < 0f) {
                    showBoost()
                } else {
                    // already shown
                }
            }
            else -> {
            }
        }
    }

    // endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The analytics event is built from this value, giving "fragment_FatalMyClubSquad".
        AppState.lastValue = "FatalMyClubSquad"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // The root view survives across onCreateView calls, so listeners are attached only once.
        // Everything after this block runs on every entry.
        if (::rootView.isInitialized) { } else {
            rootView = inflater.inflate(R.layout.fragment_fatal_my_club_squad, container, false)
            AppServices.fatalMyClubSquad = this
            UiFlags.squadScreenOpened = true
            setBottomMargin(rootView)
            // A negative top margin equal to the top inset pulls the top container up under the
            // system bar area.
            topContainer.layoutParams = (topContainer.layoutParams as ConstraintLayout.LayoutParams).apply { topMargin = -ScreenUtils.topInset() }
            cards.map { it.card }.forEachIndexed { i, card ->
                // click card
                card.tag = i
                val selection = AppServices.cardSelection()
                card.setClickAction { selection.select(card) }
                // touch card
                card.setOnTouchListener(CardTouchListener())
            }
            // The root's touches and the boost area's intercepted touches both go to one detector,
            // so a swipe over either toggles the panel.
            rootView.setTouchHandler { gestureDetector.onTouchEvent(it) }
            deleteButton.setPressScale(0.9f, onRelease = ::deleteClicked)
            cardInfoButton.setPressScale(0.9f, onRelease = ::cardInfoClicked)
            formationButton.setPressScale(0.96f, side = Location.left) { AppServices.formationPicker().show() }
            playButton.setPressScale(0.96f, side = Location.right, onRelease = ::playClicked)
            boostButton.setPressScale(0.96f, side = Location.left, onRelease = ::boostButtonClicked)
            chemistryButton.setPressScale(0.96f, side = Location.right) { topArea.showChemistryDetails() }
            boostArea.setTouchInterceptor { gestureDetector.onTouchEvent(it) }
        }

        // The steps below run on every entry and reset the buttons and boost panel to their
        // starting state.
        toggleActionMode(true)
        setTitleContent(loadDrawableBitmap("fatal_my_club_menu_title"), widthRatio = 0.75f)
        AppServices.levelProgressBar().refresh()
        topBar().setVisible(true)
        shown = false
        // No banner on the first entry, because entered is still false until the first transition
        // finishes.
        if (entered) AppState.adView?.showBanner()
        deleteButton.setInvisible(true)
        cardInfoButton.setInvisible(true)
        // Play stays inactive until onTransitionEnd, so the squad cannot be submitted before its
        // cards are loaded.
        playButton.setInteractive(false)

        AppServices.cardSelection().deselect()
        formationName = AppState.puzzleModel.formation
        formationButton.setInvisible(false)
        formationLabel.text = formationName
        boostButton.setInvisible(false)
        boostArea.setInteractive(false)
        boostArea.setInvisible(true)
        // The panel is parked at -height so that y < 0 marks it hidden. The offset is applied only
        // once the area has a measured height, since with a height of 0 the shift would be 0.
        if (boostArea.getHeight() > 0) {
            boostArea.setY(-boostArea.getHeight().toFloat())
        }
        updateTopBar()

        // On a right navigation the cards, links and chemistry start blank, because
        // onTransitionEnd loads them again.
        if (FragmentNavigator.isRightNavigation) {
            linksArea.alpha = 0f
            cards.forEach {
                it.alpha = 0f
            }
            topArea.chemistryProgressBar.progress = 0
            topArea.chemistryLabel.text = "0"
        }

        // With keepTopArea set, the top area keeps its current content instead of being set up
        // again from the model.
        if (!AppState.keepTopArea) {
            topArea.setup(AppState.puzzleModel)
        }

        return rootView
    }

    override fun onTransitionEnd() {
        // The series' cell opens this screen behind the black screen (ActionThunk 5), which goes once it is in.
        ClickerGuard.hideBlackScreen()
        // Cards, links and objectives are rebuilt only on a right navigation; other entries keep
        // what is already on screen.
        if (FragmentNavigator.isRightNavigation) {
            linksArea.setInvisible(true)
            AppServices.formationHelper().placeCards(cards, formationName, linksArea)
            // region - load squad cards
            AppState.puzzleModel.players.forEachIndexed { i, id ->
                if (id == "") {
                    cards[i].reset()
                } else {
                    cards[i].card.set(Player.fromId(id))
                }
            }
            cardIds = squadPlayers().map { it.baseId }.toHashSet()
            // endregion
            AppServices.chemistry().update(cards, linksArea, formationName, null)
            topArea.refresh()
            refreshPlayerNames()
            // region - objectives and boosts
            listOf(
                boostRows[1],
                playerImages[1],
                playerNames[1],
                extraViews[2],
                extraViews[3]
            ).forEach { it.setInvisible(AppState.puzzleModel.boostConditions.size == 1) }
            // Objective i owns boost slots 2i and 2i+1, so objective 1 uses slots 2 and 3.
            AppState.puzzleModel.boostConditions.forEachIndexed { i, objective ->
                val raritySkills = AppState.puzzleModel.boostAmounts[i]
                playerImages[i].setImage(objective.icon)
                if (objective.isMinimumOne) {
                    playerImages[i].setColorFilter(Color.WHITE)
                } else {
                    playerImages[i].clearColorFilter()
                }
                playerNames[i].text = AiModeOverlay.conditionLabel(AppServices.getAiModeOverlay(), objective)
                boostButtons[i * 2].setInvisible(!AiModeOverlay.isGroupCondition(objective))
                // The second slot is also hidden when the objective has only one boost amount.
                boostButtons[i * 2 + 1].setInvisible(!AiModeOverlay.isGroupCondition(objective) || raritySkills.size == 1)
                // Each boost amount is an "icon,label" pair split at the comma. For example,
                // amounts ["a,b"] give icon fatal_draft_boost_a and label fatal_draft_boost_b, and
                // a missing entry yields the bare prefix.
                boostIcons[i + i].setImage(drawableId("fatal_draft_boost_${raritySkills.getOrNull(0)?.split(",")?.get(0) ?: ""}"))
                boostIcons[i + i + 1].setImage(drawableId("fatal_draft_boost_${raritySkills.getOrNull(1)?.split(",")?.get(0) ?: ""}"))
                boostLabels[i + i].setImage(drawableId("fatal_draft_boost_${raritySkills.getOrNull(0)?.split(",")?.get(1) ?: ""}"))
                boostLabels[i + i + 1].setImage(drawableId("fatal_draft_boost_${raritySkills.getOrNull(1)?.split(",")?.get(1) ?: ""}"))
            }
            // endregion
            AppServices.formationHelper().drawLinks(cards, formationName, linksArea, onFinished = { })
        }
        if (entered.not()) {
            entered = true
            // region - show hint
            FragmentNavigator.runAfter(100) {
                AppServices.hints().showIfNotSeen("hint_fatalMyClub")
            }
            // endregion
        }
        playButton.setInteractive(true)

        // The flag is cleared before the dialog is built, so the season reward dialog opens only
        // once per ended season.
        if (AppState.puzzleModel.seasonEnded) {
            AppState.puzzleModel.seasonEnded = false
            AppServices.fatalMyClub().mergeNewSeries()
            val rd = AppServices.fatalSeriesRewardDialog
            rd.rewards = AppState.puzzleModel.rewards
            AppState.isDialogDismissed = false
            rd.background.setInteractive(false)
            rd.dialog.alpha = 1f
            (rd.rewardImages + (rd.rewardNames + rd.rewardAmounts)).forEach { it.alpha = 0f }
            rd.seriesImage.setImage(drawableId("fatal_my_club_series_${AppState.puzzleModel.rating.value}_completed"))
            // Fills exactly four reward slots, so puzzleModel.rewards must hold at least four
            // entries.
            for (i in 0..3) {
                (rd.rewardImages[i] as RewardCover).setReward(rd.rewards[i], true, false, true)
                (rd.rewardAmounts[i] as TextView).text = rd.rewards[i].formatAmount(true, "").uppercase()
                (rd.rewardNames[i] as TextView).text = rd.rewards[i].displayName(false).uppercase()
            }
            showDialogAnimated(60, 0L, null, rd, rd.dialog, rd.background, null) { rd.revealRewards() }
            AppServices.levelProgressBar().addXp(LevelProgressBar.XpAction.winFatalSeries)
        }
        onOverlayEnterFinished()
        shown = true
    }

    override fun onItemSelected(pos: Int) {
        when (pos) {
            0 -> {
                AppServices.cardSelection().deselect()
                deleteButton.setInvisible(true)
                cardInfoButton.setInvisible(true)
                // Nothing is cleared until the user confirms, and after clearing the objective
                // labels are recomputed for the now empty squad.
                AppServices.messageDialog().show(
                    "CLEAR SQUAD",
                    "Are you sure you want to remove the players from your squad and start over?",
                    "OK",
                    2,
                    onConfirm = {
                        cards.forEach { it.reset() }
                        refreshPlayerNames()
                    }
                )
            }
            1 -> trySubmitSquad()
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning true marks the options item as handled, and any other item returns false so
        // other providers can take it.
        if (menuItem.itemId == R.id.menu_options) {
            dropdownMenu.show()
            return true
        }
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_options, menu)
    }

    // region - click actions

    private fun deleteClicked() {
        AppServices.cardSelection().deleteSelected()
    }

    private fun cardInfoClicked() {
        AppServices.cardSelection().showSelectedInfo()
    }

    private fun playClicked() {
        trySubmitSquad()
    }

    private fun boostButtonClicked() {
        // Uses the same rule as onSwipe: a negative y means hidden, so the button shows the panel,
        // otherwise it hides it.
        if (boostArea.y < 0) {
            showBoost()
        } else {
            hideBoost()
        }
    }

    // endregion

    // region - functions

    fun squadPlayers(): ArrayList<Player> = filterAvailablePlayers(cards)

    /**
     * The checks run in order and only the first failing one reports. The match starts, and
     * saveSquad runs, only when all pass.
     */
    fun trySubmitSquad() {
        val players = squadPlayers()
        when {
            players.size != 11 -> {
                AppServices.messageToast().show(2000L, "Your squad needs to have 11 players.")
                // The empty positions are scaled up one after another with a 150 ms stagger, so
                // the third empty card starts at 300 ms.
                cards.filter { it.card.player.isIdEmpty() }
                    .forEachIndexed { i, position ->
                        scaleWithDefaults(position, 1.1f, 300, i * 150, AccelerateDecelerateInterpolator(), completion = {
                            position.scaleX = 1f
                            position.scaleY = 1f
                        })
                    }
            }
            // toInt truncates the spread. With a series rating of 80, a spread of 80.9 passes but
            // 81.4 becomes 81 and is rejected.
            ratingSpread(players).toInt() > AppState.puzzleModel.rating.value -> {
                AppServices.messageToast().show(2000L, "Your squad needs to be ${AppState.puzzleModel.rating.value}-rated or lower.")
            }
            // Every player must fall between AppState.cardLimitBase and the series rating, inclusive.
            players.any { it.rating() !in AppState.cardLimitBase..AppState.puzzleModel.rating.value } -> {
                AppServices.messageToast().show(2000L, "All players need to be ${AppState.puzzleModel.rating.value}-rated or lower.")
            }
            // Eleven cards with fewer than eleven distinct base ids means at least two cards share
            // a base id.
            players.map { it.baseId }.toSet().size != 11 -> {
                AppServices.messageToast().show(2000L, "Please remove duplicated cards from the squad.")
            }
            // The surplus is the icon count minus lineupSize; with a lineupSize of 2 and three
            // icons the toast asks to remove 1.
            filterIconLeaguePlayers(players).size > AppState.puzzleModel.lineupSize() -> {
                cards.map { it.card }.filter { it.player.isIcon() }.forEach { small ->
                    small.blink(400, minAlpha = 0.3f, repeat = false, onEnd = { small.alpha = 1f })
                }
                AppServices.messageToast().show(3000L, "Icons limit is ${AppState.puzzleModel.lineupSize()}. Please remove ${filterIconLeaguePlayers(players).size - AppState.puzzleModel.lineupSize()} Icons.")
            }
            AppState.puzzleModel.isSeasonComplete() -> {
                // The wait shown is getMaxLevel() minus the elapsed seconds. Confirming saves the
                // squad first and then starts a friendly match instead.
                AppServices.messageDialog().show(
                    "SEASON FINISHED",
                    "New season will start in ${
                        AppUtils.formatDuration(AppServices.fatalMyClub().getMaxLevel() - AppState.getElapsedSeconds())
                    }. In the meantime, you can play a Friendly Match.",
                    "Friendly Match",
                    2,
                    onConfirm = {
                        saveSquad()
                        AppServices.matchLauncher().startFriendly()
                    }
                )
            }
            else -> {
                saveSquad()
                AppServices.matchLauncher().start(GameMode.fatalMyClub)
            }
        }
    }

    fun saveSquad() {
        AppState.puzzleModel.formation = formationName
        // Stores one id per card position in card order, matching how onTransitionEnd reads the
        // list back by index.
        AppState.puzzleModel.players = cards.map { it.card.player.id }
        // puzzleModel is changed in place before saveSeries runs, so the save sees the new
        // formation and players.
        AppServices.fatalMyClub().saveSeries()
    }

    fun showBoost() {
        if (boostAnimating) return
        boostAnimating = true
        boostArea.setInvisible(false)
        boostArea.setInteractive(true)
        // Slides from the current y down to 0 over 300 ms, making the panel visible and
        // interactive before the move starts.
        boostArea.translateY(boostArea.y, 0f, 300, onEnd = { boostAnimating = false })
    }

    fun hideBoost() {
        if (boostAnimating) return
        boostAnimating = true
        boostArea.setInteractive(false)
        // Only interaction is turned off here. The panel slides up by its full height, which
        // leaves y negative so the other checks read it as hidden.
        boostArea.translateY(boostArea.y, -boostArea.getHeight().toFloat(), 300, onEnd = { boostAnimating = false })
    }

    fun refreshPlayerNames() {
        // Progress is recomputed from the current squad first, so the labels built below reflect
        // the cards now on the pitch.
        updateObjectiveProgress(AppState.puzzleModel.boostConditions, squadPlayers())
        AppState.puzzleModel.boostConditions.forEachIndexed { i, objective ->
            playerNames[i].text = AiModeOverlay.conditionLabel(AppServices.getAiModeOverlay(), objective)
        }
    }

    // endregion

    /** The squad's objective progress and labels, recomputed after the card picker places a card. */
    fun refreshSquadStats() = refreshPlayerNames()
    /** The label that shows the formation, as the formation picker writes it. */
    val squadNameLabel: TextView get() = formationLabel
}
