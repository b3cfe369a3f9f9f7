/*
 * Binds a list of Player records to small card views in a grid and sizes each cell from the screen
 * width and the column count. Each bind reads the global AppState.mode and restyles the card for
 * it: the locked or greyed state, duplicate counter, new sign, corner bubble and dark overlay, and
 * then attaches the touch handling that mode needs. Holders are recycled, so each visual piece is
 * set on the paths that use it. In the squad-style modes a tap goes through the holder's
 * BottomCardTouchListener, which swaps the tapped player into AppState.blinkingCard and refreshes
 * the owning screen's ids, chemistry and ratings. Assigning players or spanCount does not notify
 * the RecyclerView by itself.
 */
package app.adapters

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cards.PlayerCardCallback
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player
import app.autoclick.CardTouchListener
import common.Counter
import app.market.FragmentNavigator
import helpers.Helpers
import app.squad.CardThemes
import managers.DuplicateCounts
import app.backup2.StatTracker
import app.state.AppState
import app.state.StorageKey
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui4.PlayerCardDialog
import rating.RatingCalculator
import sbc.HolderCallback
import sbc.PlayerCallback
import app.draft.AppServices
import app.player.utils.filterPlayable
import app.ui3.HandlerUtils
import app.ui3.ImageViewHelper
import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui3.containsTouch
import app.ui3.setBackgroundResourceSafe
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setScale
import app.ui5.setSize
import app.ui5.setTouchEnabled
import app.util.RandomUtils
import app.ui.views.CardOverlays
import app.ui.views.MessageToast

class PlayerCardAdapter : RecyclerView.Adapter<PlayerCardAdapter.CardViewHolder>() {
    /**
     * Backing list read by position; replacing it does not notify the RecyclerView, so the caller
     * has to trigger a rebind.
     */
    var players: List<Player> = listOf<Player>()
    /**
     * Column count used both to size new cells in onCreateViewHolder and to pick the view type; it
     * starts at the screen's default.
     */
    var spanCount = ScreenMetrics.defaultSpanCount()

    override fun getItemCount() = players.size

