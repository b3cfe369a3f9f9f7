/*
 * Shows the squad screen of a series and keeps its card slots, chemistry links, boost panel and
 * buttons in step with AppState.marketModel. onCreateView inflates the layout and wires its
 * listeners only once, then on every call resets button states from the model. onTransitionEnd
 * fills the slots from the model's player ids, draws links and boost conditions, enables play and,
 * when a save is pending, shows the season reward dialog. Card taps go to
 * AppServices.switchCardsHelper, and select recomputes chemistry and copies slot ids back into the
 * model. playClicked checks the squad in a fixed order before startMatch saves it and finds an
 * opponent, either through a Firestore query or through loadFromSnapshot.
 */
package app.telderix

import app.draft.AppServices
import app.ui3.TutorialHintView
import app.ui3.OptionPickerView
import app.ui5.AppUtils
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.setPressScale
import util.animateDialogIn
import app.ui5.translateY
import app.ui5.setClickActionWithView
import app.ui5.setInvisible
import app.ui5.refreshMenuProvider
import app.ui5.scaleWithDefaults
import app.ui5.searchBar
import app.ui5.setBottomMargin
import app.ui5.setClickAction
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setSwipeListener
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.showBanner
import app.cards.RewardItem2
import app.sbc.TrackUtils
import app.core.players.filterAvailablePlayers
import app.core.players.sumFatalAttackOfForwards
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.market.OverlayHost
import app.market.PreciseCountdownTimer
import app.market.SwipeListener
import androidx.core.view.MenuProvider
import app.state.AppState
import app.state.StorageKey
import app.state.ScreenMetrics
import app.model.Location
import app.backup2.ArenaTouchForwarder
import app.backup2.CardTapScreen
import app.lineup.AiModeOverlay
import app.lineup.QueryResultListener
import app.lineup.TeldeRixSquad
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.realm.Player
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
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.google.firebase.firestore.Query
import kotlin.jvm.internal.Ref
import app.storage.Analytics

/**
 * Hosts the overlay timers, answers the options picker and the toolbar menu, and receives card
 * selections through CardTapScreen.
 */
class TeldeRixSquadFragment : AnimatedFragment(), OverlayHost, OptionPickerView.SelectionDelegate, MenuProvider, CardTapScreen {
    override var timer: PreciseCountdownTimer? = null
    override var secondTimer: PreciseCountdownTimer? = null
    override var layout: MaskableFrameLayout? = null
    /**
     * Set false on each onCreateView and true at the end of onTransitionEnd.
     */
    private var resumed = false
    /**
     * Becomes true on the first onTransitionEnd. After that, onCreateView shows the banner ad
     * directly instead of waiting for the delayed loadBannerAd call.
     */
    private var initialized = false
    /**
     * Set while the boost panel slides in either direction. openBoostArea and boostButtonClicked
     * ignore calls while it is true, so two slides never overlap.
     */
    var boostAnimating = false
    /**
     * Tutorial hint whose animation is stopped and dropped by playClicked, buildNewClicked and
     * onDestroyView.
     */
    var pendingTask: TutorialHintView? = null
    /**
     * Forwards every recognised swipe to onSwipe and consumes the gesture by returning true.
     */
    val swipeDetector = GestureDetector(AppServices.mainActivity, object : SwipeListener() {
        override fun onSwipe(direction: SwipeListener.SwipeDirection): Boolean {
            this@TeldeRixSquadFragment.onSwipe(direction)
            return true
        }
    })

