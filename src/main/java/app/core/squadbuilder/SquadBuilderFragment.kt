/*
 * Runs the squad builder screen: eleven pitch cards, a twelve-card bench, a rating and chemistry
 * bar, and an options menu. onCreateView builds the view and its click wiring once. On each visit
 * it picks the menu options and button visibility from AppState.playerPickModel: squads with draft
 * points are read-only with a bench, and the rest are editable and saveable. When a navigation
 * transition is pending, onCreateView hides the cards and onTransitionEnd fills, lays out and
 * scores them, then sets loaded. Pitch edits come back through selectCard and onSquadChanged, and
 * saving goes through trySaveSquad and then saveSquad.
 */
package app.core.squadbuilder

import app.backup2.OverlayGestureForwarder
import app.core.players.cardPositionsToPlayers
import app.core.players.filterAvailablePlayers
import app.draft.AppServices
import app.extensions.UiFlags
import app.ui5.setPressScale
import app.ui5.dpToPx
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui3.getSearchBar
import app.ui5.hideTitleView
import app.ui5.refreshMenuProvider
import app.ui5.removeMenuProvider
import app.ui5.setBottomMargin
import app.ui5.setClickAction
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setSwipeListener
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.ui5.translateY
import app.util.LogUtils
import rating.RatingCalculator
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.market.OverlayHost
import app.market.OverlayHost.OverlayHostUtil
import app.market.PreciseCountdownTimer
import app.market.SwipeListener
import app.market.SwipeListener.SwipeDirection
import app.state.GameMode
import app.state.AppState
import app.state.ScreenMetrics
import app.model.Location
import app.storage.Analytics
import app.ui3.ConfirmDialog
import app.ui3.MessageBanner
import app.ui3.OptionPickerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.RatingChemistryBar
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
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.MenuProvider

class SquadBuilderFragment : AnimatedFragment(), OverlayHost, OptionPickerView.SelectionDelegate, MenuProvider {

    /**
     * onCreateView sets this false on every visit, and only the end of onTransitionEnd sets it
     * true again.
     */
    var loaded: Boolean = false

    /**
     * Tracks whether the bench is raised; only showBench and hideBench change it, and onSwipe and
     * the bench button read it to avoid repeating an animation.
     */
    private var benchVisible: Boolean = false
    override var layout: MaskableFrameLayout? = null
    override var timer: PreciseCountdownTimer? = null
    override var secondTimer: PreciseCountdownTimer? = null
    lateinit var rootView: View
    val linksArea: FrameLayout by lazy { rootView.findViewById(R.id.linksArea) }
    override val container: FrameLayout get() = linksArea
    /**
     * The eleven pitch slots; onCreateView tags each slot's card with its list index 0 to 10, and
     * onTransitionEnd fills slot i from the i-th of the first eleven squad ids.
     */
    override val cards: List<CardWithPosition> by lazy {
        listOf<CardWithPosition>(
            rootView.findViewById(R.id.formationAition1), rootView.findViewById(R.id.formationAition2), rootView.findViewById(R.id.formationAition3),
            rootView.findViewById(R.id.formationAition4), rootView.findViewById(R.id.formationAition5), rootView.findViewById(R.id.formationAition6),
            rootView.findViewById(R.id.formationAition7), rootView.findViewById(R.id.formationAition8), rootView.findViewById(R.id.formationAition9),
            rootView.findViewById(R.id.formationAition10), rootView.findViewById(R.id.formationAition11),
        )
    }

    val headerImage: ImageView by lazy { rootView.findViewById(R.id.header) }
    val ratingChemistryBar: RatingChemistryBar by lazy { rootView.findViewById(R.id.ratingChemistryBar) }

    val benchScrollView: HorizontalScrollView by lazy { rootView.findViewById(R.id.benchContainerScrollView) }
    /**
     * The twelve bench cards, filled in order from the last twelve squad ids, and only for squads
     * with draft points.
     */
    private val cardViews: List<CardSmall> by lazy {
        listOf<CardSmall>(
            rootView.findViewById(R.id.benchCard1), rootView.findViewById(R.id.benchCard2), rootView.findViewById(R.id.benchCard3),
            rootView.findViewById(R.id.benchCard4), rootView.findViewById(R.id.benchCard5), rootView.findViewById(R.id.benchCard6),
            rootView.findViewById(R.id.benchCard7), rootView.findViewById(R.id.benchCard8), rootView.findViewById(R.id.benchCard9),
            rootView.findViewById(R.id.benchCard10), rootView.findViewById(R.id.benchCard11), rootView.findViewById(R.id.benchCard12)
        )
    }
    val deleteButton: View by lazy { rootView.findViewById(R.id.deleteButton) }
    val cardInfoButton: View by lazy { rootView.findViewById(R.id.cardInfoButton) }
    val formationButton: View by lazy { rootView.findViewById(R.id.formationButton) }
    val squadNameText: TextView by lazy { rootView.findViewById(R.id.squadname) }
    val saveSquadButton: ImageView by lazy { rootView.findViewById(R.id.saveSquad) }
    private val playButton: ImageView by lazy { rootView.findViewById(R.id.playButton) }
    val benchButton: ImageView by lazy { rootView.findViewById(R.id.bench) }
    private val chemistryButton: ImageView by lazy { rootView.findViewById(R.id.chemistryButton) }

