/*
 * Runs the squad-building screen. It inflates the pitch layout once, wires its buttons and swipes
 * to shared helpers in AppServices, and on each call to S reconfigures button visibility and the
 * options popup from AppState.playerPickModel. Cards, links, chemistry and rating are filled only
 * later, in onExitFinished, after which squadLoaded turns true. The CardOverlay getters and
 * setters let CardOverlay.CardOverlayHelper keep two timers and a mask layout on this fragment.
 * Saving, renaming, deleting and clearing all go through the popup indices defined in the
 * companion object.
 */
package app.squad2

import app.draft.AppServices
import app.market.AnimatedFragment
import app.autoclick.CardOverlay
import app.market.FragmentNavigator
import app.autoclick.PreciseCountdownTimer
import app.market.SwipeListener
import app.tokens.MarketState
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.state.ScreenMetrics
import app.player.utils.playersFromCards
import app.player.utils.toPlayersFromCardsWithPosition
import app.squad.CardClickAction
import app.squad.GestureTouchListener
import app.storage.Analytics
import app.ui.views.MessageDialog
import app.ui.views.MessageToast
import app.ui.views.OptionStackPopup
import app.ui3.BannerHelper
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.getSearchBar
import app.ui3.isHidden
import androidx.core.view.isInvisible
import app.ui3.observeLifecycle
import app.ui3.removeBackListener
import app.ui3.setBottomMargin
import app.ui3.setClickCallback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSwipeListener
import app.ui3.setTouchEnabled
import app.ui3.toggleSearch
import app.ui3.translateY
import app.util.RandomUtils
import app.view.BackPressListener
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.realm.Player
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
import androidx.core.view.children
import androidx.core.view.updateLayoutParams

class SquadBuilderFragment : AnimatedFragment(), CardOverlay, OptionStackPopup.OnOptionSelectedListener, BackPressListener {
    lateinit var rootView: View
    /**
     * False from each S call until onExitFinished has finished populating the pitch.
     */
    var squadLoaded = false
    /**
     * Tracks which way the bench was last animated; collapseBench and expandBench set it, and V
     * collapses the bench if it is still open.
     */
    var benchOpen = false
    var linksOverlay: MaskableFrameLayout? = null
    /**
     * Backs getTimer/setTimer, while dropOverlay backs getSecondTimer/setSecondTimer; the fragment
     * only stores these values and never creates them.
     */
    var dragOverlay: PreciseCountdownTimer? = null
    var dropOverlay: PreciseCountdownTimer? = null

    override val linksArea: FrameLayout by lazy { rootView.findViewById(R.id.links_area) }

    /**
     * Every direct child of cards_container that is a CardWithPosition, in layout order; that
     * order is the slot index used for card tags and for positions in playerIds.
     */
    override val cards: List<CardWithPosition> by lazy {
        rootView.findViewById<ViewGroup>(R.id.cards_container).children.filterIsInstance<CardWithPosition>().toList()
    }

    val headerImage: ImageView by lazy { rootView.findViewById(R.id.header_image) }

    val ratingChemistryBar: RatingChemistryBar by lazy { rootView.findViewById(R.id.rating_chemistry_bar) }

    val benchScrollView by lazy { rootView.findViewById<HorizontalScrollView>(R.id.bench_scroll_view) }

    /**
     * Bench slots in layout order, filled by index from the tail of playerIds in view-only mode.
     */
    val benchCards: List<CardSmall> by lazy {
        rootView.findViewById<ViewGroup>(R.id.bench_cards_container).children.filterIsInstance<CardSmall>().toList()
    }

    val deleteButton: View by lazy { rootView.findViewById(R.id.delete_button) }

    val cardInfoButton: View by lazy { rootView.findViewById(R.id.card_info_button) }

    val formationButton: View by lazy { rootView.findViewById(R.id.formation_button) }

    val squadNameText: TextView by lazy { rootView.findViewById(R.id.squad_name_text) }

    val saveSquadButton: ImageView by lazy { rootView.findViewById(R.id.save_squad_button) }

    val playButton: ImageView by lazy { rootView.findViewById(R.id.play_button) }

