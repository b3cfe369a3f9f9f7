/*
 * Runs an SBC squad screen: it shows the draft controller's squad as position cards on a pitch,
 * keeps the rating, chemistry and condition state in step with those cards, and decides when the
 * squad may be submitted. Views are looked up lazily from rootView, which onCreateView inflates
 * and wires only once; its later code runs on every visit. onTransitionEnd calls refreshSquad,
 * which loads players into cards, recomputes chemistry and rating and rebuilds the condition rows,
 * while select redoes the chemistry, rating and condition checks after an edit. showConditions and
 * animateConditionsIn slide the conditions panel in and out, and canSubmit guards the confirm
 * dialog that submitClicked opens.
 */
package app.callbacks

import app.core.players.cardPositionsToPlayers
import app.storage.Analytics
import app.draft.AppServices
import H2.FormationLayout
import app.draft.ZallaLinActions
import app.draft2.ViewSupplier
import app.fragments.ViewLookupFunction
import app.backup2.BoardTouchForwarder
import app.backup2.CardTapScreen
import app.squad.PlayerCache
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.market.OverlayHost
import app.market.PreciseCountdownTimer
import app.market.SwipeListener
import app.market.SwipeListener.SwipeDirection
import app.screens.LazyLookup
import app.sbc.allActive
import app.sbc.applyListToAll
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.model.Location
import app.ui2.CardActionFunction
import app.ui3.ConfirmDialog
import app.ui3.MessageBanner
import app.ui3.OptionPickerView
import app.ui.views.ConditionView
import app.ui4.LazyViewInitializer
import app.ui5.OkioUtil
import app.ui5.clickAction
import app.ui5.clickActionWithView
import app.ui5.dpToPx
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui3.getSearchBar
import app.ui5.gone
import app.ui5.hasTouchListener
import app.ui5.removeMenuProvider
import app.ui5.hideTitleView
import app.ui5.interactive
import app.ui3.invisible
import app.ui5.setBottomMargin
import app.ui5.setPressScale
import app.ui5.expandActionMode
import app.ui5.refreshMenuProvider
import app.ui5.swipeDownAction
import app.ui5.swipeListener
import app.ui5.toggleBanner
import app.ui5.trackImpression
import app.ui5.translateY
import androidx.core.view.MenuProvider
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.playBarAnimation
import com.jaldavan.madfut.realm.Player
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import rating.RatingCalculator

class SbcFragment : AnimatedFragment(), OverlayHost, OptionPickerView.SelectionDelegate, MenuProvider, CardTapScreen {
    /**
     * Every lazy view below reads this, so touching any of them before onCreateView first inflates
     * the layout throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    val linksArea: FrameLayout by lazy {
        rootView.findViewById(R.id.linksArea)
    }
    /**
     * Captured once on first access, in child order, so index i here lines up with playerIds[i] in
     * refreshSquad and with the tag given in onCreateView; children added to linksArea later are
     * not seen.
     */
    override val cards: List<CardWithPosition> by lazy {
        linksArea.children.filterIsInstance<CardWithPosition>().toList()
    }

    private val headerView: View by lazy {
        rootView.findViewById(R.id.headerView)
    }
    val ratingChemistryBar: RatingChemistryBar by lazy {
        rootView.findViewById(R.id.ratingChemistryBar)
    }
    val conditionsButton: View by lazy {
        rootView.findViewById(R.id.conditionsButton)
    }
    val submitButton: View by lazy {
        rootView.findViewById(R.id.submitButton)
    }
    val completedButton: View by lazy {
        rootView.findViewById(R.id.completedButton)
    }
    override val deleteButton: View by lazy {
        rootView.findViewById(R.id.deleteButton)
    }
    val cardInfoButton: View by lazy {
        rootView.findViewById(R.id.cardInfoButton)
    }
    val conditionsArea: View by lazy {
        rootView.findViewById(R.id.conditionsArea)
    }
    private val conditionsBackground: View by lazy {
        rootView.findViewById(R.id.conditionsBackground)
    }
    private val conditionsSBCNameLabel: TextView by lazy {
        rootView.findViewById(R.id.conditionsSbcNameLabel)
    }
    private val conditionsStackView: LinearLayout by lazy {
        rootView.findViewById(R.id.conditionsStackView)
    }
    val blockingView: View by lazy {
        rootView.findViewById(R.id.cardsBlockingView)
    }
    private val chemistryButton: View by lazy {
        rootView.findViewById(R.id.chemistryButton)
    }