    /**
     * Type 1 for the default column count and 0 for any other, so RecyclerView pools holders made
     * under the default apart from the rest; two different non-default counts still share type 0,
     * and onCreateViewHolder ignores the type and sizes from the current spanCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (spanCount == ScreenMetrics.defaultSpanCount()) 1 else 0
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val player = this@PlayerCardAdapter.players.get(position)
        val card = holder.card
        // Tag is 111 unless the mode is not the pack opener and the my-cards helper asks for the
        // alternate tag, in which case it is 222.
        var tag = 111
        if (AppState.mode != GameMode.packOpener) {
            if (AppServices.getMyCardsFragmentHelper().useAlternateTag) {
                tag = 222
            }
        }
        card.setTag(tag)

        // Wishlist mode shows players missing from the map as locked cards; every other case binds
        // the full card.
        if (AppState.mode == GameMode.tradingWishlist && player.isNotInMap()) {
            card.setLocked(player)
        } else {
            card.set(player)
        }

        // Bubble is full size only on the latest players screen and 70% elsewhere; the same scale
        // is applied again further down.
        card.getSbcBubble()?.let { 
            it.setScale(if (AppState.mode == GameMode.latestPlayers) 1f else 0.7f)
        }

        // Greyed state: trading shows unsellable players, and the wishlist shows already
        // wishlisted players, at 30% alpha with shadow, bubble and counter hidden and touch off on
        // the bottom card. Returning here skips all later styling and listener wiring for this
        // card.
        if ((AppState.mode == GameMode.trading && !player.isSellable) || 
            (AppState.mode == GameMode.tradingWishlist &&
                AppServices.getTradingHelper().wishlistIds.contains(player.id))) {
            card.getShadow()?.setInvisible(true)
            card.getSbcBubble()?.setInvisible(true)
            card.getDupCounter()?.setInvisible(true)
            card.setAlpha(0.3f)
            card.getBottomCard().setTouchEnabled(false)
            return
        }

        // A recycled holder may still carry the greyed state from an earlier bind, so alpha,
        // touch, shadow and bubble are restored before anything else is decided.
        card.setAlpha(1f)
        card.getBottomCard().setTouchEnabled(true)
        card.getShadow()?.setInvisible(false)
        card.getSbcBubble()?.setInvisible(false)
        card.setWithNewSign(AppState.mode == GameMode.market || AppState.mode == GameMode.packOpener)

        // A new sign is added only when the card has none yet, so rebinding the same view in
        // market or pack opener mode does not stack them.
        if ((AppState.mode == GameMode.market || AppState.mode == GameMode.packOpener) && card.getNewSign() == null) {
            with(CardOverlays) { card.addNewSign() }
        }
        // Market mode swaps the new sign image to its market variant; whether it is visible is
        // decided below.
        if (AppState.mode == GameMode.market) {
            card.getNewSign()?.let { 
                it.setImageOrResource(ResourceUtils.getDrawableId("my_cards_bubble_new_market"))
            }
        }

        // A player counts as new in the market when not in the map, and in the pack opener when
        // the helper lists the id as unique; either flag hides the counter and shows the new sign.
        val isNewTradingPlayer = AppState.mode == GameMode.market && player.isNotInMap()
        val isNewPackPlayer = AppState.mode == GameMode.packOpener && 
            AppServices.getPackOpenerFragmentHelper().uniquePlayerIds.contains(player.id)
        
        // && binds tighter than ||, so this is either (owned, copy count above zero and one of the
        // listed modes) or (pack opener with at least two copies).
        val showDuplicate = !player.isNotInMap() && 
            player.getCachedCount() > 0 &&
            (AppState.mode == GameMode.sbc || AppState.mode == GameMode.trading || 
             AppState.mode == GameMode.tradingWishlist || AppState.mode == GameMode.market || 
             AppState.mode == GameMode.none) ||
            (AppState.mode == GameMode.packOpener && 
             AppServices.getPackOpenerFragmentHelper().playerCounts[player.id]!!.toInt() >= 2)

        // Hidden when there is nothing to count or when the card is flagged new, so a new pack
        // player with two copies shows the new sign rather than the counter.
        card.getDupCounter()?.let {
            it.setInvisible(!showDuplicate || isNewTradingPlayer || isNewPackPlayer)
        }
        
        // Background follows the same market-or-other split as the text colour below.
        card.getDupCounter()?.let {
            it.setBackgroundResourceSafe(
                ResourceUtils.getDrawableId(if (AppState.mode == GameMode.market) 
                    "my_cards_duplicates_counter_market" 
                else 
                    "my_cards_duplicates_counter")
            )
        }
        
        // Text comes from the pack opener's playerCounts in that mode, otherwise from the player's
        // cached count, and is cleared when the counter is not shown; a pack opener count of 3
        // shows "3". The lookup is forced non-null, so in pack opener mode every bound id needs an
        // entry in playerCounts.
        card.getDupCounter()?.setText(
            if (showDuplicate) {
                if (AppState.mode == GameMode.packOpener) 
                    AppServices.getPackOpenerFragmentHelper().playerCounts[player.id]!!.toInt().toString()
                else 
                    player.getCachedCount().toString()
            } else null
        )
        
        // -1 is the packed ARGB value for opaque white, used on the market background; other modes
        // get dark grey.
        card.getDupCounter()?.setTextColor(
            if (AppState.mode == GameMode.market) -1 
            else Color.parseColor("#333333")
        )

        card.getSbcBubble()?.let { 
            it.setScale(if (AppState.mode == GameMode.latestPlayers) 1f else 0.7f)
        }
        
        // Shown only for new market or new pack players; every other bind hides it, which also
        // clears a sign left on a recycled view.
        card.getNewSign()?.let {
            it.setInvisible(!isNewTradingPlayer && !isNewPackPlayer)
        }

        when {
            // The first matching branch picks the bubble image, so order matters: puzzles and
            // zenneTec clear it, owned players on the latest players screen get that bubble, and
            // only then are unowned non-packable players sorted by their packable code.
            AppState.mode == GameMode.puzzles || AppState.mode == GameMode.zenneTec -> {
                card.getSbcBubble()?.let { ImageViewHelper.setImageOrResource(it, 0) }
            }
            !player.isNotInMap() && AppState.mode == GameMode.latestPlayers -> {
                card.getSbcBubble()?.let { it.setImageOrResource(ResourceUtils.getDrawableId("my_cards_bubble_latest_players")) }
            }
            // Packable codes -4, -2 and -1 choose the draft cup, SBC and objectives bubbles; any
            // other code gets resource 0, as in the default branch.
            player.isNotInMap() && !player.isPackable() -> {
                when (player.packable) {
                    -4 -> {
                        card.getSbcBubble()?.let { it.setImageOrResource(ResourceUtils.getDrawableId("my_cards_bubble_draft_cup")) }
                    }
                    -2 -> {
                        card.getSbcBubble()?.let { it.setImageOrResource(ResourceUtils.getDrawableId("my_cards_bubble_sbc")) }
                    }
                    -1 -> {
                        card.getSbcBubble()?.let { it.setImageOrResource(ResourceUtils.getDrawableId("my_cards_bubble_objectives")) }
                    }
                    else -> {
                        card.getSbcBubble()?.let { 
                            ImageViewHelper.setImageOrResource(it, 0)
                        }
                    }
                }
            }
            // Reached only by players that are owned or packable; in the two trading modes those
            // not both packable and tradable get the untradable bubble, and the rest fall to the
            // else branch.
            !player.isPackableAndTradable() && 
                (AppState.mode == GameMode.tradingWishlist || AppState.mode == GameMode.trading) && 
                AppState.mode != GameMode.latestPlayers -> {
                card.getSbcBubble()?.let {
                    it.setImageOrResource(ResourceUtils.getDrawableId("my_cards_bubble_untradable"))
                }
            }
            else -> {
                card.getSbcBubble()?.let {
                    ImageViewHelper.setImageOrResource(it, 0)
                }
            }
        }

        // Runs after the bubble choice and overrides it: fatal modes and zenneTec show no counter
        // and no bubble image.
        if (AppState.mode.isFatal() || AppState.mode == GameMode.zenneTec) {
            card.getDupCounter()?.setInvisible(true)
            card.getSbcBubble()?.let { ImageViewHelper.setImageOrResource(it, 0) }
        }

        // Market cards that are not promos get a dark overlay with the small icon for the player's
        // colour, and the lines after it override earlier choices: the new sign image is cleared,
        // the bubble becomes the packs bubble and the counter is hidden.
        if (AppState.mode == GameMode.market && !player.isPromo) {
            with(CardOverlays) { card.addDarkOverlay() }
            card.getDarkOverlay()?.let { 
                AppServices.getCardColorHelper()
                ImageViewHelper.setImageOrResourceCompat(
                    it, CardThemes.getSmallIcon(player.color)
                )
            }
            card.getNewSign()?.let { ImageViewHelper.setImageOrResource(it, 0) }
            card.getSbcBubble()?.let { it.setImageOrResource(ResourceUtils.getDrawableId("my_cards_bubble_packs")) }
            card.getDupCounter()?.setInvisible(true)
        }

        // Only greyed cards that returned early skip this wiring. Squad-style modes get a raw
        // touch listener that handles press, hold and release itself; the wishlist, trading,
        // market and plain browsing modes use setPressFeedback with a callback run on release.
        when (AppState.mode) {
            GameMode.sbc -> {
                card.getBottomCard().setOnTouchListener(holder.BottomCardTouchListener())
            }
            GameMode.squadBuilder -> {
                card.getBottomCard().setOnTouchListener(holder.BottomCardTouchListener())
            }
            GameMode.melreNex -> {
                card.getBottomCard().setOnTouchListener(holder.BottomCardTouchListener())
            }
            GameMode.fatalMyClub -> {
                card.getBottomCard().setOnTouchListener(holder.BottomCardTouchListener())
            }
            GameMode.teldeRix -> {
                card.getBottomCard().setOnTouchListener(holder.BottomCardTouchListener())
            }
            GameMode.tradingWishlist -> {
                card.getBottomCard().setPressFeedback(onRelease = PlayerHolderCallback(1, player, holder))
            }
            GameMode.trading -> {
                card.getBottomCard().setPressFeedback(onRelease = PlayerCallback(player, 24))
            }
            GameMode.market -> {
                card.getBottomCard().setPressFeedback(onRelease = HolderCallback(holder, 14))
            }
            GameMode.puzzles -> {
                card.getBottomCard().setOnTouchListener(holder.BottomCardTouchListener())
            }
            GameMode.zenneTec -> {
                card.getBottomCard().setOnTouchListener(holder.BottomCardTouchListener())
            }
            // Plain browsing, latest players, pack opener and evo share one PlayerCardCallback
            // built from 3, the player and the holder.
            GameMode.none, GameMode.latestPlayers, GameMode.packOpener, GameMode.evo -> {
                card.getBottomCard().setPressFeedback(onRelease = PlayerCardCallback(3, player, holder))
            }
            else -> {}
        }
    }

    /**
     * Cells are sized here from the spanCount current at creation, so a holder keeps that size for
     * as long as it is reused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_my_card, parent, false)
        // Width leaves a 7 dp gap at both outer edges and between columns, spanCount + 1 gaps in
        // all, and splits the rest with integer division. With a 1080 px screen, 4 columns and a
        // gap of 18 px: (1080 − 5 × 18) / 4 = 247. Height starts from the same value.
        val width = ScreenMetrics.screenWidth().minus(RandomUtils.dpToPx(7).toInt() * (spanCount + 1)) / spanCount
        val height = ScreenMetrics.screenWidth().minus(RandomUtils.dpToPx(7).toInt() * (spanCount + 1)) / spanCount
        // The height passed is the width divided by 0.853, so the cell is taller than wide; 247
        // gives about 289.6.
        itemView.setSize(width, height / 0.853)
        return CardViewHolder(itemView)
    }

    /**
     * Holds one card cell plus the press state used by BottomCardTouchListener; that state lives
     * in the holder, so it carries over into the holder's next bind.
     */
    class CardViewHolder(val cardView: View) : RecyclerView.ViewHolder(cardView) {
        /**
         * Looked up once on first use and then reused across binds.
         */
        val card: CardSmall by lazy { cardView.findViewById<CardSmall>(R.id.card) }
        /**
         * Becomes true through longPressRunnable once a press has lasted 300 ms, and is cleared
         * after each release or cancel.
         */
        var tapInProgress = false
        /**
         * Created on each ACTION_DOWN; the release branch ends it, so a release is expected to
         * follow a down on the same holder.
         */
        lateinit var animator: ObjectAnimator
        // Fires after a held press so that the release is not taken as a tap
        val longPressRunnable = Runnable { tapInProgress = true }