    /**
     * Inflated once and reused by later onCreateView calls. Every lazy view lookup below reads it,
     * so touching any of them before the first onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    /**
     * Slot order follows the children of cards_area. This index is the one used for card.tag, for
     * AppState.marketModel.playerIds and for the reward of each slot in onTransitionEnd.
     */
    override val cards: List<CardWithPosition> by lazy {
        rootView.findViewById<ViewGroup>(R.id.cards_area).children.filterIsInstance<CardWithPosition>().toList()
    }
    val linksArea: FrameLayout by lazy { rootView.findViewById<FrameLayout>(R.id.links_area) }
    /**
     * Chemistry updates in select draw into this links area.
     */
    override val container: FrameLayout get() = linksArea
    override fun startTimers() = OverlayHost.OverlayHostUtil.applyEffect(this)
    override fun stopTimers() = OverlayHost.OverlayHostUtil.clearTimers(this)

    private val headerView by lazy { rootView.findViewById<View>(R.id.header) }
    val topArea by lazy { rootView.findViewById<TeldeRixSquadTopArea>(R.id.top_area) }
    val playButton by lazy { rootView.findViewById<View>(R.id.play_button) }
    override val deleteButton by lazy { rootView.findViewById<View>(R.id.delete_button) }
    val cardInfoButton by lazy { rootView.findViewById<View>(R.id.card_info_button) }
    val formationButton by lazy { rootView.findViewById<View>(R.id.formation_button) }
    val titleText by lazy { rootView.findViewById<TextView>(R.id.formation_text) }
    val buildNewButton by lazy { rootView.findViewById<View>(R.id.build_new_button) }
    val buildSquadButton by lazy { rootView.findViewById<View>(R.id.build_squad_button) }
    val boostButton by lazy { rootView.findViewById<View>(R.id.boost_button) }
    val boostArea by lazy { rootView.findViewById<View>(R.id.boost_area) }
    private val chemistryButton by lazy { rootView.findViewById<ImageView>(R.id.chemistry_button) }
    /**
     * squadBadges, playerImages and playerNames are indexed by boost condition. Index 1 of each is
     * hidden when the model has only one condition.
     */
    private val squadBadges by lazy { rootView.findViewById<ViewGroup>(R.id.squad_badges).children.toList() }
    private val playerImages by lazy {
        rootView.findViewById<ViewGroup>(R.id.condition_images).children.filterIsInstance<ImageView>().toList()
    }
    private val playerNames by lazy {
        rootView.findViewById<ViewGroup>(R.id.condition_names).children.filterIsInstance<TextView>().toList()
    }
    /**
     * Entries 2 and 3 belong to the second boost condition and are hidden along with it.
     */
    val boostButtons by lazy { rootView.findViewById<ViewGroup>(R.id.boost_buttons).children.toList() }
    /**
     * The draft boost slots and both image rows hold two entries per condition, at index*2 and
     * index*2+1. For example, condition 1 uses entries 2 and 3.
     */
    val draftBoostSlots by lazy { rootView.findViewById<ViewGroup>(R.id.draft_boost_slots).children.toList() }
    val draftBoostImagesOne by lazy {
        rootView.findViewById<ViewGroup>(R.id.draft_boost_images_one).children.filterIsInstance<ImageView>().toList()
    }
    val draftBoostImagesTwo by lazy {
        rootView.findViewById<ViewGroup>(R.id.draft_boost_images_two).children.filterIsInstance<ImageView>().toList()
    }
    /**
     * Picker position 0 ("CLEAR SQUAD") and position 1 ("PLAY") are the indexes that onSelected
     * switches on.
     */
    private val optionsMenu =
        OptionPickerView(listOf("dropdown_ic_restart", "dropdown_ic_finish"), listOf("CLEAR SQUAD", "PLAY"), this)

    /**
     * Recomputed from the slots on every read, so it always reflects the cards currently placed.
     */
    val squadPlayers get() = filterAvailablePlayers(cards)

    /**
     * Copied from the model in onCreateView and written back by saveFormation.
     */
    var formation = ""
    /**
     * Rebuilt in onTransitionEnd from the base ids of the placed players.
     */
    var playerIds = HashSet<Int>()
    /** The base ids on the pitch, as the formation change removes the players who cannot play their new position. */
    val buildPlayerCache: HashSet<Int> get() = playerIds

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "TeldeRixSquad"
        Analytics.getInstance().logScreen("fragment_${AppState.lastValue}")