    /**
     * Backing fields for the OverlayHost properties layout, timer and secondTimer below.
     */
    private var maskLayout: MaskableFrameLayout? = null

    private var primaryPanel: PreciseCountdownTimer? = null

    private var secondaryPanel: PreciseCountdownTimer? = null

    /**
     * Empty until the first onCreateView, whose empty check resets the rating bar only then;
     * afterwards it holds the controller's formation, passed to the chemistry and formation layout
     * calls.
     */
    var lastSquadName = ""

    /** The squad's formation, rating and chemistry and its cards, as the SBC conditions read them. */
    val formation: String get() = lastSquadName

    fun squadStats(): RatingChemistryBar = ratingChemistryBar

    fun cardsWithPositions(): List<CardWithPosition> = cards
    /**
     * Stays -1 until refreshSquad copies the controller id; canSubmit refuses when the controller
     * id no longer matches it.
     */
    var currentSbcId = -1
    /**
     * Base ids of the filled cards as of the last refreshSquad; the set keeps one entry per base
     * id.
     */
    var playerIds = HashSet<Int>()

    /**
     * Built on the first menu tap; its two entries map to positions 0 and 1 in onSelected.
     */
    private val infoDialog by lazy {
        OptionPickerView(listOf("dropdown_ic_delete", "dropdown_ic_finish"), resources.getStringArray(R.array.sbc_options).toList(), this)
    }

    /**
     * Recomputed on each call from the cards as they are now, skipping slots whose player id is
     * empty.
     */
    private fun getNonConceptPlayers() = cardPositionsToPlayers(cards).filter { !it.isIdEmpty() }

    /** The submitted players whose card counts the completion lowers. */
    val nonConceptPlayerDefinitionIds: List<Player> get() = getNonConceptPlayers()