    val benchButton: ImageView by lazy { rootView.findViewById(R.id.bench_button) }

    val chemistryButton: ImageView by lazy { rootView.findViewById(R.id.chemistry_button) }

    /**
     * Default popup, replaced in S in every mode except locked view-only, where whatever popup was
     * assigned last stays in place.
     */
    var dropdownMenu: OptionStackPopup = OptionStackPopup(arrayListOf("dropdown_ic_fatal_attack", "dropdown_ic_fatal_control", "dropdown_ic_fatal_defense", "dropdown_ic_fatal_total"), arrayListOf("ATTACK", "CONTROL", "DEFENSE", "TOTAL"), this, arrayListOf(3, 4, 5, 6))

    /**
     * Holds the formation string. It is copied from playerPickModel.formation only when navigation
     * is animated, and an empty value makes S reset the rating bar.
     */
    var squadEdit = ""
    /**
     * Base ids of the players currently on the pitch, rebuilt in onExitFinished; two cards with
     * the same baseId count once.
     */
    var cardIds = HashSet<Int>()

    /**
     * Lazy, so one listener bound to this fragment serves every swipe.
     */
    val dirListener by lazy { DirectionListener(this) }

    /**
     * Builds the view once and reuses it afterwards; only the guarded block runs on first use, and
     * the mode and visibility setup below runs on every call.
     */
    override fun S(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "SquadBuilder"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)

        // The lazy view properties all read rootView, so they are touched only after inflation;
        // keeping the view also stops listeners being attached twice.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_squad_builder, container, false)

            AppServices.squadBuilderFragment = this

            setBottomMargin(rootView)

            // Each card's tag is set to its slot index, so card 0 gets tag 0, and so on.
            cards.map { it.card }.forEachIndexed { index, card ->
                card.tag = index
                card.setClickCallback(CardClickAction(AppServices.switchCardsHelper, card, 2))
                card.setOnTouchListener(GestureTouchListener(1))
            }

            headerImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = -ScreenMetrics.topOffset()
            }
            // Moves the bar up by the same top offset applied to the header margin.
            ratingChemistryBar.y = -ScreenMetrics.topOffset().toFloat()
            ratingChemistryBar.reset()

            rootView.setSwipeListener { direction -> dirListener.onSwipe(direction) }

            benchButton.setPressScaleAndAlpha(0.96f, Location.left) {
                if (benchOpen) {
                    collapseBench()
                } else {
                    expandBench()
                }
            }
            deleteButton.setPressScaleAndAlpha(0.9f) {
                AppServices.switchCardsHelper.removeSelected(cards)
            }
            cardInfoButton.setPressScaleAndAlpha(0.9f) {
                AppServices.switchCardsHelper.showSelectedInfo(cards)
            }
            formationButton.setPressScaleAndAlpha(0.96f, Location.left) {
                AppServices.formationPickHelper.show()
            }
            saveSquadButton.setPressScaleAndAlpha(0.96f, Location.right) {
                trySaveSquad()
            }
            playButton.setPressScaleAndAlpha(0.96f, Location.right) {
                AppServices.matchHistoryManager.presentPlayOptions()
            }
            chemistryButton.setPressScaleAndAlpha(0.96f, Location.right) {
                AppServices.chemistryHelper.showDetails(cards, ratingChemistryBar)
            }
        }

        toggleSearch(true)
        AppState.mode = GameMode.squadBuilder
        LevelProgressBar.animateXp(AppServices.customViews)
        getSearchBar().isHidden = true

        // Marks the pitch as not yet loaded again, since its contents are refreshed only in
        // onExitFinished.
        squadLoaded = false
        observeLifecycle()

        // Locked view-only removes the back listener, unlocked view-only offers rename/delete, an
        // unsaved squad (empty id) offers save/clear, and a saved squad offers all four; each
        // label is paired with the index constant handled in onItemSelected.
        if (AppState.playerPickModel.isViewOnly()) {
            if (AppState.playerPickModel.isLocked) {
                removeBackListener()
            } else {
                dropdownMenu = OptionStackPopup(arrayListOf("dropdown_ic_rename", "dropdown_ic_delete"), arrayListOf("RENAME SQUAD", "DELETE SQUAD"), this, arrayListOf(FLAG_FORCE_RELOAD, FLAG_ADD_BG))
            }
        } else if (AppState.playerPickModel.squadId.isEmpty()) {
            dropdownMenu = OptionStackPopup(arrayListOf("dropdown_ic_save", "dropdown_ic_restart"), arrayListOf("SAVE SQUAD", "CLEAR SQUAD"), this, arrayListOf(FLAG_ALL_PLAYERS, FLAG_CLEAR_ATTRIBUTES))
        } else {
            dropdownMenu = OptionStackPopup(arrayListOf("dropdown_ic_save", "dropdown_ic_rename", "dropdown_ic_delete", "dropdown_ic_restart"), arrayListOf("SAVE SQUAD", "RENAME SQUAD", "DELETE SQUAD", "CLEAR SQUAD"), this, arrayListOf(FLAG_ALL_PLAYERS, FLAG_FORCE_RELOAD, FLAG_ADD_BG, FLAG_CLEAR_ATTRIBUTES))
        }

        // The chemistry button shows only when debug is enabled and the squad can be edited.
        chemistryButton.isInvisible = !AppState.debugEnabled || AppState.playerPickModel.isViewOnly()
        deleteButton.isInvisible = true
        cardInfoButton.isInvisible = true

        saveSquadButton.isInvisible = AppState.playerPickModel.isViewOnly()
        formationButton.isInvisible = AppState.playerPickModel.isViewOnly()
        // Play and bench controls appear only in view-only mode, the opposite of save and
        // formation; play also stays hidden when playDisabled is set.
        playButton.isInvisible = (!AppState.playerPickModel.isViewOnly()) || AppState.playerPickModel.playDisabled
        benchButton.isInvisible = !AppState.playerPickModel.isViewOnly()
        benchScrollView?.isHidden = !AppState.playerPickModel.isViewOnly()

        AppServices.switchCardsHelper.clearSelection()

        if (squadEdit == "") {
            ratingChemistryBar.reset()
        }

        // On animated entry the formation is loaded and cards and links are made transparent,
        // ready for onExitFinished to position and animate them in; otherwise only the banner is
        // refreshed.
        if (FragmentNavigator.animated) {
            squadEdit = AppState.playerPickModel.formation
            squadNameText.text = squadEdit
            linksArea.alpha = 0f
            for (card in cards) card.alpha = 0f
            ratingChemistryBar.reset()
        } else {
            AppState.adView?.let { BannerHelper.updateBanner(it) }
        }

        return rootView
    }

    /**
     * Clears the card selection, stops the overlay timers and closes an open bench.
     */
    override fun V() {
        C = true
        AppServices.switchCardsHelper.clearSelection()
        CardOverlay.CardOverlayHelper.stopTimers(this)
        if (benchOpen) collapseBench()
    }

    override fun o(menuItem: MenuItem): Boolean {
        // Only this one item id opens the current popup; for any other id it returns false,
        // leaving the item unhandled here.
        if (menuItem.itemId == 2131297938) {
            dropdownMenu.show()
            return true
        }
        return false
    }

    override fun x(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_squad_builder, menu)
    }

    /**
     * A negative answer does nothing; a positive one deletes the squad with the current id and
     * navigates away.
     */
    private fun onDeleteTap(isPositiveButton: Boolean) {
        if (isPositiveButton) {
            AppServices.userDatabase.deleteSquad(AppState.playerPickModel.squadId)
            FragmentNavigator.navigateToDefault(7, null)
        }
    }

    override fun getTimer(): PreciseCountdownTimer? {
        return dragOverlay
    }

    override fun setTimer(timer: PreciseCountdownTimer?) {
        dragOverlay = timer
    }

    /**
     * Delegates to refreshAlpha and starts nothing itself.
     */
    override fun startTimers() {
        CardOverlay.CardOverlayHelper.refreshAlpha(this)
    }

    override fun setOverlayLayout(overlay: MaskableFrameLayout) {
        linksOverlay = overlay
    }

    override fun getOverlayLayout(): MaskableFrameLayout? {
        return linksOverlay
    }

    override fun setSecondTimer(timer: PreciseCountdownTimer?) {
        dropOverlay = timer
    }

    override fun getSecondTimer(): PreciseCountdownTimer? {
        return dropOverlay
    }

    override fun hideOverlay() {
        CardOverlay.CardOverlayHelper.applyPlayerImage(this)
    }

    /**
     * The pitch is filled only when navigation was animated; the timer restart and squadLoaded run
     * either way.
     */
    override fun onExitFinished() {
        if (FragmentNavigator.animated) {
            linksArea.isHidden = false

            AppServices.formationsHelper.positionCards(cards, squadEdit, linksArea)

            // The first 11 ids map onto card slots by index: an empty id resets the slot and any
            // other id loads that player, so ["a", ""] sets slot 0 and clears slot 1. Cards are
            // touchable only when editable.
            AppState.playerPickModel.playerIds.take(11).forEachIndexed { index, playerId ->
                if (playerId == "") {
                    cards[index].reset()
                } else {
                    cards[index].card.set(Player.findPlayer(playerId))
                }
                cards[index].card.setTouchEnabled(!AppState.playerPickModel.isViewOnly())
            }

            // The bench players follow the starting eleven in the stored ids
            if (AppState.playerPickModel.isViewOnly()) {
                AppState.playerPickModel.playerIds.takeLast(12).forEachIndexed { index, playerId ->
                    benchCards[index].set(Player.findPlayer(playerId))
                }
            }

            // Built after the cards are set, so it reflects the new lineup; chemistry is then
            // computed before the rating reads the bar.
            cardIds = cards.playersFromCards().map { it.baseId }.toHashSet()
            AppServices.chemistryHelper.updateFormationChemistry(cards, linksArea, squadEdit, ratingChemistryBar)

            // View-only squads show their stored stats rating instead of recalculating it from the
            // cards.
            if (AppState.playerPickModel.isViewOnly()) {
                ratingChemistryBar.updateRating(AppState.playerPickModel.stats.rating())
            } else {
                AppServices.ratingHelper.calculateRating(cards, ratingChemistryBar)
            }

            if (MarketState.marketSync) AppServices.myCardsFragmentHelper.squadWatch.sync()

            deleteButton.setTouchEnabled(true)
            cardInfoButton.setTouchEnabled(true)

            AppServices.formationsHelper.animateCards(cards, squadEdit, linksArea) {}
        }

        CardOverlay.CardOverlayHelper.restartTimers(this)
        squadLoaded = true
    }

    /**
     * Always returns true, so it reports every swipe as handled, including those
     * onDirectionChanged ignores.
     */
    class DirectionListener(val fragment: SquadBuilderFragment) : SwipeListener() {
        override fun onSwipe(direction: SwipeDirection): Boolean {
            fragment.onDirectionChanged(direction)

            return true
        }
    }

    /**
     * Acts only in view-only mode: an up swipe opens a closed bench, a down swipe closes an open
     * one, and any other case changes nothing.
     */
    fun onDirectionChanged(direction: SwipeListener.SwipeDirection) {
        if (AppState.playerPickModel.isViewOnly()) {
            if (direction == SwipeListener.SwipeDirection.up) {
                if (!benchOpen) {
                    expandBench()
                    return
                }
            } else if (direction == SwipeListener.SwipeDirection.down) {
                if (benchOpen) {
                    collapseBench()
                    return
                }
            }
        }
    }

    /**
     * Over 200 ms, moves the bench strip to rootView.height, just below the bottom edge, and the
     * bench button to height minus its own height minus 10dp. For example, a 2000 px root, a 100
     * px button and 10dp = 30 px give y = 1870.
     */
    fun collapseBench() {
        benchOpen = false
        val duration = 200
        benchScrollView.fadeAlphaTo(duration, alpha = 0f, goAway = false)
        if (!AppState.playerPickModel.playDisabled) {
            playButton.fadeAlpha(duration, alpha = 0f, goAway = false, strict = false)
        }
        benchScrollView.translateY(benchScrollView.y, rootView.height.toFloat(), duration)
        benchButton.translateY(benchButton.y, rootView.height.toFloat() - benchButton.height - RandomUtils.dpToPx(10), duration)
    }

    /**
     * Slides the strip up so its bottom meets the root's bottom, with the button above it. For
     * example, a 2000 px root, 300 px strip, 100 px button and 30 px gap give strip y = 1700 and
     * button y = 1570.
     */
    fun expandBench() {
        benchOpen = true
        val duration = 200
        benchScrollView.fadeAlpha(duration, alpha = 0f, goAway = true)
        if (!AppState.playerPickModel.playDisabled) {
            playButton.fadeAlphaTo(duration, alpha = 0f, goAway = false)
        }
        benchScrollView.translateY(benchScrollView.y, rootView.height.toFloat() - benchScrollView.height, duration)
        benchButton.translateY(benchButton.y, rootView.height.toFloat() - benchScrollView.height - benchButton.height - RandomUtils.dpToPx(10), duration)
    }

    /**
     * With no players on the pitch it shows a 2000 ms toast and stops. A squad without an id opens
     * the name-entry helper with blank text; a saved one is re-saved under its current name.
     */
    fun trySaveSquad() {
        if (cards.playersFromCards().isEmpty()) {
            MessageToast.show(AppServices.appPreferences, "Please add some players in order to save squad", 2000L)
            return
        }
        if (AppState.playerPickModel.squadId.isEmpty()) {
            AppServices.galdeRexFragmentHelper.editText.setText("")
            AppServices.galdeRexFragmentHelper.show()
        } else {
            saveSquadAs(AppState.playerPickModel.name)
        }
    }

    /**
     * XP is awarded only for an editable squad whose stored name is still empty and that has
     * exactly 11 players; the name is checked before save runs. The bar's current rating and
     * chemistry are saved along with the positioned players and formation.
     */
    fun saveSquadAs(name: String) {
        if (!AppState.playerPickModel.isViewOnly() && AppState.playerPickModel.name.isEmpty() && cards.playersFromCards().size == 11) {
            AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.saveSquad)
        }
        AppState.playerPickModel.save(name, cards.toPlayersFromCardsWithPosition(), squadEdit, ratingChemistryBar.ratingValue, ratingChemistryBar.chemistryValue, 0, false, "")
        FragmentNavigator.navigateToDefault(7, null)
    }

    /**
     * The index comes from the popup lists built in S, so it matches one of the companion
     * constants.
     */
    override fun onItemSelected(index: Int) {
        when (index) {
            FLAG_ALL_PLAYERS -> trySaveSquad()
            FLAG_FORCE_RELOAD -> {
                AppServices.galdeRexFragmentHelper.show()
                AppServices.galdeRexFragmentHelper.editText.setText(AppState.playerPickModel.name.uppercase())
            }
            FLAG_ADD_BG -> {
                // The dialog result goes to onDeleteTap, which deletes only on the positive
                // button.
                MessageDialog.show(AppServices.squadHelper, "DELETE SQUAD", "Are you sure you want to delete this squad?", "OK", 2) {
                    onDeleteTap(it)
                }
            }
            // On confirmation every card and the bar are reset; nothing is stored until the squad
            // is saved again.
            FLAG_CLEAR_ATTRIBUTES -> {
                MessageDialog.show(AppServices.squadHelper,
                    "CLEAR SQUAD",
                    "Are you sure you want to remove the players from your squad and start over?",
                    "OK",
                    2
                )
                {
                    cards.forEach { it.reset() }
                    ratingChemistryBar.reset()
                }
            }
        }
    }

    /**
     * These values are popup option indices and must match the index lists passed to
     * OptionStackPopup in S.
     */
    companion object {
        private const val FLAG_ALL_PLAYERS = 0
        private const val FLAG_CLEAR_ATTRIBUTES = 3
        private const val FLAG_ADD_BG = 2
        private const val FLAG_FORCE_RELOAD = 1
    }
}