    /**
     * Placeholder options; every onCreateView branch replaces this except for all-time-best
     * drafts, where the menu provider is removed instead.
     */
    private var dropdownMenu = OptionPickerView(
        icons = listOf("dropdown_ic_fatal_attack", "dropdown_ic_fatal_control", "dropdown_ic_fatal_defense", "dropdown_ic_fatal_total"),
        labels = listOf("ATTACK", "CONTROL", "DEFENSE", "TOTAL"), // Labels
        delegate = this,
        indexes = listOf(3, 4, 5, 6)
    )

    /**
     * Despite its name, this holds the formation: it is loaded from playerPickModel.formation and
     * passed to the layout, chemistry and save calls as the formation; empty means none has been
     * loaded yet.
     */
    var squadName = ""
    /** The names the chemistry and swap handlers use for the pitch slots and the formation they are laid out in. */
    val positions: List<CardWithPosition> get() = cards
    val positionedCards: List<CardWithPosition> get() = cards
    val formation: String get() = squadName
    /**
     * Base ids of the players currently on the pitch, recomputed from the cards after every load,
     * clear and change; as a set, repeated ids collapse to one.
     */
    var playerIds = HashSet<Int>()
    private val summaryView: View by lazy { rootView.findViewById(R.id.squadSummary) }
    /** The swipe detector the pitch cards hand their touches to (OverlayGestureForwarder), so a swipe over a card moves the bench too. */
    @JvmField val overlayGestureLazy: Lazy<GestureDetector> = lazy {
        GestureDetector(AppServices.mainActivity, object : SwipeListener() {
            override fun onSwipe(direction: SwipeDirection): Boolean { this@SquadBuilderFragment.onSwipe(direction); return true }
        })
    }

    override fun startTimers() {
        // Delegates the overlay timers and effect to the shared OverlayHost helper, which works on
        // this fragment's layout, timer and secondTimer fields.
        OverlayHostUtil.applyEffect(this)
    }

    override fun stopTimers() {
        OverlayHostUtil.clearTimers(this)
    }