    /**
     * Only an upward swipe acts, opening the conditions panel; returning true for every direction
     * marks each swipe as handled.
     */
    val gestureDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {
        override fun onSwipe(direction: SwipeDirection): Boolean {
            if (direction == SwipeDirection.up) {
                showConditions()
            }
            return true
        }
    })
    /** The same detector as the board's cards hand it their touches (BoardTouchForwarder). */
    @JvmField val boardView: GestureDetector = gestureDetector

    /**
     * Read and written by OverlayHostUtil when it restarts or clears the timers.
     */
    override var timer: PreciseCountdownTimer?
        get() = primaryPanel
        set(_timer) {
        primaryPanel = _timer
    }

    override var secondTimer: PreciseCountdownTimer?
        get() = secondaryPanel
        set(_secondTimer) {
        secondaryPanel = _secondTimer
    }

    override var layout: MaskableFrameLayout?
        get() = maskLayout
        set(_layout) {
        maskLayout = _layout
    }

    override val container: FrameLayout get() {
        return linksArea
    }

    /**
     * Started at the end of onTransitionEnd and stopped in onDestroyView.
     */
    override fun startTimers() = OverlayHost.OverlayHostUtil.restartTimers(this)
    override fun stopTimers() = OverlayHost.OverlayHostUtil.clearTimers(this)

    /**
     * Walks controller.playerIds by index into cards, so it needs no more ids than there are
     * cards. Then chemistry, rating and the submit button are recomputed in that order, and the
     * condition rows are rebuilt.
     */
    fun refreshSquad() {
        val controller = AppState.draftController
        currentSbcId = controller.id
        controller.playerIds.forEachIndexed { index, playerId ->
            if (playerId.isEmpty()) {
                cards[index].resetDisplay()
            }
            else {
                cards[index].card.set(Player.findById(playerId))
            }
            // Once the controller has enough cards, every card stops taking input, so the squad
            // can no longer be edited.
            cards[index].interactive = !(AppState.draftController.hasEnoughCards())
        }
        playerIds = getNonConceptPlayers().map { it.baseId }.toHashSet()
        AppServices.chemistryCalculator.updateChemistry(cards, linksArea, lastSquadName, ratingChemistryBar)
        RatingCalculator.updateBar(cards, ratingChemistryBar)
        updateSubmitButton()
        if (OkioUtil.browseNeedsRefresh) {
            AppServices.browseCache.pager.refresh()
        }
        conditionsSBCNameLabel.text = AppState.draftController.name
        // Adds one unbound ConditionView per condition; showConditions binds them later by
        // matching index.
        conditionsStackView.removeAllViews()
        AppState.draftController.conditions.forEach {
            conditionsStackView.addView(ConditionView(AppServices.mainActivity))
        }
        submitButton.interactive = true
        deleteButton.interactive = true
        cardInfoButton.interactive = true
        // The blocking view shows only while the controller has enough cards, matching the cards
        // made non-interactive above.
        blockingView.invisible = !(AppState.draftController.hasEnoughCards())
    }

    /**
     * Slides the label to screenHeight and the stack 10dp plus the label's height lower, both
     * below the visible screen. The fade's end action runs only after 200 ms.
     */
    fun animateConditionsIn() {
        val animationSpeed = 200
        conditionsBackground.fadeAlpha(animationSpeed, onEnd = { LazyViewInitializer(this, 27).invoke() })
        conditionsSBCNameLabel.translateY(conditionsSBCNameLabel.y, ScreenMetrics.screenHeight, animationSpeed)
        conditionsStackView.translateY(conditionsStackView.y, ScreenMetrics.screenHeight + 10.dpToPx().toInt() + conditionsSBCNameLabel.height, animationSpeed)
    }

    /**
     * Binds each condition to the row at its index, then slides both views up from screenHeight.
     * For example, with screenHeight 2000, a stack 400 px tall, 15dp equal to 45 px and no bottom
     * inset, the stack ends at y 1555, and the label sits above it by its own height plus 10dp
     * more.
     */
    fun showConditions() {
        val animationSpeed = 200
        AppState.draftController.conditions.forEachIndexed { index, condition ->
            val conditionView = conditionsStackView.getChildAt(index) as? ConditionView
            // The safe cast skips indexes with no matching ConditionView instead of throwing.
            conditionView?.bindCondition(condition, true)
        }
        conditionsArea.invisible = false
        conditionsBackground.fadeTo(animationSpeed)
        conditionsSBCNameLabel.translateY(ScreenMetrics.screenHeight, ScreenMetrics.screenHeight - conditionsStackView.height - 25.dpToPx().toInt() - conditionsSBCNameLabel.height - ScreenMetrics.bottomInset, animationSpeed)
        conditionsStackView.translateY(ScreenMetrics.screenHeight, ScreenMetrics.screenHeight - conditionsStackView.height - 15.dpToPx().toInt() - ScreenMetrics.bottomInset, animationSpeed)
    }

    /**
     * The glow overlays and the delete and info buttons are hidden even when canSubmit then fails.
     */
    private fun submitClicked() {
        AppServices.switchCardsHelper.hideGlowOverlays()
        deleteButton.invisible = true
        cardInfoButton.invisible = true
        if (canSubmit()) {
            val submitClicked = ViewLookupFunction(this, 27)
            ConfirmDialog.showDialog(AppServices.dialogHost, "Submit SBC", "Are you sure you want to exchange this squad for SBC rewards?", "OK", 2, null, null, null, 0, { submitClicked() }, 1008)
        }
    }

    /** After a move or a swap: the links, chemistry, rating and conditions, as for a card placed from MyCards (CardListAdapter). */
    override fun select(card: CardSmall?) {
        // The card argument is not read; everything is recomputed from all cards, using
        // chemistryHelper and container rather than the chemistryCalculator used in refreshSquad.
        AppServices.chemistryHelper.updateChemistry(cards, container, lastSquadName, ratingChemistryBar)
        RatingCalculator.updateBar(cards, ratingChemistryBar)
        updateSubmitButton()
    }

    /**
     * Feeds the current players to every condition, then hides submit unless all are active; a
     * squad that already has enough cards hides it even with all conditions met.
     */
    fun updateSubmitButton() {
        AppState.draftController.conditions.applyListToAll(getNonConceptPlayers())
        submitButton.invisible = (!AppState.draftController.conditions.allActive()) || AppState.draftController.hasEnoughCards()
    }

    /**
     * Positions follow the infoDialog entries; any other position does nothing.
     */
    override fun onSelected(position: Int) {
        when (position) {
            0 -> {
                ConfirmDialog.showDialog(AppServices.dialogHost, "CLEAR SQUAD", "Are you sure you want to remove the players from your squad and start over?", "OK", 2, null, null, null, 0, { LazyLookup(this, 23).invoke() }, 1008)
            }
            1 -> {
                // Submits only when all conditions are active and the submit button has a touch
                // listener; otherwise the banner asks for the conditions.
                if (AppState.draftController.conditions.allActive() && submitButton.hasTouchListener) {
                    submitClicked()
                }
                else {
                    AppServices.messageBanner.show(2000L, "Please satisfy all SBC conditions before submitting.")
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "SBC"
        Analytics.get().log("fragment_" + AppState.lastValue)
        // The first call inflates and wires listeners; later calls reuse rootView so handlers are
        // not added twice, and only the code after this block runs again.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_squad, container, false)
            AppServices.sbcFragment = this
            OkioUtil.sbcScreenCreated = true
            rootView.trackImpression("SBC Fragment")
            setBottomMargin(rootView)
            // Each card's tag is its index in cards, and its touches go to BoardTouchForwarder.
            cards.map { it.card }.forEachIndexed { index, card ->
                card.tag = index
                // The pitch's cards are handled as the squad builder's are: an empty one opens MyCards,
                // whose tapped card the SBC branch of CardListAdapter places here.
                card.clickAction = { AppServices.getSwapOverlay().onCardClicked(card) }
                card.setOnTouchListener(BoardTouchForwarder())
            }
            // A negative top margin equal to the top inset pulls the header up under the status
            // bar; the rating bar is shifted by the same amount.
            headerView.layoutParams = (headerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = -ScreenMetrics.topInset
            }
            ratingChemistryBar.y = -ScreenMetrics.topInset.toFloat()
            rootView.swipeListener = DirectionUpHandler(this)
            blockingView.swipeListener = DispatchFunction1(this, 0)
            deleteButton.setPressScale(0.9f, onRelease = { AppServices.getSwapOverlay().removeSelectedCard() })
            cardInfoButton.setPressScale(0.9f, onRelease = { AppServices.getSwapOverlay().showSelectedCardInfo() })
            conditionsButton.setPressScale(0.96f, side = Location.right, onRelease = this::showConditions)
            completedButton.setPressScale(0.96f, side = Location.right, onRelease = this::showConditions)
            submitButton.setPressScale(0.96f, side = Location.right, onRelease = this::submitClicked)
            chemistryButton.setPressScale(0.96f, side = Location.right, onRelease = { ViewSupplier(this, 19).invoke() })
            conditionsArea.clickActionWithView = { animateConditionsIn() }
            conditionsArea.swipeDownAction = this::animateConditionsIn
        }
        expandActionMode()
        AppState.squadScreenShown = true
        AppState.mode = GameMode.sbc
        AppServices.levelBar.playBarAnimation()
        hideTitleView()
        getSearchBar().gone = true
        // Stays false until onTransitionEnd finishes.
        dataLoaded = false
        // With enough cards the menu provider is removed, so the question item and its dialog are
        // unavailable.
        if (AppState.draftController.hasEnoughCards()) {
            removeMenuProvider()
        }
        else {
            refreshMenuProvider()
        }
        deleteButton.invisible = true
        cardInfoButton.invisible = true
        conditionsArea.invisible = true
        submitButton.invisible = (!AppState.draftController.conditions.allActive()) || AppState.draftController.hasEnoughCards()
        // Submit stays non-interactive until onTransitionEnd enables it.
        submitButton.interactive = false
        completedButton.invisible = !AppState.draftController.hasEnoughCards()
        conditionsButton.invisible = AppState.draftController.hasEnoughCards()
        AppServices.switchCardsHelper.hideGlowOverlays()
        // Resets only while no formation has been stored yet, normally on the first visit.
        if (lastSquadName == "") {
            ratingChemistryBar.reset()
        }
        lastSquadName = AppState.draftController.formation
        blockingView.invisible = !(AppState.draftController.hasEnoughCards())
        // During a pending transition the board and cards start fully transparent, so
        // onTransitionEnd can lay them out first.
        if (FragmentNavigator.transitionPending) {
            linksArea.alpha = 0f
            cards.forEach { it.alpha = 0f }
        }
        else {
            AppState.adView?.toggleBanner()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppServices.switchCardsHelper.hideGlowOverlays()
        // rootView is kept, so the next onCreateView reuses it; only the overlays and timers are
        // cleared.
        stopTimers()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        // Only the question item is handled; returning false leaves other items to other handlers.
        return if (itemId == R.id.dialog_question) {
            infoDialog.show()
            true
        }
        else {
            false
        }
    }

    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        menuInflater.inflate(R.menu.squad, menu)
    }

    /**
     * With a pending transition, the formation is prepared before refreshSquad and applied after
     * it. Otherwise the squad is refreshed only when the controller has enough cards. Both paths
     * then enable submit, start the timers and mark data as loaded.
     */
    override fun onTransitionEnd() {
        if (FragmentNavigator.transitionPending) {
            linksArea.gone = false
            AppServices.formationLayout.prepareFormation(cards, lastSquadName, linksArea)
            refreshSquad()
            AppServices.formationLayout.setToFormation(
                cards,
                lastSquadName,
                linksArea,
                null,
                ZallaLinActions(9),
            )
        }
        else if (AppState.draftController.hasEnoughCards()) {
            refreshSquad()
        }
        submitButton.interactive = true
        startTimers()
        dataLoaded = true
    }

    var dataLoaded = false
    /**
     * Checks run in order and stop at the first failure: a changed SBC id fails without a message,
     * then conditions, busy state or an empty squad, then duplicates, then the card counts.
     */
    fun canSubmit(): Boolean {
        val controller = AppState.draftController
        if (controller.id != currentSbcId) {
            return false
        }
        if (!AppState.draftController.conditions.allActive() || AppState.isBusy || getNonConceptPlayers().isEmpty()) {
            AppServices.messageBanner.show(2000L, "Please satisfy all SBC conditions before submitting.")
            return false
        }
        // Compares the number of filled cards with the number of distinct base ids; for example,
        // base ids 7, 7 and 9 give 3 against 2, so the duplicate message shows.
        if (cards.filter { !it.card.player.isIdEmpty() }.map { it.card.player.baseId }.size != cards.filter { !it.card.player.isIdEmpty() }.map { it.card.player.baseId }.toSet().size) {
            AppServices.messageBanner.show(2000L, "Please remove duplicated cards from the squad.")
            return false
        }
        getNonConceptPlayers().forEach {
            // A player with no PlayerCache count, or a count of 0, blocks submission.
            if (PlayerCache.counts[it.id] == null || PlayerCache.counts[it.id]?.get() == 0) {
                AppServices.messageBanner.show(2000L, "You cannot submit a squad that has Concept cards.")
                return false
            }
        }
        return true
    }
}
