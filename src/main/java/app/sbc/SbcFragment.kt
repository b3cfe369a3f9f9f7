/*
 * Drives the squad-building screen for the SBC held in AppState.draftController: it fills card
 * slots from the draft's card ids, keeps chemistry, rating and condition state in step, and gates
 * submission. onCreateView inflates and wires the views once, then resets mode and visibility on
 * every show. onExitFinished fills the squad, animated or not, and only then makes submit
 * touchable. submitClicked validates the squad and asks for confirmation before the confirm
 * callback runs. A conditions panel slides up from below the screen on an upward swipe or a button
 * press, and hideConditions slides it back out.
 */
package app.sbc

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
import androidx.core.view.MenuProvider
import app.market.AnimatedFragment
import app.autoclick.CardOverlay
import app.market.FragmentNavigator
import app.autoclick.PreciseCountdownTimer
import app.market.SwipeListener
import app.cards.toPlayers
import app.conditions.allSatisfied
import app.conditions.evaluate
import app.heartbeat.Flags
import app.heartbeat.ViewActionFunction
import app.main.activity
import app.main.chemistryHelper
import app.main.customViewsRoot
import app.main.dialogHost
import app.main.linkAnimator
import app.main.mainScreen
import app.main.ratingCalculator
import app.main.sbcFragment
import app.main.switchCardsHelper
import app.main.toastHost
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.state.ScreenMetrics
import app.squad.CardClickAction
import app.squad.GestureTouchListener
import app.squad.PlayerCache
import app.storage.Analytics
import app.ui.views.ConditionView
import app.ui.views.MessageDialog
import app.ui.views.MessageToast
import app.ui.views.OptionStackPopup
import app.ui3.BannerHelper
import app.ui3.addPressEffect
import app.ui3.animateY
import app.ui3.attachDragHandler
import app.ui3.attachGesture
import app.ui3.attachNavigation
import app.ui3.attachTapHandler
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui3.isTouchable
import app.ui3.navigationBar
import app.ui3.setActive
import app.ui3.setHidden
import app.ui3.setNavigationVisible
import app.ui3.setOnTap
import app.ui3.setScreenName
import app.ui3.setTouchable
import app.ui3.showCompletedHeader
import app.ui3.showDefaultHeader
import app.ui3.updateNavigationTitle
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.CustomViewsState
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.realm.Player
import java.util.ArrayList

/**
 * Also serves as a CardOverlay holding a mask layout and two countdown timers, as the listener for
 * its option popup, and as the menu provider for the clear-squad item.
 */
