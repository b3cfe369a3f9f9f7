/*
 * A card cell in the player-choosing dialog that shows one offered player and turns a tap on it
 * into a pick. `set` fills the cell with badges, names, a chemistry-gain estimate and bonus
 * markers. The inner `TouchHandler` tells a short tap from a long press with a 300 ms timer. On a
 * short tap it branches on `AppState.mode`: `zalbeDor` goes through `pickCard`/`applyPickState`,
 * `draftPuzzles` and the regular draft are handled inline. All of this reads and writes shared
 * globals in `AppState` and `AppServices` (`blinkingCard`, `pickSide`, `draftSide`, picked ids,
 * dialog alpha), so `set` must run before the cell is tapped.
 */
package com.jaldavan.madfut.customViews

import rating.RatingCalculator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.calculateFormationScore
import app.core.players.cardPositionsToPlayers
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import core.ExtraPointsRule
import app.sbc.TeamNames
import app.ui3.HandlerUtils as MainThread
import challenge.SbcCondition as Evolution
import app.state.GameMode
import app.state.AppState
import app.state.StorageKey as HintKey
import app.model.Location as Side
import app.draft.AppServices
import app.ui3.Animations
import app.ui3.tagTouchListener
import helpers.DraftSetup
import app.ui3.ImageViewHelper as ImageUtils
import app.ui5.PreferenceStore as Preferences
import app.ui5.ResourceUtils
import app.ui5.formatSignedNonZero
import app.ui3.ViewExtensions as ViewUtils
import app.market.FragmentNavigator
import app.duos.DuosMessageListener.MessageHeader
import sound.Sounds
import squad.SquadCardClickListener
import squad.SquadCardTouchListener
import app.ui3.TutorialHintView as FingerHint

/**
 * The constructor inflates `view_choose_player_cell` into this view, and the lazy properties below
 * look up its children on first use, so none of them may be read before inflation. The dialog
 * keeps these cells in its `cells` list, which `pickCard` and the touch handler scan to lock or
 * reveal every cell at once.
 */
class ChoosePlayerCell : ConstraintLayout {

    val backgroundImage: ImageView by lazy { findViewById(R.id.background_image) }
    val card: CardSmall by lazy { findViewById(R.id.card) }
    val lottie: LottieAnimationView by lazy { findViewById(R.id.lottie) }
    val leagueImage: ImageView by lazy { findViewById(R.id.league_image) }
    val clubImage: ImageView by lazy { findViewById(R.id.club_image) }
    val nationImage: ImageView by lazy { findViewById(R.id.nation_image) }
    val league: TextView by lazy { findViewById(R.id.league) }
    val club: TextView by lazy { findViewById(R.id.club) }
    val nation: TextView by lazy { findViewById(R.id.nation) }

    val chemWordLabel: TextView by lazy { findViewById(R.id.chem_word_label) }
    val chemLabel: TextView by lazy { findViewById(R.id.chem_label) }

    /**
     * These four `zalbeDor` views are hidden at the end of `set` and shown again only by
     * `pickCard` or a right-side tap in the touch handler.
     */
    val zalbeDorStar: ImageView by lazy { findViewById(R.id.draft_duos_star) }
    val zalbeDorExtraPointsIcon: ImageView by lazy { findViewById(R.id.draft_duos_extra_points_icon) }
    val zalbeDorExtraPointsLabel: TextView by lazy { findViewById(R.id.draft_duos_extra_points_label) }
    val zalbeDorHands: ImageView by lazy { findViewById(R.id.draft_duos_hands) }
    val modeIndicator: ImageView by lazy { findViewById(R.id.mode_indicator) }
    val bonusStar: ImageView by lazy { findViewById(R.id.bonus_star) }

    /**
     * Becomes true only when `runnable` fires, which happens if the finger stays down 300 ms; on
     * release a true value turns the gesture into a preview and no pick is made.
     */
    internal var longPressed = false
    /**
     * Set by `pickCard` and cleared by `set`; in `zalbeDor` mode the touch handler ignores every
     * event while it is true.
     */
    internal var locked = false
    /**
     * Both covers are built in `pickCard` and detached again before new ones are built, or when
     * `set` loads a new player.
     */
    var lockedCellCover: ImageView? = null
    var lockedCardCover: ImageView? = null

    var lastSeenMode = GameMode.none
    var lastSeenYear = -1