        // Listener wiring runs only on the first call. Later calls reuse the same view and skip
        // straight to the per-visit state below.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_fatal_sim_squad, container, false)
            AppServices.teldeRixSquadFragment = this
            OkioUtil.stateY = true
            setBottomMargin(rootView)
            // Moves the header up by ScreenMetrics.columnCount through a negative top margin.
            headerView.updateLayoutParams<ConstraintLayout.LayoutParams> { topMargin = -ScreenMetrics.columnCount }
            cards.map { position -> position.card }.forEachIndexed { index, card ->
                card.tag = index
                val switchCardsHelper = AppServices.switchCardsHelper
                card.setClickAction { switchCardsHelper.onCardTapped(card) }
                card.setOnTouchListener(ArenaTouchForwarder())
            }
            rootView.setSwipeListener { direction -> onSwipe(direction) }

            deleteButton.setPressScale(0.9f, onRelease = ::deleteClicked)
            cardInfoButton.setPressScale(0.9f, onRelease = ::cardInfoClicked)

            formationButton.setPressScale(0.96f, side = Location.left) { AppServices.mainActivity.openFormationPicker() }
            buildNewButton.setPressScale(0.96f, side = Location.left, onRelease = ::buildNewClicked)
            buildSquadButton.setPressScale(0.96f, side = Location.right, onRelease = ::buildSquadClicked)
            playButton.setPressScale(0.96f, side = Location.right, onRelease = ::playClicked)
            boostButton.setPressScale(0.96f, side = Location.left, onRelease = ::boostButtonClicked)
            chemistryButton.setPressScale(0.96f, side = Location.right) { topArea.showChemistryInfo() }