        /**
         * Handles the whole gesture on the bottom card for the squad-style modes and, on a short
         * tap inside the card, puts the tapped player into the squad slot held by
         * AppState.blinkingCard.
         */
        inner class BottomCardTouchListener : CardTouchListener {
            /**
             * Null input or a fully transparent view returns false, leaving the event to other
             * handlers.
             */
            override fun onTouch(view: View?, event: MotionEvent?) = if (view != null && 
                event != null && 
                view.getAlpha() != 0f
            ) {
                val containsTouch = view.containsTouch(event)
                
                when {
                    // On press the keyboard for the main activity's search field is hidden, the
                    // card fades toward 0.7 alpha over 300 ms and the long-press runnable is
                    // scheduled for the same 300 ms. Returning true keeps the rest of the gesture
                    // coming to this listener.
                    event.getAction() == MotionEvent.ACTION_DOWN -> {
                        AppServices.getMainActivity().getSearchView().getEditText()?.let { KeyboardUtils.hideKeyboard(it) }
                        animator = ObjectAnimator.ofFloat(
                            card.getBottomCard(), "alpha", 0.7f
                        ).apply { duration = 300 }
                        animator.start()
                        HandlerUtils.postDelayed(longPressRunnable, 300)
                        true
                    }
                    // 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL. Both stop the fade,
                    // restore full alpha and drop the pending runnable so it cannot fire after the
                    // gesture.
                    event.action == 1 || event.action == 3 -> {
                        animator.end()
                        animator.cancel()
                        card.getBottomCard().setAlpha(1f)
                        HandlerUtils.removeCallbacks(longPressRunnable)
                        
                        // Counts as a tap only if the hold stayed under 300 ms, the finger lifted
                        // inside the view and the gesture was not cancelled. A 350 ms hold, a drag
                        // out before lifting or a cancel all end without placing anyone.
                        if (!tapInProgress && containsTouch && event.action != 3) {
                            val player = card.player
                            // Only players whose item id checks out are placed; other taps do
                            // nothing.
                            if (player.isItemIdValid()) {
                                when (AppState.mode) {
                                    // Each placement keeps the same order: remove the base id of
                                    // the player now on the blinking card, set the tapped player
                                    // on it, recompute chemistry, then add the new base id.
                                    // Removing first matters because after set the blinking card
                                    // already holds the new player. With A (base id 10) blinking
                                    // and B (base id 20) tapped, 10 leaves the set and 20 joins
                                    // it.
                                    GameMode.sbc -> {
                                        FragmentNavigator.navigateAnimated(7, null)
                                        val sbcFragment = AppServices.getSbcFragment()
                                        val playerId = player
                                        val blinkingPlayer = AppState.blinkingCard.player
                                        sbcFragment.playerIds.remove(blinkingPlayer.getBaseId())
                                        AppState.blinkingCard.set(playerId)
                                        val helper = AppServices.getChemistryHelper()
                                        val cards = sbcFragment.cards
                                        val layout = sbcFragment.linksArea
                                        val formationName = sbcFragment.lastSquadName
                                        val ratingBar = sbcFragment.ratingChemistryBar
                                        // The SBC and squad builder paths pass their rating bar to
                                        // the chemistry update and then refresh it from the
                                        // current cards through RatingCalculator.updateBar.
                                        helper.updateChemistry(
                                            cards, layout, formationName, ratingBar
                                        )
                                        AppServices.getRatingHelper()
                                        val newCards = sbcFragment.cards
                                        val newRatingBar = sbcFragment.ratingChemistryBar
                                        RatingCalculator.updateBar(newCards, newRatingBar)
                                        val newBlinkingPlayer = AppState.blinkingCard.player
                                        sbcFragment.playerIds.add(newBlinkingPlayer.getBaseId())
                                        // Runs after playerIds holds the new id, so the button
                                        // reflects the changed squad.
                                        sbcFragment.updateSubmitButton()
                                    }
                                    GameMode.squadBuilder -> {
                                        FragmentNavigator.navigateAnimated(7, null)
                                        val squadBuilder = AppServices.getSquadBuilderFragment()
                                        val playerId = player
                                        val blinkingPlayer = AppState.blinkingCard.player
                                        squadBuilder.playerIds.remove(blinkingPlayer.getBaseId())
                                        AppState.blinkingCard.set(playerId)
                                        val helper = AppServices.getChemistryHelper()
                                        val cards = squadBuilder.cards
                                        val layout = squadBuilder.linksArea
                                        val squadName = squadBuilder.squadName
                                        val ratingBar = squadBuilder.ratingChemistryBar
                                        helper.updateChemistry(
                                            cards, layout, squadName, ratingBar
                                        )
                                        AppServices.getRatingHelper()
                                        val newCards = squadBuilder.cards
                                        val newRatingBar = squadBuilder.ratingChemistryBar
                                        RatingCalculator.updateBar(newCards, newRatingBar)
                                        val newBlinkingPlayer = AppState.blinkingCard.player
                                        squadBuilder.playerIds.add(newBlinkingPlayer.getBaseId())
                                        
                                        // The button is hidden while AppState.saveSquadFlag is set
                                        // and shown otherwise.
                                        val saveButton = squadBuilder.saveSquadButton
                                        saveButton.setInvisible(
                                            AppState.saveSquadFlag.get()
                                        )
                                        
                                        // The record is stored only when the total reaches
                                        // getLimit() + 85 and beats the stored
                                        // squadBuilderHighestRated stat. If getLimit() returned
                                        // 40, a total of 126 over a stored 120 is saved and the
                                        // two special badges are selected; a total of 124 is
                                        // ignored.
                                        if (squadBuilder.ratingChemistryBar.total >= 
                                            AppState.getLimit().plus(85)) {
                                            if (squadBuilder.ratingChemistryBar.total > 
                                                AppServices.getStats().getStat(
                                                    StatTracker.StatType.squadBuilderHighestRated
                                                )) {
                                                AppServices.getStats().setStat(
                                                    StatTracker.StatType.squadBuilderHighestRated,
                                                    squadBuilder.ratingChemistryBar.total, 
                                                    true
                                                )
                                                AppServices.getSpecialBadgesHelper().selectBadges(
                                                    StorageKey.specialBadgeSquadBuilder125,
                                                    StorageKey.specialBadgeSquadBuilder128
                                                )
                                            }
                                        }
                                    }
                                    // Here a tap places nothing: after hiding the keyboard it
                                    // opens the player dialog for the card's player with null as
                                    // the second argument.
                                    GameMode.melreNex -> {
                                        AppServices.getMainActivity().getSearchView().getEditText()?.let { 
                                            KeyboardUtils.hideKeyboard(it) 
                                        }
                                        AppServices.getPlayerCardDialog()
                                            .show(
                                            card.player, null
                                        )
                                    }
                                    GameMode.fatalMyClub -> {
                                        val fatalMyClubSquadFragment = 
                                            AppServices.getFatalMyClubSquadFragment()
                                        // Placement is refused when the playable players already
                                        // in the squad reach the puzzle model's lineup size and
                                        // the tapped player is special league. With a lineup size
                                        // of 3 and three playable players, a special-league tap
                                        // shows "Icons limit is 3." for 3000 ms, while any other
                                        // player still goes in.
                                        if (filterPlayable(fatalMyClubSquadFragment.squadPlayers())
                                                .size >= 
                                            AppState.puzzleModel.lineupSize() && 
                                            card.player.isSpecialLeague()) {
                                            AppServices.getAppPreferences().show(
                                                string = 
                                                "Icons limit is ${AppState.puzzleModel
                                                    .lineupSize()}.", 
                                                duration = 3000
                                            )
                                        } else {
                                            FragmentNavigator.navigateAnimated(7, null)
                                            val playerId = card.player
                                            val blinkingPlayer = AppState.blinkingCard.player
                                            fatalMyClubSquadFragment.cardIds.remove(
                                                blinkingPlayer.getBaseId()
                                            )
                                            AppState.blinkingCard.set(playerId)
                                            val helper = AppServices.getChemistryHelper()
                                            val cards = fatalMyClubSquadFragment.cards
                                            val layout = fatalMyClubSquadFragment.linksArea
                                            val formationName = 
                                                fatalMyClubSquadFragment.formationName
                                            helper.updateChemistry(
                                                cards, layout, formationName, null
                                            )
                                            // This screen passes null instead of a rating bar, and
                                            // its top area then recalculates its own chemistry
                                            // display.
                                            fatalMyClubSquadFragment.topArea.updateChemistry()
                                            val newBlinkingPlayer = AppState.blinkingCard.player
                                            fatalMyClubSquadFragment.cardIds.add(
                                                newBlinkingPlayer.getBaseId()
                                            )
                                            fatalMyClubSquadFragment.refreshPlayerNames()
                                            val playerStore = AppState.puzzleModel
                                            // The puzzle model is rewritten with each card's
                                            // player id in card order, so it mirrors the squad
                                            // after this placement.
                                            playerStore.players =
                                                fatalMyClubSquadFragment.cards
                                                    .map {
                                                        it.card.player.id
                                                    }
                                        }
                                    }
                                    // Same swap as the other squad screens, then card labels are
                                    // refreshed and the market model's playerIds are rewritten
                                    // from the cards in order.
                                    GameMode.teldeRix -> {
                                        FragmentNavigator.navigateAnimated(7, null)
                                        val teldeRixFragment = AppServices.getTeldeRixSquadFragment()
                                        val playerId = card.player
                                        val blinkingPlayer = AppState.blinkingCard.player
                                        teldeRixFragment.playerIds.remove(
                                            blinkingPlayer.getBaseId()
                                        )
                                        AppState.blinkingCard.set(playerId)
                                        AppServices.getChemistryHelper()
                                            .updateChemistry(
                                                teldeRixFragment.cards,
                                                teldeRixFragment.linksArea,
                                                teldeRixFragment.formation, 
                                                null
                                            )
                                        teldeRixFragment.topArea.updateChemistry()
                                        val newBlinkingPlayer = AppState.blinkingCard.player
                                        teldeRixFragment.playerIds.add(
                                            newBlinkingPlayer.getBaseId()
                                        )
                                        teldeRixFragment.updateCardLabels()
                                        val teamStore = AppState.marketModel
                                        teamStore.playerIds =
                                            teldeRixFragment.cards
                                                .map {
                                                    it.card.player.id
                                                }
                                    }
                                    GameMode.puzzles -> {
                                        FragmentNavigator.navigateAnimated(7, null)
                                        val puzzlesFragment = AppServices.getPuzzlesFragment()
                                        val selectedPlayerIds = puzzlesFragment.usedPlayerIds
                                        val playerId = card.player
                                        val blinkingPlayer = AppState.blinkingCard.player
                                        selectedPlayerIds.remove(blinkingPlayer.getBaseId())
                                        AppState.blinkingCard.set(playerId)
                                        // Puzzles recompute chemistry through the fragment rather
                                        // than the shared chemistry helper; usedPlayerIds is the
                                        // fragment's own collection, edited in place.
                                        puzzlesFragment.updateChemistry(null)
                                        val newBlinkingPlayer = AppState.blinkingCard.player
                                        selectedPlayerIds.add(newBlinkingPlayer.getBaseId())
                                    }
                                    GameMode.zenneTec -> {
                                        FragmentNavigator.navigateAnimated(7, null)
                                        // settingsFragment is forced non-null, so this path needs
                                        // it to exist whenever zenneTec cards are tapped.
                                        val settingsFragment = AppServices.settingsFragment!!
                                        val usedPlayerIds = settingsFragment.usedPlayerIds
                                        val playerId = card.player
                                        val blinkingPlayer = AppState.blinkingCard.player
                                        usedPlayerIds.remove(blinkingPlayer.getBaseId())
                                        AppState.blinkingCard.set(playerId)
                                        AppServices.getChemistryHelper()
                                            .updateChemistry(
                                                settingsFragment.cards,
                                                settingsFragment.linksArea,
                                                settingsFragment.formation, 
                                                null
                                            )
                                        val newBlinkingPlayer = AppState.blinkingCard.player
                                        usedPlayerIds.add(newBlinkingPlayer.getBaseId())
                                        // After the swap the team stats view is refreshed, passing
                                        // false.
                                        AppServices.teamStatsView()
                                            .updateStats(false)
                                    }
                                    else -> {}
                                }
                            }
                        }
                        // Cleared on every release or cancel, tap or not, so the next press starts
                        // without the long-press mark.
                        tapInProgress = false
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
    }
}