    /**
     * Replaced by `set`; the pick code reads `card.player` instead, which `set` fills with the
     * same player.
     */
    var player = Player()

    /**
     * Posted 300 ms after `ACTION_DOWN` and cancelled on release, on a move outside the cell and
     * in `reset`, so it only runs for a press held in place.
     */
    var runnable: Runnable = Runnable {
        longPressed = true
    }

    /**
     * Builds a fresh list on every read; `set` uses it to make all badges, names and markers
     * transparent at once.
     */
    val imagesAndLabels: List<View> get() = listOf(
        leagueImage,
        clubImage,
        nationImage,
        league,
        club,
        nation,
        chemWordLabel,
        chemLabel,
        zalbeDorStar,
        zalbeDorExtraPointsIcon,
        zalbeDorExtraPointsLabel,
        modeIndicator,
        bonusStar
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_choose_player_cell, this)

        // Plays the lottie animation at three times its normal speed.
        lottie.speed = 3f

        // The handler is also kept under the press tag, so setTouchEnabled(true) gives it back
        // after the dialog disabled the cell.
        val touchHandler = TouchHandler()
        // The same handler object is both the live listener and the one stored under the press
        // tag, so restoring it brings back identical state.
        setOnTouchListener(touchHandler)
        tagTouchListener(touchHandler)
    }

    /**
     * Called at the end of every `ACTION_UP`, so the next press starts with the flag cleared.
     */
    fun setLongPressed(longPressed: Boolean) {
        this.longPressed = longPressed
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun isLocked(): Boolean = locked

    /**
     * Undoes a press: removes the highlight, stops the long-press timer and brings the dialog back
     * to full alpha. Outside the two special modes this goes through `resetDraftCell`, which may
     * also clear a card preview.
     */
    fun reset() {
        longPressed = false

        backgroundImage.run { ImageUtils.getTransitionDrawable(this) }.resetTransition()

        MainThread.cancel(runnable)

        if (AppState.mode == GameMode.draftPuzzles) {
            AppServices.choosePlayerDialog.alpha = 1f
        }
        else if (AppState.mode == GameMode.zalbeDor) {
            AppServices.choosePlayerDialog.alpha = 1f
        }
        else {
            resetDraftCell()
        }
    }

    /**
     * Runs the `zalbeDor` pick of this cell's player. It checks the readiness and availability
     * guards, commits the pick to the squad and to `pickedIds`, sends it to the opponent when the
     * local (left) side picked, draws the lock covers and awards extra points. Then it either
     * passes the turn inside the round or closes the round.
     */
    fun pickCard() {
        // Returns without a message while picking is globally disabled.
        if (!AppState.pickingEnabled) return

        val shadowColor = Color.BLACK
        val duration = 300



        // From round 1 on, a pick is refused while neither the dialog nor the opponent is ready;
        // in round 0 this check never blocks. The banner stays up for 1000 ms.
        if ((!AppServices.choosePlayerDialog.ready && !AppState.opponentReady) && AppServices.zalbeDorFragment.round > 0) {
            AppServices.messageBanner.show(1000L, "One moment, waiting for ${AppState.opponent.username}.")
            return
        }



        // The left side may not take a card whose `baseId` matches any entry of
        // `unavailablePlayers`. The early return leaves the cell touchable and changes no state.
        if (AppState.pickSide == Side.left) {
            AppServices.zalbeDorFragment.unavailablePlayers.forEach {
                if (it.baseId == card.player.baseId) {
                    AppServices.messageBanner.show(1000L, "You can't pick this card.")
                    return
                }
            }
        }



        // From here the pick is committed; making the cell untouchable first keeps a second tap
        // from picking it again.
        ViewUtils.setTouchable(this, false)

        AppServices.zalbeDorTopBar().setTimerActive(false)

        // Passing `false` places the player without the pick sound and leaves the dialog's alpha
        // unchanged.
        applyPickState(false)

        AppServices.zalbeDorFragment.pickedIds.add(card.player.id)



        if (AppState.pickSide == Side.left) {
            // Only a left-side pick is broadcast, as this cell's tag index under the
            // `zalbeDorPick` header.
            AppServices.multiplayer().send(MessageHeader.zalbeDorPick, ViewUtils.tagIndex(this))

            val squadCards = AppServices.squadCards()

            val currentCard = AppState.blinkingCard

            // Rebinds the tap and touch listeners of the squad card that has just received the
            // player.
            ViewUtils.setOnTap(currentCard, SquadCardClickListener(squadCards, currentCard))

            currentCard.setOnTouchListener(SquadCardTouchListener())

            // The inactivity count is reset only for a manual pick, not when `autoPick` is on.
            if (!AppServices.zalbeDorTopBar().autoPick) {
                AppServices.zalbeDorTopBar().setInactivityCount(0)
            }
        }

        // Old covers are detached before new ones are made, so repeated picks never stack covers
        // in the cell.
        lockedCellCover?.run { ViewUtils.detachFromParent(this) }
        lockedCardCover?.run { ViewUtils.detachFromParent(this) }

        locked = true

        // The cell cover shows `card_gradient`; an `Error` thrown while loading it is swallowed,
        // leaving the cover without a background.
        ImageView(AppServices.mainActivity()).apply { lockedCellCover = this }.run {
            try { setBackgroundResource(R.drawable.card_gradient) }
            catch (e: Error) {}
        }

        lockedCellCover?.run {
            // Size and position are copied from `backgroundImage`'s current layout, so the cover
            // lines up only once the cell has been laid out.
            layoutParams = ConstraintLayout.LayoutParams(backgroundImage.width, backgroundImage.height)
        }

        lockedCellCover?.run { x = backgroundImage.x }

        lockedCellCover?.run { y = backgroundImage.y }

        // Inserting at the card's child index puts the cover under the card, because later
        // children draw on top.
        addView(lockedCellCover, indexOfChild(card))

        // The card cover is a bitmap snapshot of `card.bottomCard`; the black color filter turns
        // it into a silhouette.
        ImageView(AppServices.mainActivity()).apply { lockedCardCover = this }.run {
            val bitmap = ImageUtils.getBitmap(card.bottomCard)
            try { setImageBitmap(bitmap) }
            catch (e: Error) {}
        }

        lockedCardCover?.setColorFilter(shadowColor)

        lockedCardCover?.run {
            layoutParams = ConstraintLayout.LayoutParams(card.width, card.height)
        }

        lockedCardCover?.run { x = card.x }

        lockedCardCover?.run { y = card.y }

        // Added last, so this cover draws above every other child, the card included.
        addView(lockedCardCover)

        lockedCellCover?.run { Animations.fadeIn(this, alpha = 0f, onEnd = null) }

        lockedCardCover?.run { Animations.fadeIn(this, startDelay = null, alpha = 0.7f, onEnd = null) }

        // `set` left these labels at alpha 0; the pick is what reveals them.
        card.altLabels.forEach { Animations.reveal(it) }

        // Reveals the extra-points label and icon of the first dialog cell where they are not
        // hidden, which need not be this cell.
        AppServices.choosePlayerDialog.cells.find { !ViewUtils.isHidden(it.zalbeDorExtraPointsLabel) }?.let {
            Animations.reveal(it.zalbeDorExtraPointsLabel)
        }

        AppServices.choosePlayerDialog.cells.find { !ViewUtils.isHidden(it.zalbeDorExtraPointsIcon) }?.let {
            Animations.reveal(it.zalbeDorExtraPointsIcon)
        }

        // Points are added only for a left-side pick of a cell whose own extra-points label is
        // visible. The `extraPoints` setting value is added to the current counter through get and
        // set.
        if (AppState.pickSide == Side.left &&
            !ViewUtils.isHidden(zalbeDorExtraPointsLabel)
        )
        {
            val points = AppServices.zalbeDorFragment.points

            points.set(points.get() + AppServices.zalbeDorBonus().settings().extraPoints.value())
        }



        // Second pick of the round: hand the turn to the other side
        if (AppState.pickSide == AppState.draftSide) {
            // Evaluated before `pickSide` flips. Example: left picks while `draftSide` is left, so
            // the blocking view becomes touchable and covers the cells while the right side picks.
            AppServices.choosePlayerDialog.blockingView.run {
                ViewUtils.setTouchable(this, AppState.pickSide == Side.left)
            }

            val topBar = AppServices.zalbeDorTopBar()

            topBar.setTimerActive(false)

            // The side flips here, and every top-bar change below follows the new side. The middle
            // image resource is picked by the side's string form.
            AppState.pickSide = AppState.pickSide.opposite

            topBar.gradientLeft.run { ViewUtils.setHidden(this, AppState.pickSide != Side.left) }

            topBar.gradientRight.run { ViewUtils.setHidden(this, AppState.pickSide == Side.left) }

            topBar.nameLeft.setTextColor(if (AppState.pickSide == Side.left) Color.BLACK else Color.WHITE)

            topBar.fakeBackButton.setColorFilter(if (AppState.pickSide == Side.left) Color.BLACK else Color.WHITE)

            topBar.middleImage.run {
                ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("draft_duos_top_bar_middle_${AppState.pickSide}"))
            }

            // The turn timer restarts for the side now picking.
            topBar.startTimer(2000)
        }

        else {
            // Reached when `pickSide` differs from `draftSide`, which is the round's second pick.
            // All cells are locked, and flipping `draftSide` lets the other side pick first in the
            // next round.
            AppServices.choosePlayerDialog.cells.forEach { ViewUtils.setTouchable(it, false) }

            AppState.draftSide = AppState.draftSide.opposite

            AppServices.zalbeDorFragment.round += 1

            // The next round deals the draft's next pick type (the captain's was the first).
            AppServices.zalbeDor.pickIndex = AppServices.zalbeDorFragment.round
            // The last round over, every pick is made: the draft can be finished.
            AppServices.zalbeDorFragment.draftSideRight = AppServices.zalbeDorFragment.round
            // The finish button appears once `round` reaches 23.
            if (AppServices.zalbeDorFragment.round == 23) AppServices.zalbeDorFragment.finishButton.visibility = android.view.View.VISIBLE

            // The dialog closes after the 300 ms `duration`.
            FragmentNavigator.runDelayed(duration) { AppServices.choosePlayerDialog.dismiss() }
        }
    }

    /**
     * Moves the chosen player into `AppState.blinkingCard` and refreshes the squad display. When
     * `pickSide` differs from `draftSide`, the slot is first remapped to the same tag index in
     * `leftCards` or `rightCards` of the side picking. Example: `blinkingCard` with tag index 4
     * and `pickSide` right becomes `rightCards[4]`.
     */
    fun applyPickState(isCardSelected: Boolean) {
        // The sound plays only when `isCardSelected` is true; `pickCard` passes `false`, so its
        // picks are silent.
        if (isCardSelected && !AppState.soundOff) Sounds.play(8)

        if (AppState.pickSide != AppState.draftSide) {
            if (AppState.pickSide == Side.left) {
                AppState.blinkingCard =
                    AppServices.zalbeDorFragment.leftCards[ViewUtils.tagIndex(AppState.blinkingCard)] as CardSmall
            }
            else {
                AppState.blinkingCard =
                    AppServices.zalbeDorFragment.rightCards[ViewUtils.tagIndex(AppState.blinkingCard)] as CardSmall
            }
        }

        AppState.blinkingCard.set(card?.player)

        // Links are recomputed only for tag indexes 0 to 10; any higher index skips this step.
        if (ViewUtils.tagIndex(AppState.blinkingCard) < 11) {
            AppServices.zalbeDorFragment.updateLinks(AppState.pickSide)
        }

        AppServices.zalbeDorFragment.updateSide(AppState.pickSide)

        // Jumps to the first squad page and scrolls the bench back to its start, so the view opens
        // on the updated squad.
        AppServices.zalbeDorFragment.squadPager().setCurrentItem(0, false)

        AppServices.zalbeDorFragment.benchScroll().scrollTo(0, 0)



        if (AppState.pickSide == Side.left) {
            AppServices.zalbeDorFragment.refreshLeftSide()
        }

        if (isCardSelected) {
            // A true `isCardSelected` makes the dialog fully transparent.
            AppServices.choosePlayerDialog.alpha = 0f
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The three name labels take 6% of the cell height in pixels; for example, `h` = 500 gives
        // 30 px.
        val size = h * 0.06f

        league.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        club.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        nation.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * `ACTION_DOWN` starts the highlight and the long-press timer. `ACTION_UP` either ends a
     * preview or, when released inside the cell, makes a pick for the current mode. `ACTION_MOVE`
     * outside the cell and `ACTION_CANCEL` drop the press.
     */
    inner class TouchHandler : app.autoclick.CardTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (view == null || event == null) return false

            // A locked `zalbeDor` cell returns false for every event, so it neither highlights nor
            // picks.
            if (AppState.mode ==
                GameMode.zalbeDor &&
                locked
            ) return false

            val isTouchInside = ViewUtils.isTouchInside(view, event)

            // The highlight transition and the long-press timer both run for 300 ms. Returning
            // true keeps the later events of this gesture coming to this handler.
            if (event.action == MotionEvent.ACTION_DOWN) {
                backgroundImage.run { ImageUtils.getTransitionDrawable(this).startTransition(300) }

                MainThread.postDelayed(runnable, 300)

                return true
            }

            else if (event.action == MotionEvent.ACTION_UP) {
                backgroundImage.run { ImageUtils.getTransitionDrawable(this) }.resetTransition()

                MainThread.cancel(runnable)

                // A long press never picks: the dialog returns to full alpha, or `resetDraftCell`
                // runs outside the two special modes.
                if (longPressed) {
                    when (AppState.mode) {
                        GameMode.zalbeDor -> AppServices.choosePlayerDialog.alpha = 1f

                        GameMode.draftPuzzles -> AppServices.choosePlayerDialog.alpha = 1f

                        else -> resetDraftCell()
                    }
                }

                else if (isTouchInside) {
                    // A short tap that ends inside the cell picks, in a way that depends on the
                    // mode.
                    when (AppState.mode) {
                        // In `zalbeDor` the left side picks through `pickCard`. A right-side tap,
                        // allowed only while `draftSide` is also right, picks nothing: it moves
                        // the hands marker to this cell alone and sends the cell's index to the
                        // opponent.
                        GameMode.zalbeDor -> if (AppState.pickSide == Side.left) pickCard()

                        else if (
                            AppState.pickSide == Side.right &&
                            AppState.draftSide == Side.right
                        )
                        {
                            AppServices.choosePlayerDialog.cells.forEach { ViewUtils.setHidden(it.zalbeDorHands, true) }

                            zalbeDorHands.run { Animations.fadeIn(this, onEnd = null) }

                            AppServices.multiplayer().send(MessageHeader.zalbeDorHands, ViewUtils.tagIndex(this@ChoosePlayerCell))

                            if (!AppState.soundOff) Sounds.play(8)
                        }

                        // In `draftPuzzles` an unavailable player is ignored. Otherwise the player
                        // is placed, recorded and linked, with `null` as the last `draw` argument,
                        // and chemistry is updated.
                        GameMode.draftPuzzles -> if (!card.player.isUnavailable()) {
                            AppServices.choosePlayerDialog.cells.forEach { ViewUtils.setTouchable(it, false) }

                            AppState.blinkingCard.set(card.player)

                            AppServices.draftPuzzlesFragment.pickedIds.add(card.player.id)

                            AppServices.linksDrawer().draw(
                                AppServices.draftPuzzlesFragment.cards,
                                AppServices.draftPuzzlesFragment.linksArea,
                                AppServices.draftPuzzlesFragment.formation,
                                null
                            )

                            AppServices.draftPuzzlesFragment.updateChemistry(false)

                            // The submit button replaces the restart button once exactly 11
                            // positions hold a non-empty player.
                            if (cardPositionsToPlayers(AppServices.draftPuzzlesFragment.cards).filter { !it.isIdEmpty }.size ==
                                11
                            ) {
                                AppServices.draftPuzzlesFragment.restartButton.run { ViewUtils.setHidden(this, true) }

                                AppServices.draftPuzzlesFragment.submitButton.run { ViewUtils.setHidden(this, false) }

                                AppServices.draftPuzzlesFragment.submitButton.run { ViewUtils.setTouchable(this, true) }

                                val screen = AppServices.draftPuzzlesFragment

                                val hintKey = HintKey.fingerDraftPuzzlesNextPuzzleButton

                                // The hint on the submit button is shown only once
                                if (!Preferences.getBoolean(6, hintKey)) {
                                    // The flag is stored before the hint is built; the hint is
                                    // kept in `screen.submitHint` and its animation is started.
                                    Preferences.put(true, hintKey)

                                    val activity = AppServices.mainActivity()

                                    FingerHint(activity, screen.submitButton, "", 0.5f, 0.35f, null, null)
                                        .also { screen.submitHint = it }
                                        .restartAnimation()
                                }
                            }

                            // The dialog closes after every accepted `draftPuzzles` pick.
                            AppServices.choosePlayerDialog.dismiss()
                        }

                        else -> if (!card.player.isUnavailable()) {
                            // The regular draft: an unavailable player is ignored; otherwise all
                            // cells are locked so only one pick goes through.
                            AppServices.choosePlayerDialog.cells.forEach { ViewUtils.setTouchable(it, false) }

                            // Before any pick is made, `blinkingCard` is redirected to the draft
                            // card that `benchIndexes` maps from this cell's tag index. Then
                            // `onFirstPick` runs, and the tutorial step completes only while the
                            // tutorial is active.
                            if (
                                AppServices.draftScreen().pickCount() == 0
                            )
                            {
                                AppState.blinkingCard = AppServices.draftScreen().cards[
                                    (AppServices.draftSlots().benchIndexes[ViewUtils.tagIndex(this@ChoosePlayerCell)] as Number).toInt()
                                ].card

                                DraftSetup.onFirstPick(AppServices.draftScreen())

                                if (AppState.tutorialActive) AppServices.tutorialGuide().complete(
                                    LevelProgressBar.XpAction.makeFirstPick
                                )
                            }

                            // The player goes into the slot and the id into `pickedIds()`; the
                            // count written just below depends on this order.
                            AppState.blinkingCard.set(card.player)

                            AppServices.draftScreen().pickedIds().add(card.player.id)

                            val draftScreen = AppServices.draftScreen()

                            // Every check after this line
                            // sees the new count.
                            draftScreen.filledSlots = draftScreen.pickCount() + 1



                            // Links are drawn only when the filled slot's tag index is below 11.
                            if (
                                ViewUtils.tagIndex(AppState.blinkingCard) < 11
                            )
                            {
                                AppServices.linksDrawer().draw(
                                    AppServices.draftScreen().cards,
                                    AppServices.draftScreen().linksArea,
                                    AppServices.draftScreen().formation,
                                    AppServices.draftScreen().chemistryLinks()
                                )
                            }



                            // At exactly 11 picks the tutorial step is completed; unlike the
                            // first-pick step, this call is not gated on `tutorialActive`.
                            if (
                                AppServices.draftScreen().pickCount() == 11
                            ) { AppServices.tutorialGuide().complete(LevelProgressBar.XpAction.make11Picks) }

                            // The UI is refreshed first, then the rating bar is recomputed from
                            // the current cards and chemistry links.
                            AppServices.refreshDraftUi()

                            RatingCalculator.updateBar(AppServices.draftScreen().cards, AppServices.draftScreen().chemistryLinks())



                            AppServices.draftScreen().attach(AppState.blinkingCard)



                            // At 23 picks the play button appears, the bench sort button fades in
                            // if the bench is sortable, and draft evolution progress is tracked.
                            // The finish tutorial step is then completed and the analytics event
                            // is logged.
                            if (
                                AppServices.draftScreen().pickCount() == 23
                            ) {
                                (AppServices.draftScreen().playButton.value as ImageView).run { ViewUtils.setHidden(this, false) }

                                if (AppServices.draftScreen().benchSortable
                                ) Animations.fadeIn(AppServices.draftScreen().getSortBenchButton(), onEnd = null)



                                AppServices.evosHelper.trackProgress(
                                    Evolution.Category.draft
                                )



                                AppServices.tutorialGuide().complete(
                                    LevelProgressBar.XpAction.finishDraft
                                )



                                FragmentNavigator.logEvent("draft_made_23_picks")
                            }

                            // Every accepted pick saves the draft, updates the screen and closes
                            // the dialog, in that order.
                            AppServices.draftScreen().saveDraft()



                            AppServices.draftScreen().updateUi()

                            AppServices.choosePlayerDialog.dismiss()
                        }
                    }
                }

                // Cleared after every release, whichever branch ran above.
                setLongPressed(false)

                return true
            }

            else if (event.action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture drops the highlight, the long-press timer and flag, and
                // restores the view.
                reset()
            }

            else if (event.action == MotionEvent.ACTION_MOVE) {
                // A move inside the cell keeps the press; a move outside drops the highlight and
                // timer. A release outside then neither previews nor picks.
                if (isTouchInside) return false

                backgroundImage.run { ImageUtils.getTransitionDrawable(this) }.resetTransition()

                MainThread.cancel(runnable)
            }

            // `ACTION_CANCEL` and an `ACTION_MOVE` that leaves the cell both end here, returning
            // false.
            return false
        }
    }

    /**
     * Binds a newly offered player. It unlocks the cell, rewinds the lottie animation, loads the
     * card hidden and fades every badge and label to alpha 0. It then computes the chemistry gain
     * shown in the chem labels and decides which bonus markers stay visible.
     */
    fun set(player: Player) {
        this.player = player

        // A new offer opens the cell again: a Draft Duos pick's lock and covers go with the last offer.
        locked = false
        lockedCellCover?.run { ViewUtils.detachFromParent(this) }
        lockedCardCover?.run { ViewUtils.detachFromParent(this) }



        lottie.run { cancelAnimation() }

        lottie.run { progress = 0f }

        card.set(player)

        // `set` itself never shows the card or the labels again.
        ViewUtils.setHidden(card, true)



        card.altLabels.forEach { it.alpha = 0f }

        imagesAndLabels.forEach { it.alpha = 0f }



        // Each badge drawable is found by a name built from the id; for example, a `leagueId` of
        // 13 looks up `league_large_13`.
        leagueImage.run { ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("league_large_${player.leagueId()}")) }

        clubImage.run { ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("club_large_${player.clubId()}")) }

        nationImage.run { ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("nation_large_${player.nationId()}")) }



        val strings = TeamNames.names

        league.text = strings["league_${player.leagueId()}"]

        club.text = strings["club_${player.clubId()}"]

        nation.text = strings["nation_${player.nationId()}"]



        // With `badgeSetting` 0 the three badge images are set to resource 0 right after being
        // loaded.
        if (AppState.badgeSetting == 0) {
            ImageUtils.setImageOrResource(leagueImage, 0)
            ImageUtils.setImageOrResource(clubImage, 0)
            ImageUtils.setImageOrResource(nationImage, 0)
        }



        // In `zalbeDor` mode the count, lineup and formation come from `zalbeDorFragment`, with
        // `round` as the count; otherwise they come from the draft screen, with `pickCount()` as
        // the count.
        val chemCount = if (AppState.mode == GameMode.zalbeDor) AppServices.zalbeDorFragment.round else AppServices.draftScreen().pickCount()

        val positionsOrder = if (AppState.mode == GameMode.zalbeDor) AppServices.zalbeDorFragment.primaryCards else AppServices.draftScreen().cards

        val formation = if (AppState.mode == GameMode.zalbeDor) AppServices.zalbeDorFragment.formation else AppServices.draftScreen().formation

        var maxChemistry = 0

        // `chemBefore` comes from the dialog and is the baseline the gain below is measured
        // against.
        val chemBefore = AppServices.choosePlayerDialog.chemBefore

        chemWordLabel.text = null

        chemLabel.text = null

        // The estimate runs only for `lastValue` "Draft" or "ZalbeDor" and only after at least one
        // pick or round; otherwise both chem labels stay empty.
        if (
            (AppState.lastValue == "Draft" ||
                    AppState.lastValue == "ZalbeDor") && chemCount > 0
        )
        {
            // When the target slot is a starting index, the formation is scored with this player
            // swapped into a copy of the lineup at that index.
            if (ViewUtils.tagIndex(AppState.blinkingCard) < 11) {
                val playersDifferentOnThisCell = ArrayList(cardPositionsToPlayers(positionsOrder))

                playersDifferentOnThisCell[ViewUtils.tagIndex(AppState.blinkingCard)] = player

                maxChemistry = calculateFormationScore(formation, playersDifferentOnThisCell)
            }

            // Best chemistry over every starting position the player can take
            else (0..10).forEach {
                // Only positions the player can play are tried, each on a fresh copy, and the
                // highest score is kept. Example: positions 2 and 5 scoring 20 and 24 give
                // `maxChemistry` = 24.
                if (player.canPlay(positionsOrder[it].positionId)) {
                    val playersDifferentOnThisCell = ArrayList(cardPositionsToPlayers(positionsOrder))

                    playersDifferentOnThisCell[it] = player

                    val chemistry = calculateFormationScore(formation, playersDifferentOnThisCell)

                    if (chemistry > maxChemistry) {
                        maxChemistry = chemistry
                    }
                }
            }

            // The labels show only a gain. With `chemBefore` 18 and `maxChemistry` 24, the label
            // gets `formatSignedNonZero(6)`; an equal or lower score leaves the labels empty.
            if (maxChemistry > chemBefore) {
                chemWordLabel.text = "CHEM"

                chemLabel.text = formatSignedNonZero(
                    maxChemistry - chemBefore
                )
            }
        }



        // All three markers start hidden; the branches below may show one again.
        zalbeDorStar.run { ViewUtils.setHidden(this, true) }

        modeIndicator.run { ViewUtils.setHidden(this, true) }

        bonusStar.run { ViewUtils.setHidden(this, true) }





        // Each rule is evaluated on this single player before its `points` are read. The star
        // shows when either rule scores non-zero.
        if (AppState.lastValue == "ZalbeDor") {
            val extraPoints = AppServices.zalbeDorBonus()

            extraPoints.firstRule.evaluate(listOf(this.player))

            val manager0Stars = extraPoints.firstRule.points

            extraPoints.secondRule.evaluate(listOf(this.player))

            val manager1Stars = extraPoints.secondRule.points

            ViewUtils.setHidden(zalbeDorStar, manager0Stars == 0 && manager1Stars == 0)
        }

        else {
            // The rule source goes by precedence: objectives, then evolutions, then special draft,
            // then daily draft. The matching mode indicator image is set each time, and an empty
            // special or daily draft gives no rules.
            val singleGameExtraPoints = if (AppState.objectivesMode) {
                modeIndicator.run {
                    ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("choose_player_mode_indicator_objectives"))
                }

                AppState.objective().extraPointRules
            }

            else if (AppState.evolutionsMode) {
                modeIndicator.run {
                    ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("choose_player_mode_indicator_evo"))
                }

                AppState.evolutionState.evolutions
                    .filter { it.type == Evolution.Category.draft }
                    .map { it.rule }
            }

            else if (AppState.specialDraftMode) {
                if (!AppState.specialDraft().isEmpty()
                ) {
                    modeIndicator.run {
                        ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("choose_player_mode_indicator_dotd"))
                    }

                    AppState.specialDraft().extraPointRules
                }

                else emptyList<ExtraPointsRule>()
            }

            else {
                if (!AppState.dailyDraft().isEmpty()
                ) {
                    modeIndicator.run {
                        ImageUtils.setImageOrResource(this, ResourceUtils.getDrawableId("choose_player_mode_indicator_dotd"))
                    }

                    AppState.dailyDraft().extraPointRules
                }

                else emptyList<ExtraPointsRule>()
            }.filter { it.type in arrayOf("league", "nation", "club", "color", "player") }



            // Each filtered rule is evaluated on this player alone and the points are summed.
            // Example: two rules scoring 0 and 2 give 2, and the indicator shows; a sum of 0 hides
            // it.
            val gameExtraPoints = singleGameExtraPoints.map {
                it.evaluate(listOf(this.player))

                it.points
            }.sum()

            ViewUtils.setHidden(modeIndicator, gameExtraPoints == 0)



            // At level 26 the bonus rules are not evaluated, so `bonusStar` stays hidden.
            if (AppState.level != 26) {
                AppServices.bonusRules().firstRule.evaluate(listOf(this.player))

                val manager0Stars = AppServices.bonusRules().firstRule.points

                AppServices.bonusRules().secondRule.evaluate(listOf(this.player))

                val manager1Stars = AppServices.bonusRules().secondRule.points

                ViewUtils.setHidden(bonusStar, manager0Stars == 0 && manager1Stars == 0)
            }
        }



        // The `zalbeDor` pick markers always start hidden for a new player.
        ViewUtils.setHidden(zalbeDorExtraPointsIcon, true)

        ViewUtils.setHidden(zalbeDorExtraPointsLabel, true)

        ViewUtils.setHidden(zalbeDorHands, true)
    }

    companion object {
        /**
         * Restores the dialog to full alpha. Before the first draft pick, when the selected slot's
         * tag index is below 11, it also clears that slot's preview through its `CardWithPosition`
         * `resetPreview`.
         */
        @JvmStatic
        fun resetDraftCell() {
            if (
                AppServices.draftScreen().pickCount() == 0 &&
                ViewUtils.tagIndex(AppState.blinkingCard) < 11
            )
            {
                (AppServices.draftScreen().cards[ViewUtils.tagIndex(AppState.blinkingCard)] as CardWithPosition).resetPreview()
            }

            AppServices.choosePlayerDialog.alpha = 1f
        }
    }
}