            boostArea.setClickActionWithView { boostButtonClicked() }
        }

        // Everything from here runs on each visit. The delete, info and play buttons start
        // disabled, and play stays disabled until onTransitionEnd enables it.
        toggleActionMode(true)
        setTitleContent(ResourceUtils.loadDrawableBitmap("fatal_sim_menu_title"), widthRatio = 0.675F)
        AppServices.levelBar.hide()
        searchBar.setGone(true)
        resumed = false
        if (initialized) AppState.adView?.also { adView -> adView.showBanner() }
        deleteButton.setInvisible(true)
        cardInfoButton.setInvisible(true)
        playButton.setInteractive(false)
        AppServices.switchCardsHelper.dismissGlow()
        formation = AppState.marketModel.formation
        formationButton.setInvisible(AppState.marketModel.isRatingZero())
        titleText.setText(formation)
        boostButton.setInvisible(AppState.marketModel.isRatingZero())
        boostArea.setInteractive(false)
        boostArea.setInvisible(true)
        // Parks a measured boost panel exactly one height above its rest position, so
        // boostButtonClicked can slide it from there down to y = 0. On the first layout the height
        // is 0 and this step is skipped.
        if (boostArea.height > 0) boostArea.y = -boostArea.height.toFloat()
        // Because && binds tighter than ||, the button shows when the rating is zero and a slot id
        // is empty, or when the squad was played with auto build.
        buildSquadButton.setInvisible(!(AppState.marketModel.isRatingZero() && "" in AppState.marketModel.playerIds || AppState.marketModel.isPlayedWithAutoBuildSquad))
        // Shows only when the rating is zero, no slot id is empty and auto build was not used.
        // With a zero rating and no auto build, exactly one of the two build buttons is visible.
        buildNewButton.setInvisible(!(AppState.marketModel.isRatingZero() && "" !in AppState.marketModel.playerIds && !AppState.marketModel.isPlayedWithAutoBuildSquad))
        refreshMenuProvider()
        // During a pending transition, links and cards start fully transparent. With a zero rating
        // the cards stay untappable; otherwise their tap and touch handlers are attached again.
        if (FragmentNavigator.transitionPending) {
            linksArea.alpha = 0f
            for (position in cards) {
                position.alpha = 0f
                if (AppState.marketModel.isRatingZero()) {
                    position.card.setInteractive(false)
                    continue
                }
                val switchCardsHelper = AppServices.switchCardsHelper
                val card = position.card
                card.setClickAction { switchCardsHelper.onCardTapped(card) }
                card.setOnTouchListener(ArenaTouchForwarder())
            }
            topArea.resetChemistry()
        }
        // Skipped when AppState.smallMenu is set.
        if (!AppState.smallMenu) topArea.setup(AppState.marketModel)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the card highlight, stops the overlay timers and ends the tutorial hint
        // animation, so none of them outlive the view.
        AppServices.switchCardsHelper.dismissGlow()
        stopTimers()
        pendingTask?.stopAnimation()
        pendingTask = null
    }

    fun deleteClicked() {
        AppServices.switchCardsHelper.removeSelectedCard()
    }

    fun cardInfoClicked() {
        AppServices.switchCardsHelper.showSelectedCardInfo()
    }

    fun buildSquadClicked() {
        AppServices.mainActivity.openTeldeRixDraft()
    }

    fun playClicked() {
        // The checks run in order and only the first failure is reported. Checks 2 to 4 can assume
        // exactly 11 players, because check 1 has already passed.
        pendingTask?.stopAnimation()
        pendingTask = null
        if (squadPlayers.size != 11) {
            AppServices.messageBanner.show(1000L * 2, "Your squad needs to have 11 players.")
            // Pulses each empty slot to 1.1 scale for 300 ms, staggered by 150 ms per slot (0,
            // 150, 300 ms...), and then restores it to scale 1.
            cards.filter { position -> position.card.player.isIdEmpty() }.forEachIndexed { index, position ->
                scaleWithDefaults(position, 1.1f, 300, 150 * index, AccelerateDecelerateInterpolator(), completion = {
                    position.scaleX = 1f
                    position.scaleY = 1f
                })
            }
        } else if (sumFatalAttackOfForwards(squadPlayers).toInt() > AppState.marketModel.rating.value && !AppState.marketModel.isRatingZero()) {
            // This check applies only to a non-zero rating. For example, at rating 80 the
            // forwards' summed fatal attack may not exceed 80.
            AppServices.messageBanner.show(1000L * 2, "Your squad needs to be ${AppState.marketModel.rating.value}-rated or lower.")
        } else if (squadPlayers.any { player ->
                player.fatalInGameRating !in AppState.cardLimitBase..(if (AppState.marketModel.isRatingZero()) 99 else AppState.marketModel.rating.value)
            }) {
            AppServices.messageBanner.show(1000L * 2, "All players need to be ${AppState.marketModel.rating.value}-rated or lower.")
        } else if (squadPlayers.map { player -> player.id }.distinct().size != 11) {
            AppServices.messageBanner.show(1000L * 2, "Please remove duplicated cards from the squad.")
        } else if (!AppState.flagW) {
            AppServices.loginManager.showLogin("NO INTERNET", "Please check your internet connection.", "OK", 1)
        } else if (AppState.marketModel.hasReachedPointsNeeded()) {
            // The remaining time is maxRound minus the elapsed seconds. Confirming still starts a
            // match, through startMatch.
            AppServices.loginManager.showLogin(
                "SEASON FINISHED",
                "New season will start in ${AppUtils.formatDuration(AppServices.teldeRixSquad.maxRound - AppState.getElapsedSeconds())}. In the meantime, you can play a Friendly Match.",
                "Friendly Match",
                2,
                onConfirm = { startMatch() }
            )
        } else {
            startMatch()
        }
    }

    fun saveFormation() {
        // Stores the formation and the id of every slot, empty ones included, in slot order.
        // saveSeries is then called to save the series.
        AppState.marketModel.apply {
            formation = this@TeldeRixSquadFragment.formation
            playerIds = cards.map { position -> position.card.player.id }
        }
        AppServices.teldeRixSquad.saveSeries()
    }

    fun openBoostArea() {
        // Slides the panel up to minus its height over 300 ms, with touches disabled for the whole
        // slide. The panel is hidden in a posted call once the slide has ended.
        if (boostAnimating) return
        boostAnimating = true
        boostArea.setInteractive(false)
        boostArea.translateY(boostArea.y, -boostArea.height.toFloat(), 300) {
                boostAnimating = false
                boostArea.post { boostArea.setInvisible(true) }
            }
    }

    fun boostButtonClicked() {
        // Does nothing while a slide is running or when the rating is zero. Otherwise the panel is
        // made visible, slid to y = 0 over 300 ms and made tappable only when it arrives.
        if (!boostAnimating && !AppState.marketModel.isRatingZero()) {
            boostAnimating = true
            boostArea.setInvisible(false)
            boostArea.translateY(boostArea.y, 0f, 300) {
                    boostAnimating = false
                    boostArea.setInteractive(true)
                }
        }
    }

    fun startMatch() {
        // The play button stays disabled until the next onTransitionEnd enables it, which blocks a
        // second start. The formation is saved before either opponent path runs.
        playButton.setInteractive(false)
        saveFormation()
        // A random stored opponent squad is fetched only after more than 10 matches, with a loss
        // streak below 1 and a non-zero rating. Otherwise the AI builds the opponent (no stored
        // squad: loadFromSnapshot makes a random one) and the match starts straight away.
        if (AppServices.teldeRixSquad.totalPoints > 10 && PreferenceStore.getInt(StorageKey.teldeRixLossStreak, null, 6) < 1 && !AppState.marketModel.isRatingZero()) {
            AppServices.loadingOverlay.show("Loading...", false)
            val squads = AppServices.teldeRixSquad
            val onSquadLoaded = { AppServices.mainActivity.startTeldeRixMatch() }
            // Picks one stored squad at random: the highest one not above a random value of a random field
            val randomValue = AppUtils.randomInt(0, 2147483646)
            val field = "random." + AppUtils.randomInt(1, 3)
            // Sorting descending with a limit of 1 returns the document with the largest value of
            // the field that does not exceed randomValue. QueryResultListener receives that result
            // and onSquadLoaded.
            TeldeRixSquad.squadsCollection
                .whereLessThanOrEqualTo(field, randomValue)
                .orderBy(field, Query.Direction.DESCENDING)
                .limit(1L)
                .get()
                .addOnCompleteListener(QueryResultListener(Ref.ObjectRef(), squads, field, randomValue, onSquadLoaded))
        } else {
            ClickerGuard.navigate { AppServices.teldeRixSquad.loadFromSnapshot(null) { AppServices.mainActivity.startTeldeRixMatch() } }
        }
    }

    fun updateCardLabels() {
        // Conditions are updated against the current players before the labels are redrawn.
        // playerNames must hold at least as many views as there are conditions.
        TrackUtils.updateConditions(AppState.marketModel.boostConditions, squadPlayers)
        AppState.marketModel.boostConditions.forEachIndexed { index, condition ->
            playerNames[index].setText(AiModeOverlay.conditionLabel(AppServices.getAiModeOverlay(), condition))
        }
    }

    /** After a move or a swap: the links, chemistry, top area and labels, and the series' slots, as for a card placed from MyCards (CardListAdapter). */
    override fun select(card: CardSmall?) {
        // Chemistry is redrawn into the links area.
        AppServices.chemistryHelper.updateChemistry(cards, container, formation, null)
        topArea.refresh()
        updateCardLabels()
        // The new ids go into the model only; saveSeries is not called here.
        AppState.marketModel.playerIds = cards.map { position -> position.card.player.id }
    }

    override fun onTransitionEnd() {
        // Slot contents, chemistry and boost views are rebuilt only when a transition was pending.
        // The banner, play button, reward and timer steps below run on every call.
        if (FragmentNavigator.transitionPending) {
            linksArea.setGone(false)
            AppServices.formationLayout.prepareFormation(
                cards = cards,
                formation = formation,
                dotsImage = linksArea
            )
            // An empty id resets its slot; any other id is looked up with Player.findById. The
            // model must not hold more ids than there are slots.
            AppState.marketModel.playerIds.forEachIndexed { index, playerId ->
                if (playerId == "") {
                    cards[index].reset()
                } else {
                    cards[index].card.set(Player.findById(playerId))
                }
            }
            playerIds = squadPlayers.map { player -> player.baseId }.toHashSet()
            // This path uses chemistryCalculator, whereas select uses chemistryHelper.
            AppServices.chemistryCalculator.updateChemistry(cards, linksArea, formation, null)
            topArea.updateChemistry()
            updateCardLabels()
            listOf(
                squadBadges[1], playerImages[1], playerNames[1], boostButtons[2], boostButtons[3]
            ).forEach { view ->
                view.setInvisible(AppState.marketModel.boostConditions.size == 1)
            }
            // boostAmounts[index] pairs with condition index. getOrNull turns a missing first or
            // second entry into an empty boost name.
            AppState.marketModel.boostConditions.forEachIndexed { index, condition ->
                val boostIds = AppState.marketModel.boostAmounts[index]
                playerImages[index].setImageOrResource(condition.icon)
                if (condition.isPlayerBased) playerImages[index].setColorFilter(Color.WHITE) else playerImages[index].clearColorFilter()
                playerNames[index].setText(AiModeOverlay.conditionLabel(AppServices.getAiModeOverlay(), condition))
                // The second slot of a condition shows only for a group condition that has more
                // than one boost entry.
                draftBoostSlots[index * 2].setInvisible(!AiModeOverlay.isGroupCondition(condition))
                draftBoostSlots[index * 2 + 1].setInvisible(!AiModeOverlay.isGroupCondition(condition) || boostIds.size == 1)
                // Each boost entry holds two comma-separated boost names, one per image row
                draftBoostImagesOne[index * 2].setImageOrResource(ResourceUtils.getDrawableId("fatal_draft_boost_${boostIds.getOrNull(0)?.split(",")?.get(0) ?: ""}"))
                draftBoostImagesOne[index * 2 + 1].setImageOrResource(ResourceUtils.getDrawableId("fatal_draft_boost_${boostIds.getOrNull(1)?.split(",")?.get(0) ?: ""}"))
                draftBoostImagesTwo[index * 2].setImageOrResource(ResourceUtils.getDrawableId("fatal_draft_boost_${boostIds.getOrNull(0)?.split(",")?.get(1) ?: ""}"))
                draftBoostImagesTwo[index * 2 + 1].setImageOrResource(ResourceUtils.getDrawableId("fatal_draft_boost_${boostIds.getOrNull(1)?.split(",")?.get(1) ?: ""}"))
            }
            AppServices.formationLayout.animateLinks(
                cards = cards,
                currentFormation = formation,
                linksArea = linksArea,
                onEnd = { AppServices.mainActivity.setTouchEnabled(true) }
            )
        }
        if (!initialized) {
            initialized = true
            // The first banner load is posted with a 100 ms delay.
            FragmentNavigator.postDelayed(100) { AppServices.mainActivity.loadBannerAd() }
        }
        playButton.setInteractive(true)
        val progress = AppState.marketModel
        if (progress.pendingSave) {
            // The flag is cleared before saving, so the reward dialog appears once per pending
            // save.
            progress.pendingSave = false
            AppServices.teldeRixSquad.saveSeries()
            val rewardDialog = AppServices.fatalSeriesRewardDialog
            rewardDialog.rewards = AppState.marketModel.rewards
            AppState.timersInView = false
            rewardDialog.background.setInteractive(false)
            rewardDialog.dialog.alpha = 1.0F
            // Reward images, names and amounts start transparent, and startRewardAnimation reveals
            // them after the dialog animates in.
            for (view in rewardDialog.rewardImages + (rewardDialog.rewardNames + rewardDialog.rewardAmounts)) {
                view.alpha = 0.0F
            }
            setImageOrResource(
                rewardDialog.seriesImage,
                ResourceUtils.getDrawableId("fatal_sim_season_rewards_series_${AppState.marketModel.rating.value}")
            )
            rewardDialog.seriesImage.setInvisible(AppState.marketModel.isRatingZero())
            rewardDialog.seriesAutoBuildImage.setInvisible(!AppState.marketModel.isRatingZero())
            // Exactly four rewards are filled in, so the reward list and the dialog's three view
            // lists must each hold at least four entries.
            for (i in 0 until 4) {
                rewardDialog.rewardImages[i].setReward(rewardDialog.rewards[i], true, false, true)
                rewardDialog.rewardAmounts[i].text = RewardItem2.amountText(rewardDialog.rewards[i], true, "").uppercase()
                rewardDialog.rewardNames[i].text = rewardDialog.rewards[i].displayName(false).uppercase()
            }
            animateDialogIn(60, 0L, rewardDialog, rewardDialog.dialog, rewardDialog.background, null, null) {
                rewardDialog.startRewardAnimation()
            }
            AppServices.levelBar.show(LevelBarView.RewardType.winFatalSeries)
        }
        startTimers()
        resumed = true
    }

    fun buildNewClicked() {
        pendingTask?.stopAnimation()
        pendingTask = null
        // When the season is finished, only the remaining time is shown. Otherwise a confirmation
        // dialog runs startNewSquad when confirmed.
        if (AppState.marketModel.hasReachedPointsNeeded()) {
            AppServices.messageBanner.show(1000L * 2, "New season will start in ${AppUtils.formatDuration(AppServices.teldeRixSquad.maxRound - AppState.getElapsedSeconds())}.")
        } else {
            AppServices.loginManager.showLogin(
                "BUILD NEW SQUAD",
                "Are you sure you want to delete this squad and make a new one?",
                "BUILD NEW",
                2,
                onConfirm = { AppServices.teldeRixSquad.startNewSquad() }
            )
        }
    }

    fun onSwipe(direction: SwipeListener.SwipeDirection) {
        // Up from the rest position (y >= 0) slides the panel away. Down while it is parked above
        // (y < 0) brings it back; any other swipe is ignored.
        if (direction == SwipeListener.SwipeDirection.up && boostArea.y >= 0F) openBoostArea()
        else if (direction == SwipeListener.SwipeDirection.down) {
            if (boostArea.y >= 0F) return
            boostButtonClicked()
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_dropdown, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // Only the back item is consumed and opens the options picker. Every other item
            // returns false.
            R.id.action_back -> {
                optionsMenu.show()
                true
            }
            else -> false
        }
    }

    override fun onSelected(index: Int) {
        when (index) {
            0 -> {
                // With a zero rating, "clear" becomes the build-new flow. Otherwise the selection
                // is cleared and, after confirmation, every slot is reset.
                if (AppState.marketModel.isRatingZero()) buildNewClicked()
                else {
                    AppServices.switchCardsHelper.dismissGlow()
                    deleteButton.setInvisible(true)
                    cardInfoButton.setInvisible(true)
                    AppServices.loginManager.showLogin(
                        "CLEAR SQUAD",
                        "Are you sure you want to remove the players from your squad and start over?",
                        "OK",
                        2,
                        onConfirm = { cards.forEach { position -> position.reset() } }
                    )
                }
            }
            1 -> playClicked()
        }
    }
}
