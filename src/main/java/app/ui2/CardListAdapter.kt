/*
 * Binds a list of players to small card views in a grid and turns touches on them into actions
 * that depend on the game mode. Every bind reads the global AppState.mode to decide dimming, the
 * new sign, the duplicate counter, the corner bubble and which touch handler a card gets, so a
 * mode change shows only on cards bound after it. Cell size is fixed when a holder is created,
 * from ScreenMetrics and the columns field. CardViewHolder owns the long-press runnable and the
 * alpha animator that its inner CardTouchListener drives. In the squad modes, a finished tap moves
 * the chosen player onto the blinking card and refreshes that mode's fragment.
 */
package app.ui2

import com.jaldavan.madfut.R
import app.ui3.HandlerUtils
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.squad.CardThemes
import rating.RatingCalculator
import app.squad.PlayerCache
import app.backup2.StatTracker
import app.core.players.filterIconLeaguePlayers
import app.core.utils.CollectionUtils
import app.draft.AppServices
import app.draft.DraftViewTask
import app.draft.MixedViewTask
import app.market.FeedbackTouchListener
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.state.StorageKey
import app.text.ImageLoader
import app.ui.views.CardOverlays
import app.ui3.MessageBanner
import app.ui5.AppUtils
import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui5.isTouchInside
import app.ui5.setBackgroundSafely
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setScale
import app.ui5.setSize
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

/**
 * Players are read by position in onBindViewHolder, so the list and the item count change together
 * when it is replaced.
 */
class CardListAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    var players: List<Player> = emptyList()
    /**
     * The column count used for cell width. It defaults to the screen's column count, which is
     * also the value getItemViewType compares against.
     */
    var columns: Int = ScreenMetrics.getColumnCount()

    override fun getItemCount(): Int = this.players.size

    /**
     * Returns 1 while columns equals the screen default and 0 otherwise. RecyclerView reuses
     * holders only within the same view type, so holders sized for one column count are kept apart
     * from those sized for another.
     */
    override fun getItemViewType(position: Int): Int =
            if (this.columns == ScreenMetrics.getColumnCount()) 1 else 0

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int,
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflate =
                LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.card_list_adapter,
                                parent,
                                false,
                        )
        // Width is the view width minus one 7dp gap per column plus one, split across the columns,
        // and height is that width divided by 0.853. For example, with a view width of 1080, 3
        // columns and 7dp equal to 21px: (1080 − 4·21) / 3 = 332 wide and about 389 tall.
        inflate.setSize(
                (ScreenMetrics.getViewWidth() - (this.columns + 1) * AppUtils.dpToPx(7).toInt()) /
                        this.columns,
                (ScreenMetrics.getViewWidth() - (this.columns + 1) * AppUtils.dpToPx(7).toInt()) /
                        this.columns / 0.853
        )
        return CardViewHolder(inflate)
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        val cardViewHolder: CardViewHolder = holder as CardViewHolder
        val realmPlayer: Player = this.players[position]
        // The tag is 222 when the mode is not packOpener and the config enables the squad picker,
        // and 111 in every other case.
        cardViewHolder.card.tag =
                if ((AppState.mode !=
                                GameMode.packOpener &&
                                AppServices.getConfig()
                                        .squadPickerEnabled)
                )
                        222
                else
                        111
        // On the trading wishlist, uncached players are drawn with setLocked. Every other case
        // draws the normal card.
        if (AppState.mode === GameMode.tradingWishlist &&
                        realmPlayer.isUncached()
        )
                cardViewHolder.card.setLocked(realmPlayer)
        else
                cardViewHolder.card.set(realmPlayer)
        // The bubble scale is 1.0 only in latestPlayers and 0.7 elsewhere. It is set here so that
        // the dimmed branch gets a scale too.
        cardViewHolder.card.getSbcBubble()?.setScale(
                (if (AppState.mode ==
                                GameMode.latestPlayers
                )
                        1.0
                else
                        0.7).toFloat()
        )
        // Dims a card that cannot be picked: in trading, a player that is not owned and eligible;
        // on the wishlist, a player already in wishlistIds. It hides the overlays, drops alpha to
        // 0.3 and turns off touch on the bottom card. This branch does not set a touch listener.
        if ((AppState.mode === GameMode.trading &&
                        !realmPlayer.isOwnedAndEligible()) ||
                        (AppState.mode === GameMode.tradingWishlist &&
                                AppServices.getTradingHelper()
                                        .wishlistIds
                                        .contains(realmPlayer.id))
        ) {
            cardViewHolder.card.shadow?.setInvisible(true)
            cardViewHolder.card.sbcBubble?.setInvisible(true)
            cardViewHolder.card.dupCounter?.setInvisible(true)
            cardViewHolder.card.alpha = 0.3f
            cardViewHolder.card.getBottomCard().setInteractive(false)
        } else {
            // Recycled views may arrive dimmed from the branch above, so alpha is restored on
            // every normal bind, with the overlays and touch that branch turned off.
            cardViewHolder.card.alpha = 1.0f
            cardViewHolder.card.shadow?.setInvisible(false)
            cardViewHolder.card.sbcBubble?.setInvisible(false)
            cardViewHolder.card.getBottomCard().setInteractive(true)
            // The new sign is allowed only in the market and packOpener modes. Whether it shows is
            // decided later from active.
            cardViewHolder.card.withNewSign =
                    AppState.mode === GameMode.market ||
                            AppState.mode === GameMode.packOpener
            // The sign view is created only when the card has none. A recycled card keeps the one
            // it got on an earlier bind.
            if (((AppState.mode === GameMode.market ||
                            AppState.mode === GameMode.packOpener) &&
                            cardViewHolder.card.newSign == null)
            )
                    CardOverlays.addNewSign(cardViewHolder.card)
            // In the market, the sign shows the market-specific bubble image in place of its
            // default image.
            if (AppState.mode === GameMode.market)
                    cardViewHolder.card.newSign?.let {
                        ImageLoader.loadByKey(
                                "my_cards_bubble_new_market",
                                it
                        )
                    }
            // A player with no entry in PlayerCache.counts counts as 0 duplicates.
            val dupCounts: Int = PlayerCache.counts[realmPlayer.id]?.value ?: 0
            // A card is active when it is uncached in the market, or when packOpener has it among
            // the picked ids. Active cards show the new sign and hide the duplicate counter.
            val active: Boolean =
                    (AppState.mode === GameMode.market && realmPlayer.isUncached() ||
                            (AppState.mode ===
                                    GameMode.packOpener &&
                                    AppServices.packOpenerData
                                            .pickedIds
                                            .contains(realmPlayer.id)))
            // Outside packOpener, the badge needs a cached player with at least one counted
            // duplicate in one of the listed modes. In packOpener, it needs a pack duplicate count
            // of 2 or more. For example, in packOpener a count of 1 shows no badge and a count of
            // 2 shows "2".
            val dupBadge: Boolean =
                    (!realmPlayer.isUncached() &&
                            dupCounts > 0 &&
                            (AppState.mode === GameMode.sbc ||
                                    AppState.mode === GameMode.trading ||
                                    AppState.mode === GameMode.tradingWishlist ||
                                    AppState.mode === GameMode.market ||
                                    AppState.mode === GameMode.none)) ||
                            (AppState.mode === GameMode.packOpener &&
                                    (AppServices.packOpenerData
                                            .duplicateCounts[realmPlayer.id]
                                            ?: 0) >= 2)
            // The counter is hidden when there is no badge or when the card is active, even if
            // dupBadge is true.
            cardViewHolder.card.dupCounter?.setInvisible(!dupBadge || active)
            // The market uses its own counter background. Every other mode uses the default
            // drawable.
            cardViewHolder.card.dupCounter?.setBackgroundSafely(
                    ResourceUtils.getDrawableId(
                            if (AppState.mode ===
                                            GameMode.market
                            )
                                    "my_cards_duplicates_counter_market"
                            else
                                    "my_cards_duplicates_counter"
                    )
            )
            // In packOpener, the text comes from the pack duplicate counts. In other modes it
            // comes from the cache count. With no badge the text is null, which clears the digits
            // a recycled view may still show.
            cardViewHolder.card.dupCounter?.setText(
                    if (dupBadge)
                            if (AppState.mode === GameMode.packOpener
                            )
                                    (AppServices.packOpenerData
                                            .duplicateCounts[realmPlayer.id]
                                            ?: 0)
                                            .toString()
                            else
                                    dupCounts.toString()
                    else
                            null
            )
            // -1 is opaque white as an ARGB int and is used only in the market. Other modes use
            // dark grey.
            cardViewHolder.card.dupCounter?.setTextColor(
                    if (AppState.mode === GameMode.market)
                            -1
                    else
                            ResourceUtils.parseColorOrDefault("#333333")
            )
            cardViewHolder.card.sbcBubble?.setScale(
                    (if (AppState.mode ===
                                    GameMode.latestPlayers
                    ) 1.0 else 0.7).toFloat()
            )
            // The new sign is visible only for active cards, so a recycled card never keeps a sign
            // from its last player.
            cardViewHolder.card.newSign?.setInvisible(!active)
            // Puzzles and zenneTec never show a bubble.
            if (AppState.mode !== GameMode.puzzles && AppState.mode !== GameMode.zenneTec) {
                // The checks run in this order: a cached card in latestPlayers, then an uncached
                // card that is not packable, then an untradable card in the trading modes. The
                // first match picks the bubble, and a card that matches none has its bubble
                // cleared.
                if (!realmPlayer.isUncached() && AppState.mode === GameMode.latestPlayers) {
                    cardViewHolder.card.sbcBubble?.let {
                        ImageLoader.loadByKey(
                                "my_cards_bubble_latest_players",
                                it
                        )
                    }
                } else if (realmPlayer.isUncached() && !realmPlayer.isPackable) {
                    // The packable code picks the bubble: -1 loads the objectives key, -2 loads
                    // the sbc key, -4 loads the draft cup key, and any other value clears the
                    // image.
                    when (realmPlayer.packable) {
                        -1 ->
                                cardViewHolder.card.sbcBubble?.let {
                                    ImageLoader.loadByKey("my_cards_bubble_objectives", it)
                                }
                        -2 ->
                                cardViewHolder.card.sbcBubble?.let {
                                    ImageLoader.loadByKey(
                                            "my_cards_bubble_sbc",
                                            it
                                    )
                                }
                        -4 ->
                                cardViewHolder.card.sbcBubble?.let {
                                    ImageLoader.loadByKey(
                                            "my_cards_bubble_draft_cup",
                                            it
                                    )
                                }
                        else -> cardViewHolder.card.sbcBubble?.setImageOrResource(0)
                    }
                } else if (!realmPlayer.isPackableAndTradable() &&
                                AppState.mode !== GameMode.latestPlayers &&
                                (AppState.mode === GameMode.tradingWishlist ||
                                        AppState.mode === GameMode.trading)
                ) {
                    // Only the trading and wishlist modes mark cards that are not both packable
                    // and tradable.
                    cardViewHolder.card.sbcBubble?.let {
                        ImageLoader.loadByKey(
                                "my_cards_bubble_untradable",
                                it
                        )
                    }
                } else {
                    // Clearing with 0 removes any bubble left on a recycled view.
                    cardViewHolder.card.sbcBubble?.setImageOrResource(0)
                }
            } else {
                // In puzzles and zenneTec the bubble is cleared, never loaded.
                cardViewHolder.card.sbcBubble?.setImageOrResource(0)
            }
            // This runs after the bubble logic so that fatal modes and zenneTec always end with no
            // counter and no bubble, whatever the earlier branches chose.
            if (AppState.mode.isFatal() || AppState.mode === GameMode.zenneTec) {
                // These two steps override the counter and bubble set above.
                cardViewHolder.card.dupCounter?.setInvisible(true)
                cardViewHolder.card.sbcBubble?.setImageOrResource(0)
            }
            // Market cards that are not special get a dark overlay tinted by a small bitmap for
            // the player's colour. Their bubble is replaced with the packs key, and the new sign
            // image and the counter are removed. This overrides the choices made earlier in the
            // bind.
            if (AppState.mode === GameMode.market &&
                            !realmPlayer.isSpecialCard()
            ) {
                CardOverlays.addDarkOverlay(cardViewHolder.card)
                cardViewHolder.card.getDarkOverlay()?.let {
                    // This is called before getSmallBitmap on every market bind.
                    AppServices.prepareImages()
                    // The bitmap is chosen by realmPlayer.color and set on the overlay that
                    // addDarkOverlay provides.
                    it.setImageOrResourceSafe(
                            CardThemes.getSmallBitmap(realmPlayer.color)
                    )
                }
                cardViewHolder.card.newSign?.setImageOrResource(0)
                cardViewHolder.card.sbcBubble?.let {
                    ImageLoader.loadByKey("my_cards_bubble_packs", it)
                }
                cardViewHolder.card.dupCounter?.setInvisible(true)
            }
            // The touch handler is chosen per mode on each bind. Squad-filling modes get the
            // gesture-aware CardTouchListener, while others get press feedback with a release
            // action. Modes matching no branch keep whatever listener the recycled view already
            // had.
            when (AppState.mode) {
                GameMode.sbc,
                GameMode.squadBuilder,
                GameMode.melreNex,
                GameMode.fatalMyClub,
                GameMode.teldeRix,
                GameMode.puzzles,
                GameMode.zenneTec -> {
                    cardViewHolder.card.getBottomCard().setOnTouchListener(cardViewHolder.CardTouchListener())
                }
                GameMode.tradingWishlist -> {
                    // On release, oscillation is always removed first. The card action runs only
                    // when the card is shown and the player's item id is valid. The player is read
                    // from the card when released, not from the bind.
                    cardViewHolder.card.getBottomCard().setPressFeedback(
                            0.0f,
                            onRelease = {
                                AppUtils.removeOscillation(
                                        cardViewHolder
                                                .card
                                )
                                if ((cardViewHolder.card.checkIfShown()) &&
                                                cardViewHolder.card
                                                        .player
                                                        .isItemIdValid()
                                )
                                        CardActionFunction(
                                                0,
                                                cardViewHolder.card.player,
                                                cardViewHolder
                                        )()
                            }
                    )
                }
                GameMode.trading -> {
                    // This release action captures realmPlayer as it was at bind time.
                    cardViewHolder.card.getBottomCard().setPressFeedback(
                            0.0f,
                            onRelease = app.sbc.ViewFactory(realmPlayer, 24)
                    )
                }
                GameMode.market -> {
                    // The market release action receives the holder itself, not a player.
                    cardViewHolder.card.getBottomCard().setPressFeedback(
                            0.0f,
                            onRelease = DraftViewTask(cardViewHolder, 8)
                    )
                }
                GameMode.none,
                GameMode.latestPlayers,
                GameMode.packOpener,
                GameMode.evo -> {
                    // These modes open player details for the card's current player, under the
                    // same shown and valid-item-id checks as the wishlist.
                    cardViewHolder.card.getBottomCard().setPressFeedback(
                            0.0f,
                            onRelease = {
                                AppUtils.removeOscillation(
                                        cardViewHolder
                                                .card
                                )
                                if ((cardViewHolder.card.checkIfShown()) &&
                                                cardViewHolder.card
                                                        .player
                                                        .isItemIdValid())
                                        app.services.showPlayerDetails(cardViewHolder.card.player, cardViewHolder)
                            }
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Wraps one inflated card cell. It holds the per-cell gesture state shared by its touch
     * listener: the long-press runnable, the alpha animator and the animating flag.
     */
    class CardViewHolder(val view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        /**
         * Created once per holder, so the same instance that is posted on press down can be
         * cancelled on release.
         */
        val longPressRunnable: Runnable
        /**
         * Assigned on press down. Release and cancel read it, so a down event must reach this
         * holder first, because reading an unset lateinit property throws.
         */
        lateinit var animator: ObjectAnimator
        /**
         * True once a long press has fired. It blocks the tap action on the following release and
         * is reset to false at the end of that release.
         */
        var animating = false
        /**
         * The card view is looked up on first access only, then reused for every bind.
         */
        private val cardLazy = lazy { view.findViewById<CardSmall>(R.id.card) }
        val card: CardSmall
                get() = this.cardLazy.value

        init {
            // This sets animating and opens the select dialog. It is posted on press down and
            // cancelled on release or cancel.
            this.longPressRunnable =
                    Runnable {
                        // The flag is set before the dialog opens, so the release that follows a
                        // long press will not also commit a tap.
                        this.animating = true
                        AppServices.selectPlayerDialog.show(card.player, this)
                    }
        }

        /**
         * An inner class, so each instance shares the holder's animator, runnable and flag. A new
         * listener is attached on each bind, but the gesture state stays in the holder.
         */
        inner class CardTouchListener : FeedbackTouchListener {
            override fun onTouch(
                v: View?,
                event: MotionEvent?
            ): Boolean {
                // A null view or event, or a fully transparent view, is ignored and returns false.
                if (!(v == null || event == null || v.alpha == 0.0f)) {
                    // Whether the touch point lies inside the view is computed once, before the
                    // action is checked.
                    var click: Boolean = v.isTouchInside(event)
                    // Action 0 is MotionEvent.ACTION_DOWN. Returning true claims the gesture, so
                    // the later up or cancel events are delivered to this listener.
                    if (event.action == 0) {
                        AppServices.mainApp.searchBar.editText?.let {
                            KeyboardUtils.hideKeyboard(it)
                        }
                        // Fades the bottom card to 0.7 alpha over 300 ms. The long press is posted
                        // with the same delay, so it fires as the fade ends.
                        animator = ObjectAnimator.ofFloat(
                                        card.getBottomCard(),
                                        "alpha",
                                        0.7f
                                                )
                                        .setDuration(300)
                        animator.start()
                        HandlerUtils.postDelayed(this@CardViewHolder.longPressRunnable, 300)
                        return true
                    } else if (event.action == 1 || event.action == 3) {
                        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. The animator is ended,
                        // then alpha is forced back to 1, so the card is restored even if the fade
                        // was interrupted.
                        animator.end()
                        animator.cancel()
                        card.getBottomCard().setAlpha(1.0f)
                        // Cancelling here stops a long press that has not fired from opening the
                        // dialog after the finger lifts.
                        HandlerUtils.cancel(this@CardViewHolder.longPressRunnable)
                        // A tap commits only if the long-press runnable has not set animating,
                        // the finger lifted inside the view, the gesture was not cancelled, and
                        // the player's checksum matches.
                        if (!animating && click && event.action != 3 &&
                                        card.player
                                                .isItemIdValid()
                        ) {
                            // In each squad mode, the old blinking player's baseId is removed
                            // before the blinking card is set to the new player. After the set,
                            // blinkingCard.player is the new player, so the old id could no longer
                            // be removed.
                            if (AppState.mode ===
                                            GameMode.sbc
                            ) {
                                FragmentNavigator.navigateAnimated(7, null)
                                AppServices.sbcFragment.playerIds.remove(
                                        AppState.blinkingCard.player.baseId
                                )
                                AppState.blinkingCard.set(card.player)
                                // Chemistry is recomputed before the rating bar is updated, and
                                // the new baseId is added before the submit button is refreshed.
                                AppServices.chemistryHelper.updateChemistry(
                                        AppServices.sbcFragment.cards,
                                        AppServices.sbcFragment.container,
                                        AppServices.sbcFragment.lastSquadName,
                                        AppServices.sbcFragment.ratingChemistryBar
                                )
                                RatingCalculator.updateBar(
                                        AppServices.sbcFragment.cards, AppServices.sbcFragment.ratingChemistryBar
                                )
                                AppServices.sbcFragment.playerIds.add(
                                        AppState.blinkingCard.player.baseId
                                )
                                AppServices.sbcFragment.updateSubmitButton()
                            } else if (AppState.mode ===
                                            GameMode.squadBuilder
                            ) {
                                FragmentNavigator.navigateAnimated(7, null)
                                AppServices.squadBuilderFragment.playerIds.remove(
                                        AppState.blinkingCard.player.baseId
                                )
                                AppState.blinkingCard.set(card.player)
                                AppServices.chemistryHelper.updateChemistry(
                                        AppServices.squadBuilderFragment.cards,
                                        AppServices.squadBuilderFragment.container,
                                        AppServices.squadBuilderFragment.squadName,
                                        AppServices.squadBuilderFragment.ratingChemistryBar
                                )
                                RatingCalculator.updateBar(
                                        AppServices.squadBuilderFragment.cards,
                                        AppServices.squadBuilderFragment.ratingChemistryBar
                                )
                                AppServices.squadBuilderFragment.playerIds.add(
                                        AppState.blinkingCard.player.baseId
                                )
                                // The save button is hidden while the pick model still has picks.
                                AppServices.squadBuilderFragment.saveSquadButton
                                        .setInvisible(
                                                AppState.playerPickModel
                                                        .hasPicks()
                                        )
                                // A new best is recorded only at or above getLimit() + 85 and
                                // above the stored stat. For example, with a limit of 40 and a
                                // stored best of 124, a total of 126 is saved and the badges are
                                // awarded, but 124 is not.
                                if ((AppServices.squadBuilderFragment.ratingChemistryBar.total >=
                                                AppState.getLimit() + 85)
                                )
                                        if (AppServices.squadBuilderFragment.ratingChemistryBar.total >
                                                        AppServices.stats
                                                                .getStat(
                                                                        StatTracker.StatType.squadBuilderHighestRated
                                                                )
                                        ) {
                                            AppServices.stats.setStat(
                                                    StatTracker.StatType.squadBuilderHighestRated,
                                                    AppServices.squadBuilderFragment.ratingChemistryBar.total,
                                                    true
                                            )
                                            AppServices.specialBadgesHelper.award(
                                                    StorageKey.specialBadgeSquadBuilder125,
                                                    StorageKey.specialBadgeSquadBuilder128
                                            )
                                        }
                            } else if (AppState.mode ===
                                            GameMode.melreNex
                            ) {
                                // melreNex only hides the keyboard and opens the player card
                                // dialog. No squad state changes.
                                AppServices.mainApp.searchBar.editText?.let {
                                    KeyboardUtils.hideKeyboard(
                                            it
                                    )
                                }
                                AppServices.playerCardDialog.show(card.player)
                            } else if (AppState.mode ===
                                            GameMode.fatalMyClub
                            ) {
                                // A tap is refused when the squad already holds at least
                                // lineupSize icon-league players and the tapped player is one too.
                                // For example, with a lineup size of 3 and 3 icons present, the
                                // banner reads "Icons limit is 3." for 3000 ms.
                                if ((filterIconLeaguePlayers(
                                                        AppServices.fatalMyClubSquadFragment.squadPlayers()
                                                        )
                                                        .size >=
                                                        AppState.puzzleModel.lineupSize()) &&
                                                        card.player.isIconLeague
                                )
                                        MessageBanner.show(
                                                AppServices.loginDialog,
                                                "Icons limit is " +
                                                        AppState.puzzleModel.lineupSize() +
                                                        ".",
                                                3000L,
                                                2
                                        )
                                else {
                                    FragmentNavigator.navigateAnimated(7, null)
                                    AppServices.fatalMyClubSquadFragment.cardIds.remove(
                                            AppState.blinkingCard.player.baseId
                                    )
                                    AppState.blinkingCard.set(card.player)
                                    AppServices.chemistryHelper.updateChemistry(
                                            AppServices.fatalMyClubSquadFragment.cards,
                                            AppServices.fatalMyClubSquadFragment.container,
                                            AppServices.fatalMyClubSquadFragment.formationName,
                                            null
                                    )
                                    // Same remove, set, chemistry and add order as the sbc branch,
                                    // with no rating bar and a top-area reset in its place.
                                    AppServices.fatalMyClubSquadFragment.topArea.reset()
                                    AppServices.fatalMyClubSquadFragment.cardIds.add(
                                            AppState.blinkingCard.player.baseId
                                    )
                                    AppServices.fatalMyClubSquadFragment.refreshSquadStats()
                                    val puzzleModel = AppState.puzzleModel
                                    // Rebuilds the puzzle model's player list from the squad's
                                    // cards in card order. This list uses player ids, while
                                    // cardIds uses baseIds.
                                    val squadPlayerIds: ArrayList<String> =
                                            ArrayList(
                                                    CollectionUtils.capacityFor(
                                                            AppServices.fatalMyClubSquadFragment
                                                                    .cards,
                                                            10
                                                    )
                                            )
                                    for (position in AppServices.fatalMyClubSquadFragment.cards) {
                                        squadPlayerIds.add(position.card.player.id)
                                    }
                                    puzzleModel.players = squadPlayerIds
                                }
                            } else if (AppState.mode ===
                                            GameMode.teldeRix
                            ) {
                                FragmentNavigator.navigateAnimated(7, null)
                                AppServices.teldeRixSquadFragment.playerIds.remove(
                                        AppState.blinkingCard.player.baseId
                                )
                                AppState.blinkingCard.set(card.player)
                                // Same order as the other squad modes. The refreshed ids are then
                                // written to the market model rather than the puzzle model.
                                AppServices.chemistryHelper.updateChemistry(
                                        AppServices.teldeRixSquadFragment.cards,
                                        AppServices.teldeRixSquadFragment.container,
                                        AppServices.teldeRixSquadFragment.formation,
                                        null
                                )
                                AppServices.teldeRixSquadFragment.topArea.refresh()
                                AppServices.teldeRixSquadFragment.playerIds.add(
                                        AppState.blinkingCard.player.baseId
                                )
                                AppServices.teldeRixSquadFragment.updateCardLabels()
                                val marketModel = AppState.marketModel
                                val squadPlayerIds: ArrayList<String> =
                                        ArrayList(
                                                CollectionUtils.capacityFor(
                                                        AppServices.teldeRixSquadFragment
                                                                .cards,
                                                        10
                                                )
                                        )
                                for (position in AppServices.teldeRixSquadFragment.cards) {
                                    squadPlayerIds.add(position.card.player.id)
                                }
                                // The whole list is replaced, so the model always matches the
                                // current card order.
                                marketModel.playerIds = squadPlayerIds
                            } else if (AppState.mode ===
                                            GameMode.puzzles
                            ) {
                                FragmentNavigator.navigateAnimated(7, null)
                                AppServices.puzzlesFragment.usedPlayerIds.remove(
                                        AppState.blinkingCard.player.baseId
                                )
                                AppState.blinkingCard.set(card.player)
                                // Puzzles refresh chemistry through the fragment itself instead of
                                // the shared chemistry helper.
                                AppServices.puzzlesFragment.updateChemistry(null)
                                AppServices.puzzlesFragment.usedPlayerIds.add(
                                        AppState.blinkingCard.player.baseId
                                )
                            } else if (AppState.mode ===
                                            GameMode.zenneTec
                            ) {
                                FragmentNavigator.navigateAnimated(7, null)
                                // The `!!` throws if zenneTecSquad is null when a zenneTec card
                                // is released.
                                AppServices.zenneTecSquad!!.usedPlayerIds.remove(
                                        AppState.blinkingCard.player.baseId
                                )
                                AppState.blinkingCard.set(card.player)
                                AppServices.chemistryHelper.updateChemistry(
                                        AppServices.zenneTecSquad!!.cards,
                                        AppServices.zenneTecSquad!!.container,
                                        AppServices.zenneTecSquad!!.formation,
                                        null
                                )
                                AppServices.zenneTecSquad!!.usedPlayerIds.add(
                                        AppState.blinkingCard.player.baseId
                                )
                                // After the squad swap, the duos timer is told the squad changed.
                                AppServices.duosTimer.updateSquad(false)
                            }
                        }
                        // Reset on every release or cancel, whether or not a tap was committed, so
                        // the next gesture starts clear.
                        animating = false
                        return true
                    }
                }
                // Other actions, such as moves, and the ignored cases return false.
                return false
            }
        }
    }
}