class SbcFragment : AnimatedFragment(), CardOverlay,
    OptionStackPopup.OnOptionSelectedListener, MenuProvider {
    override val linksArea: FrameLayout by lazy(SbcViewSupplier(this, 0))
    override val cards: List<CardWithPosition> by lazy(SbcViewAction(this, 4))
    val topBar: View by lazy(SbcViewSupplier(this, 5))
    val ratingChemistryBar: RatingChemistryBar by lazy(SbcViewProvider(this, 5))
    val conditionsButton: View by lazy(SbcViewProvider(this, 0))
    val submitButton: View by lazy(SbcCompletionLambda(this, 0))
    val completedButton: View by lazy(SbcLazyValue(this, 0))
    val deleteButton: View by lazy(SbcViewAction(this, 0))
    val cardInfoButton: View by lazy(SbcViewSupplier(this, 1))
    val conditionsArea: View by lazy(SbcViewProvider(this, 1))
    val conditionsBackground: View by lazy(SbcViewProvider(this, 2))
    val conditionsSBCNameLabel: TextView by lazy(SbcViewAction(this, 3))
    val conditionsStackView: LinearLayout by lazy(SbcViewSupplier(this, 4))
    val blockingView: View by lazy(SbcViewProvider(this, 4))
    val chemistryButton: View by lazy(SbcCompletionLambda(this, 3))
    val clearSquadDialog: OptionStackPopup by lazy(SbcLazyValue(this, 1))
    /**
     * Set to false on each onCreateView and to true once onExitFinished has run.
     */
    var squadSubmitted = false
    lateinit var rootView: View
    /**
     * Starts empty; onCreateView clears the rating bar while it is still empty, then sets it to
     * the draft's formation, which the chemistry and link code receive.
     */
    var squadName: String = ""
    /**
     * Id of the draft that populateSquad last drew; validateSquad refuses to submit when the
     * current draft's id differs, for example while this is still -1.
     */
    var lastSquadId = -1
    /**
     * Ids of the players in non-empty slots as of the last populateSquad call.
     */
    var playerIds = hashSetOf<Int>()

    // Swiping up opens the conditions panel
    val gestureDetector: GestureDetector = GestureDetector(activity(), object : SwipeListener() {
        override fun onSwipe(direction: SwipeListener.SwipeDirection): Boolean {
            if (direction == SwipeListener.SwipeDirection.up) {
                showConditions()
            }
            // Every swipe is consumed by returning true, but only an upward one opens the panel.
            return true
        }
    })

    /**
     * Option indices that the popup passes to onItemSelected.
     */
    companion object {
        const val SBC_CLEAR = 0
        const val SBC_SUBMIT = 1
    }

    var maskLayout: MaskableFrameLayout? = null
    var primaryOverlay: PreciseCountdownTimer? = null
    var secondaryOverlay: PreciseCountdownTimer? = null

    /**
     * These CardOverlay accessors only store and return the mask layout and the two timers;
     * pauseOverlay and resumeOverlay are called from V and onExitFinished.
     */
    override fun getTimer(): PreciseCountdownTimer? {
        return primaryOverlay
    }

    override fun setTimer(timer: PreciseCountdownTimer?) {
        primaryOverlay = timer
    }

    override fun setOverlayLayout(view: MaskableFrameLayout?) {
        maskLayout = view
    }

    override fun getOverlayLayout(): MaskableFrameLayout? {
        return maskLayout
    }

    override fun setSecondTimer(timer: PreciseCountdownTimer?) {
        secondaryOverlay = timer
    }

    override fun getSecondTimer(): PreciseCountdownTimer? {
        return secondaryOverlay
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Records and logs the screen name on every creation, even when the view is reused.
        AppState.lastValue = "SBC"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")
        // Inflation and listener wiring happen only once; later calls reuse rootView, so listeners
        // are not attached a second time.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_sbc, container, false)
            // Registers this instance as the shared sbcFragment.
            sbcFragment = this
            Flags.sbcVisited = true
            rootView.setScreenName("SBC Fragment")
            attachNavigation(rootView)

            // Each card's tag is its slot index, so handlers can map a tapped card back to its
            // slot.
            for ((index, item) in cards.map { it.card }.withIndex()) {
                item.tag = index
                item.setOnTap(
                    CardClickAction(
                        switchCardsHelper(),
                        item,
                        1
                    )
                )

                item.setOnTouchListener(GestureTouchListener(0))

            }
            // Pull the top bar up under the status bar
            topBar.layoutParams = (topBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = -ScreenMetrics.statusBarHeight()
            }
            // Shifts the bar by the same status-bar height as the top bar's negative margin.
            ratingChemistryBar.y = -ScreenMetrics.statusBarHeight().toFloat()
            rootView.attachGesture(
                ViewActionFunction(this, 1)
            )
            blockingView.attachGesture(
                SbcFragmentSwipe(this, 0)
            )
            deleteButton.addPressEffect(
                scale = 0.9f,
                onClick = SbcViewAction(this, 1)
            )
            cardInfoButton.addPressEffect(
                scale = 0.9f,
                onClick = SbcViewSupplier(this, 2)
            )
            conditionsButton.addPressEffect(
                scale = 0.96f,
                anchor = Location.right,
                onClick = this::showConditions
            )
            completedButton.addPressEffect(
                scale = 0.96f,
                anchor = Location.right,
                onClick = this::showConditions
            )
            // Submit goes through SbcAction id 0, which calls submitClicked on this fragment.
            submitButton.addPressEffect(
                scale = 0.96f,
                anchor = Location.right,
                onClick = SbcAction(0, this)
            )

            chemistryButton.addPressEffect(
                scale = 0.96f,
                anchor = Location.right,
                onClick = SbcCompletionLambda(this, 1)
            )
            conditionsArea.attachDragHandler(
                SbcFragmentSwipe(this, 1)
            )
            conditionsArea.attachTapHandler(
                SbcViewAction(this, 2)
            )
        }
        // Everything from here runs on every display and resets mode and UI state from the current
        // draft.
        setNavigationVisible(true)
        AppState.heartbeatEnabled = true
        AppState.mode = GameMode.sbc
        CustomViewsState.reset(customViewsRoot())
        updateNavigationTitle()
        navigationBar().setActive(true)
        squadSubmitted = false
        if (AppState.draftController.isCompleted()) {
            showCompletedHeader()
        } else {
            showDefaultHeader()
        }
        deleteButton.setHidden(true)
        cardInfoButton.setHidden(true)
        conditionsArea.setHidden(true)
        val squad = AppState.draftController
        // Submit is shown only when every condition is satisfied and the draft is not yet
        // completed, and it stays untouchable until onExitFinished.
        submitButton.setHidden(
            !squad.conditions.allSatisfied() || squad.isCompleted()
        )
        submitButton.setTouchable(
            false
        )
        // A completed draft swaps the conditions button for the completed button and covers the
        // squad with blockingView.
        completedButton.setHidden(!AppState.draftController.isCompleted())
        conditionsButton.setHidden(AppState.draftController.isCompleted())
        switchCardsHelper().clearSelection()

        if (squadName == "") {
            ratingChemistryBar.clear()
        }

        squadName = AppState.draftController.formation

        blockingView.setHidden(!AppState.draftController.isCompleted())

        // With animation, links and cards start fully transparent for the link animator in
        // onExitFinished; without it, the banner is shown at once if an ad view exists.
        if (FragmentNavigator.animated) {
            linksArea.alpha = 0f
            for (card in cards) {
                card.alpha = 0f
            }
        } else {
            AppState.adView?.let { BannerHelper.show(it) }
        }

        return rootView
    }

    /**
     * Runs the superclass step, then clears any card selection and pauses the overlay.
     */
    override fun V() {
        super.V()
        switchCardsHelper().clearSelection()
        pauseOverlay()
    }

    override fun onExitFinished() {
        // Animated: links are deactivated and prepared before the slots are filled, then animated
        // in. Not animated: the squad is filled here only for a completed draft.
        if (FragmentNavigator.animated) {
            linksArea.setActive(false)
            linkAnimator().prepare(cards, squadName, linksArea)
            populateSquad()
            linkAnimator().animateIn(cards, squadName, linksArea, onComplete = SbcLinkCallback(0))
        } else if (AppState.draftController.isCompleted()) {
            populateSquad()
        }

        // Submit is enabled only here, after entry; onItemSelected also refuses to submit while it
        // is untouchable.
        submitButton.setTouchable(true)

        resumeOverlay()
        squadSubmitted = true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(
            R.menu.squad_menu,
            menu
        )
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false leaves any other item to other menu handlers.
        if (menuItem.itemId != R.id.clear_squad) {
            return false
        }
        clearSquadDialog.show()
        return true
    }

    override fun onItemSelected(popup: Int) {
        when (popup) {
            // Clearing asks for confirmation first; SbcViewProvider id 3 is the confirm callback.
            SBC_CLEAR -> MessageDialog.show(
                dialogHost(),
                "CLEAR SQUAD",
                "Are you sure you want to remove the players from your squad and start over?",
                "OK",
                2,
                onConfirm = SbcViewProvider(this, 3)
            )
            // A submit from the popup repeats the condition check and the touchable guard, and
            // shows a toast when either fails.
            SBC_SUBMIT -> if (AppState.draftController.conditions.allSatisfied() && submitButton.isTouchable()) {
                submitClicked()
            } else {
                MessageToast.show(
                    toastHost(),
                    "Please satisfy all SBC conditions before submitting.",
                    2000L
                )
            }
        }
    }

    /**
     * Fills slot i from draft.cardIds[i], and an empty id resets that slot; cardIds must not be
     * longer than cards, or indexing throws. It then refreshes chemistry, rating and the submit
     * state, and rebuilds one ConditionView per condition, which showConditions binds later.
     */
    fun populateSquad() {
        val squad = AppState.draftController

        lastSquadId = squad.id
        for ((index, cardId) in squad.cardIds.withIndex()) {
            if (cardId == "") {
                cards[index].reset()
            } else {
                cards[index].card.set(
                    Player.fromCardId(cardId)
                )
            }
            // Slots of a completed draft are made untouchable.
            cards[index].setTouchable(!AppState.draftController.isCompleted())
        }

        playerIds = getNonConceptPlayers().map { it.id }.toHashSet()

        chemistryHelper().update(
            cards,
            linksArea,
            squadName,
            ratingChemistryBar
        )
        ratingCalculator().updateBar(cards, ratingChemistryBar)
        updateSubmitState()
        if (Flags.liveUpdates) {
            mainScreen().updatesBadge.refresh()
        }
        conditionsSBCNameLabel.text = AppState.draftController.name
        // The views are recreated rather than reused, so their count always matches the draft's
        // conditions.
        conditionsStackView.removeAllViews()
        repeat(AppState.draftController.conditions.size) {
            conditionsStackView.addView(
                ConditionView(activity())
            )
        }
        submitButton.setTouchable(true)
        deleteButton.setTouchable(true)
        cardInfoButton.setTouchable(true)
        blockingView.setHidden(!AppState.draftController.isCompleted())
    }

    /**
     * Conditions are evaluated against the current non-empty players before allSatisfied is read,
     * so this order matters.
     */
    fun updateSubmitState() {
        AppState.draftController.conditions.evaluate(
            getNonConceptPlayers()
        )
        submitButton.setHidden(
            !AppState.draftController.conditions.allSatisfied() || AppState.draftController.isCompleted()
        )
    }

    /**
     * Returns a fresh mutable list of the players in non-empty slots, in slot order.
     */
    fun getNonConceptPlayers(): ArrayList<Player> {
        val list = cards.toPlayers().filter { !it.isEmpty() }
        return ArrayList(list)
    }

    /**
     * Checks run in order: the draft is the one last populated (a silent false otherwise), all
     * conditions are met with submission unlocked and at least one player present, no player id
     * repeats, and every player is known. Every failure except the first shows a toast.
     */
    fun validateSquad(): Boolean {
        val squadMatchFinder = AppState.draftController

        if (squadMatchFinder.id != lastSquadId) {
            return false
        }

        if (squadMatchFinder.conditions.allSatisfied()
            && !AppState.submissionLocked
                    && getNonConceptPlayers().isNotEmpty()
        ) {

            // The same player may not appear twice in the squad
            val size = cards.filter { !it.card.player.isEmpty() }
                .map { it.card.player.id }.size
            // Comparing the list size with the set size finds repeats; for example, ids [5, 7, 5]
            // give 3 against 2.
            val size2 = cards.filter { !it.card.player.isEmpty() }
                .map { it.card.player.id }.toSet().size

            if (size != size2) {
                MessageToast.show(
                    toastHost(),
                    "Please remove duplicated cards from the squad.",
                    2000L
                )
                return false
            }

            if (getNonConceptPlayers().isNotEmpty()) {
                for (player in getNonConceptPlayers()) {
                    // Only players with a known, non-zero record may be submitted
                    val isKnown =
                        (PlayerCache.records[player.assetId] != null
                                && PlayerCache.records[player.assetId]!!.status != 0)

                    // A single unknown player rejects the whole squad.
                    if (!isKnown) {
                        MessageToast.show(
                            toastHost(),
                            "You cannot submit a squad that has Concept cards.",
                            2000L
                        )
                        return false
                    }
                }
            }
        } else {
            MessageToast.show(
                toastHost(),
                "Please satisfy all SBC conditions before submitting.",
                2000L
            )
            return false
        }

        return true
    }

    /**
     * Clears the selection and hides the card buttons before validating, so a failed check leaves
     * no stale selection; on success, SbcCompletionLambda id 2 runs on confirm.
     */
    fun submitClicked() {
        switchCardsHelper().clearSelection()
        deleteButton.setHidden(true)
        cardInfoButton.setHidden(true)
        if (validateSquad()) {
            MessageDialog.show(
                dialogHost(),
                "Submit SBC",
                "Are you sure you want to exchange this squad for SBC rewards?",
                "OK",
                2,
                onConfirm = SbcCompletionLambda(this, 2)
            )
        }
    }

    // Collapse/Expand

    fun hideConditions() {
        // Slides the label to the bottom of the screen and the stack below it by dp(10) plus the
        // label height, so the two keep their order off screen; all three animations share
        // duration 200.
        conditionsBackground.fadeOut(
            duration = 200,
            completion = SbcViewSupplier(this, 3)
        )
        conditionsSBCNameLabel.animateY(
            conditionsSBCNameLabel.y,
            ScreenMetrics.screenHeight(),
            duration = 200
        )
        conditionsStackView.animateY(
            conditionsStackView.y,
            ScreenMetrics.screenHeight() + RandomUtils.dp(10).toInt() + conditionsSBCNameLabel.height,
            duration = 200
        )
    }

    fun showConditions() {
        // Binds each ConditionView to its condition by index; a child that is missing or is not a
        // ConditionView is skipped.
        for (children in AppState.draftController.conditions.withIndex()) {
            val view = conditionsStackView.getChildAt(children.index)
            val condView = view as? ConditionView
            condView?.bind(children.value, true)
        }
        // The area is unhidden before the animations start so the slide-in is visible.
        conditionsArea.setHidden(false)
        conditionsBackground.fadeIn(
            duration = 200,
            fromTransparent = true
        )
        // The label ends dp(10) above the stack. For example, with screen 2000, stack 300, nav bar
        // 100, label 60 and dp(25) = 75, the label lands at 1465 and ends at 1525, which is 30 px
        // (dp(10)) above the stack's 1555.
        conditionsSBCNameLabel.animateY(
            ScreenMetrics.screenHeight().toFloat(),
            ScreenMetrics.screenHeight() - conditionsStackView.height - RandomUtils.dp(25).toInt() - conditionsSBCNameLabel.height - ScreenMetrics.navigationBarHeight(),
            duration = 200
        )
        // The stack sits dp(15) above the navigation bar; with the numbers above and dp(15) = 45,
        // that is 2000 - 300 - 45 - 100 = 1555.
        conditionsStackView.animateY(
            ScreenMetrics.screenHeight().toFloat(),
            ScreenMetrics.screenHeight() - conditionsStackView.height - RandomUtils.dp(15).toInt() - ScreenMetrics.navigationBarHeight(),
            duration = 200
        )
    }
}