    override fun onSelected(position: Int) {
        // The picker reports the option's place in its list; its indexes give that option's uid.
        val uid = dropdownMenu.clickIndexes?.getOrNull(position) ?: position
        // uid 0 saves, 1 renames, 2 deletes and 3 clears; any other uid does nothing. For example,
        // with the SAVE and CLEAR picker and indexes 0 and 3, tapping position 1 yields uid 3 and
        // clears the squad.
        when (uid) {
            0 -> trySaveSquad()

            1 -> {
                AppServices.getSquadNameDialog().show()
                // The dialog is shown first, and its text is then prefilled with the stored squad
                // name in upper case so the user edits the current name.
                val editText = AppServices.getSquadNameDialog().editText
                val squadName = AppState.playerPickModel.squadName.uppercase()
                editText.setText(squadName)
            }

            2 -> {
                ConfirmDialog.showDialog(
                    AppServices.getDialogHost(),
                    "DELETE SQUAD",
                    "Are you sure you want to delete this squad?",
                    "OK",
                    2,
                    "", null, null, 0,
                    {
                        // The closure runs on OK only; cancelling leaves the squad untouched.
                        AppState.playerPickModel.delete()
                        // After the delete, the screen is left through the same navigation call
                        // that saveSquad uses after saving.
                        FragmentNavigator.navigateAnimated(7, null)
                    }, 960
                )
            }

            3 -> {
                ConfirmDialog.showDialog(
                    AppServices.getDialogHost(),
                    "CLEAR SQUAD",
                    "Are you sure you want to remove the players from your squad and start over?",
                    "OK",
                    2,
                    "", null, null, 0,
                    {
                        // The cards are reset before playerIds and chemistry are recomputed, so
                        // both reflect the emptied slots rather than the old players.
                        cards.forEach { it.resetDisplay() }
                        playerIds = filterAvailablePlayers(cards).map { it.baseId }.toHashSet()
                        ratingChemistryBar.reset()
                        AppServices.getChemistryCalculator().updateChemistry(
                            cards,
                            linksArea,
                            squadName,
                            ratingChemistryBar
                        )
                    }, 960
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "SquadBuilder"
        val tracker = Analytics.getInstance()
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, tracker)
        // Only the first call inflates the view, registers this fragment with AppServices and
        // wires the listeners; later visits reuse them and only rerun the per-visit setup below.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_squad_builder, container, false)
            AppServices.squadBuilderFragment = this
            setBottomMargin(rootView)

            // Each pitch card is tagged with its slot index; taps go to the swap overlay, and
            // touches go to OverlayGestureForwarder so that swipes over a card still reach
            // onSwipe.
            cards.map { it.card }.forEachIndexed { index, cardSmall ->
                cardSmall.tag = index
                val swapOverlay = AppServices.getSwapOverlay()
                cardSmall.setClickAction { swapOverlay.onCardClicked(cardSmall) }
                cardSmall.setOnTouchListener(OverlayGestureForwarder())
            }
            headerImage.updateLayoutParams<ConstraintLayout.LayoutParams> { topMargin = -ScreenMetrics.getColumnCount() }
            ratingChemistryBar.y = -ScreenMetrics.getColumnCount().toFloat()
            ratingChemistryBar.reset()

            // Swipes on empty parts of the screen also reach onSwipe, through DirectionListener.
            rootView.setSwipeListener(DirectionListener(this))

            val left = Location.left
            // The bench button toggles the bench using benchVisible, so it always does the
            // opposite of the current state.
            benchButton.setPressScale(0.96f, side = left) {
                if (benchVisible) {
                    hideBench()
                } else {
                    showBench()
                }
            }

            deleteButton.setPressScale(0.9f, side = null) {
                AppServices.getSwapOverlay().removeSelectedCard()
            }

            cardInfoButton.setPressScale(0.9f, side = null) {
                AppServices.getSwapOverlay().showSelectedCardInfo()
            }

            formationButton.setPressScale(0.96f, side = left) {
                FragmentNavigator.showFragment(4, "SquadBuilderFormation")
            }

            val right = Location.right
            saveSquadButton.setPressScale(0.96f, side = right) {
                trySaveSquad()
            }

            playButton.setPressScale(0.96f, side = right) {
                FragmentNavigator.playSquad()
            }

            chemistryButton.setPressScale(0.96f, side = right) {
                AppServices.toggleChemistry(chemistryButton)
            }
        }

        toggleActionMode(true)
        // The following steps run on every visit, not only on first creation; loaded stays false
        // until onTransitionEnd completes.
        AppState.mode = GameMode.squadBuilder
        LevelBarView.playBarAnimation(AppServices.getAlertDialog())
        hideTitleView()
        getSearchBar().setGone(true)
        loaded = false
        refreshMenuProvider()

        // Squads with draft points get rename and delete only, and all-time-best drafts get no
        // options menu at all. Unsaved squads (empty squadId) get save and clear, and saved squads
        // get all four options. Each picker's indexes keep the uids that onSelected matches on.
        if (AppState.playerPickModel.hasDraftPoints()) {
            if (AppState.playerPickModel.isAllTimeBestDraft) {
                removeMenuProvider()
            } else {
                dropdownMenu = OptionPickerView(
                    icons = listOf("dropdown_ic_rename", "dropdown_ic_delete"),
                    labels = listOf("RENAME SQUAD", "DELETE SQUAD"), // Labels
                    delegate = this,
                    indexes = listOf(1, 2)
                )
            }
        } else if (AppState.playerPickModel.squadId.isEmpty()) {
            dropdownMenu = OptionPickerView(
                icons = listOf("dropdown_ic_save", "dropdown_ic_restart"),
                labels = listOf("SAVE SQUAD", "CLEAR SQUAD"), // Labels
                delegate = this,
                indexes = listOf(0, 3)
            )
        } else {
            dropdownMenu = OptionPickerView(
                icons = listOf("dropdown_ic_save", "dropdown_ic_rename", "dropdown_ic_delete", "dropdown_ic_restart"),
                labels = listOf("SAVE SQUAD", "RENAME SQUAD", "DELETE SQUAD", "CLEAR SQUAD"), // Labels
                delegate = this,
                indexes = listOf(0, 1, 2, 3)
            )
        }

        // Draft squads are read-only, so save, formation and chemistry are hidden and the bench
        // and play buttons are shown. Play is hidden once the squad has been played, and chemistry
        // is shown only in debug mode. Delete and info stay hidden until selectCard shows them.
        chemistryButton.setInvisible(!AppState.debugEnabled || AppState.playerPickModel.hasDraftPoints())
        deleteButton.setInvisible(true)
        cardInfoButton.setInvisible(true)
        saveSquadButton.setInvisible(AppState.playerPickModel.hasDraftPoints())
        formationButton.setInvisible(AppState.playerPickModel.hasDraftPoints())
        playButton.setInvisible(!AppState.playerPickModel.hasDraftPoints() || AppState.playerPickModel.isPlayed)
        benchButton.setInvisible(!AppState.playerPickModel.hasDraftPoints())
        benchScrollView.setGone(!AppState.playerPickModel.hasDraftPoints())

        // Dismissing the swap overlay keeps a selection from a previous visit from carrying over.
        AppServices.getSwapOverlay().dismiss()
        if (squadName == "") {
            ratingChemistryBar.reset()
        }

        // When a transition is pending, the formation is loaded now, but the links and cards are
        // kept at alpha 0 so onTransitionEnd can lay them out and fill them after the animation.
        if (FragmentNavigator.transitionPending) {
            squadName = AppState.playerPickModel.formation
            squadNameText.text = squadName
            linksArea.alpha = 0f
            cards.forEach { it.alpha = 0f }
            ratingChemistryBar.reset()
        } else  {
            AppState.adView?.toggleBanner()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tearing down dismisses any open selection and restarts the overlay timers. The bench is
        // lowered so benchVisible starts false again, which matches onCreateView hiding the bench
        // scroll view for non-draft squads.
        AppServices.getSwapOverlay().dismiss()
        OverlayHostUtil.restartTimers(this)

        if (benchVisible) {
            hideBench()
        }

    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Only the options item is handled; returning false for others lets other menu handlers
        // act on them.
        return when (menuItem.itemId) {
            R.id.options -> {
                dropdownMenu.show()
                true
            }

            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
    }

    override fun onTransitionEnd() {
        // Filling the cards, links, chemistry and rating happens only when onCreateView prepared
        // for a transition; otherwise the cards keep what they already show.
        if (FragmentNavigator.transitionPending) {
            linksArea.setGone(false)
            AppServices.getFormationLayout().placeInFormation(cards, squadName, linksArea)
            // The first 11 ids fill the pitch, the trailing 12 fill the bench.
            AppState.playerPickModel.playerIds.take(11).forEachIndexed { i, id ->
                if (id == "") {
                    cards[i].resetDisplay()
                } else {
                    cards[i].card.set(Player.findById(id))
                }
                // Pitch cards accept taps only on editable (non-draft) squads.
                cards[i].card.setInteractive(!AppState.playerPickModel.hasDraftPoints())
            }
            if (AppState.playerPickModel.hasDraftPoints()) {
                AppState.playerPickModel.playerIds.takeLast(12).forEachIndexed { i, id ->
                    cardViews[i].set(Player.findById(id))
                }
            }

            // playerIds must be rebuilt before the chemistry update, so later checks see the
            // players that were just loaded.
            playerIds = filterAvailablePlayers(cards).map { it.baseId }.toHashSet()
            AppServices.getChemistryCalculator().updateChemistry(cards, linksArea, squadName, ratingChemistryBar)

            // Draft squads show their stored rating and chemistry, while other squads compute the
            // rating from the cards on the pitch.
            if (AppState.playerPickModel.hasDraftPoints()) {
                ratingChemistryBar.setRating(AppState.playerPickModel.rating.value)
                ratingChemistryBar.animateChemistry(AppState.playerPickModel.chemistry.value)
            } else {
                RatingCalculator.updateBar(cards, ratingChemistryBar)
            }

            if (UiFlags.refreshChemistry) {
                AppServices.getHomeActivity().chemistryPanel.refresh()
            }
            deleteButton.setInteractive(true)
            cardInfoButton.setInteractive(true)
            AppServices.getFormationLayout().prepareFormation(cards, squadName, linksArea) { }
        }

        // loaded turns true only after this step, on every transition end, whether or not cards
        // were reloaded.
        OverlayHostUtil.attachCardPreview(this)
        loaded = true
    }

    fun onSwipe(direction: SwipeDirection) {
        // Swipes move the bench only for squads with draft points, the only squads that show one:
        // up raises it and down lowers it. A swipe in the direction the bench is already in does
        // nothing.
        if (AppState.playerPickModel.hasDraftPoints()) {
            if (direction == SwipeDirection.up) {
                if (!benchVisible) {
                    showBench()
                }
            } else if (direction == SwipeDirection.down) {
                if (benchVisible) {
                    hideBench()
                }
            }
        }
    }

    fun hideBench() {
        // The bench slides to rootView.height, just below the bottom edge, and its button to 10dp
        // above the bottom. For example, with a height of 2000, a button 100 high and 10dp = 30px,
        // the button's y becomes 1870. Play fades back in unless the squad was played.
        benchVisible = false
        val duration = 200
        benchScrollView.fadeOut(duration = duration)
        if (!AppState.playerPickModel.isPlayed) {
            playButton.fadeIn(duration = duration, fromZero = false)
        }
        benchScrollView.translateY(benchScrollView.y, rootView.height.toFloat(), duration)
        benchButton.translateY(
            benchButton.y,
            rootView.height.toFloat() - benchButton.height - dpToPx(10),
            duration
        )
    }

    fun showBench() {
        // The bench rises until its bottom meets the root's bottom, and the button sits 10dp above
        // the bench. For example, 2000 − 400 (bench) − 100 (button) − 30 (10dp) puts the button at
        // y 1470. Play fades out while the bench covers its area.
        benchVisible = true
        val duration = 200
        benchScrollView.fadeIn(duration = duration, makeVisible = true)
        if (!AppState.playerPickModel.isPlayed) {
            playButton.fadeOut(duration = duration)
        }
        benchScrollView.translateY(benchScrollView.y, rootView.height.toFloat() - benchScrollView.height, duration)
        benchButton.translateY(
            benchButton.y,
            rootView.height.toFloat() - benchScrollView.height - benchButton.height - dpToPx(10),
            duration
        )
    }

    fun saveSquad(name: String) {
        // XP is awarded only when a non-draft squad with no stored name is saved with all 11 pitch
        // slots filled.
        if (!AppState.playerPickModel.hasDraftPoints() && AppState.playerPickModel.squadName.isEmpty() && filterAvailablePlayers(cards).size == 11) {
            AppServices.getAlertDialog().awardXp(LevelBarView.RewardType.saveSquad)
        }

        // The squad is stored with the given name, the pitch players, the formation held in
        // squadName and the bar's current rating and chemistry values, and then the screen is
        // left.
        AppState.playerPickModel.update(name, cardPositionsToPlayers(cards), squadName, ratingChemistryBar.ratingValue, ratingChemistryBar.chemistryValue, 0, false, "")
        FragmentNavigator.navigateAnimated(7, null)
    }

    fun trySaveSquad() {
        // An empty pitch is rejected with a two-second banner, and nothing is stored.
        if (filterAvailablePlayers(cards).isEmpty()) {
            AppServices.getMessageBanner().show(2000L, "Please add some players in order to save squad")
            return
        }
        // A squad with no id yet first asks for a name through the cleared name dialog; a squad
        // that has an id is saved again under its stored name straight away.
        if (AppState.playerPickModel.squadId.isEmpty()) {
            AppServices.getSquadNameDialog().editText.setText("")
            AppServices.getSquadNameDialog().show()
        } else {
            saveSquad(AppState.playerPickModel.squadName)
        }
    }

    /**
     * A first tap on a filled pitch card: its glow shows, the delete and info buttons act on it
     * and the formation button hides until the selection ends.
     */
    fun selectCard(overlay: app.backup2.SwapOverlay) {
        overlay.deleteButton = deleteButton as? ImageView
        overlay.showGlowOverlays()
        deleteButton.setInvisible(false)
        cardInfoButton.setInvisible(false)
        formationButton.setInvisible(true)
    }

    /**
     * After a card is moved, swapped or removed on the pitch: the used players, the links, the
     * chemistry and the rating are those of the pitch as it now stands.
     */
    fun onSquadChanged() {
        deleteButton.setInvisible(true)
        cardInfoButton.setInvisible(true)
        playerIds = filterAvailablePlayers(cards).map { it.baseId }.toHashSet()
        AppServices.getChemistryCalculator().updateChemistry(cards, linksArea, squadName, ratingChemistryBar)
        RatingCalculator.updateBar(cards, ratingChemistryBar)
    }

    /**
     * Does the same forwarding as the listener inside overlayGestureLazy; returning true marks the
     * swipe as handled.
     */
    class SquadSwipeListener(private val squadBuilder: SquadBuilderFragment) : SwipeListener() {
        override fun onSwipe(direction: SwipeDirection): Boolean {
            squadBuilder.onSwipe(direction)
            return true
        }
    }
}
