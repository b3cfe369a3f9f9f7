package com.jaldavan.madfut

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.autoclick.XorMaskedInt
import app.core.squadbuilder.SquadBuilderFragment
import app.core.squadbuilder.SquadsFragment
import app.draft.AppServices
import app.fragments.CollectionsFragment
import app.fragments.MyCardsFragment
import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player
import app.state.AppState
import app.state.GameMode
import app.ui.filters.PositionsFilterFragment
import app.ui2.CardListAdapter
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CardsSquadsTest {
    /** As a new process starts: no game mode chosen yet, no search or filter on the cards. */
    private fun startFresh(): MainActivity {
        AppState.mode = GameMode.none
        AppState.tokenModel = app.market.PlayerFilter()
        return startApp()
    }

    /** The club owns one copy of each of these cards and no other. */
    private fun own(cards: List<Player>): List<Player> {
        PlayerCache.ownedIds().clear()
        cards.forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
        return cards
    }

    /** The club owns one copy of each of the database's highest rated cards. */
    private fun ownBestCards(count: Int): List<Player> {
        // The player database loads as the app starts.
        if (PlayerCache.allPlayers.isEmpty()) startFresh()
        return own(PlayerCache.allPlayers.sortedByDescending { it.rating }.take(count))
    }


    /** From the main menu: My squads, then BUILD NEW SQUAD. */
    private fun openNewSquad(activity: MainActivity): SquadBuilderFragment {
        tap(activity, R.id.main_menu_button_my_squads)
        tap(activity, R.id.buildNewSquadButton)
        return shownScreen(activity) as SquadBuilderFragment
    }

    /**
     * A finger press and release only, then the looper runs: a view whose click listener the touch
     * already fires (pitch cards) gets one click, where tap() would add a second one.
     */
    private fun press(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /** Presses these pitch cards in turn (the selected one blinks: frames paused): the first selects its card, the next moves or swaps it. */
    private fun pressOnPitch(vararg views: View) = AppDriver.framesPaused { views.forEach { press(it) } }

    /** Taps the pitch slot (empty, so the club's cards open) and then the first card offered. */
    private fun placeFirstOffered(activity: MainActivity, builder: SquadBuilderFragment, slot: Int) {
        press(builder.cards[slot].card)
        val picker = shownScreen(activity) as MyCardsFragment
        val cell = picker.recyclerView.findViewHolderForAdapterPosition(0) as CardListAdapter.CardViewHolder
        tap(cell.card.getBottomCard())
    }

    /** Taps the empty pitch slot and then this player's card among the club's cards offered. */
    private fun placeOffered(activity: MainActivity, builder: SquadBuilderFragment, slot: Int, player: Player) {
        press(builder.cards[slot].card)
        val picker = shownScreen(activity) as MyCardsFragment
        val at = picker.adapter.players.indexOfFirst { it.id == player.id }
        val cell = picker.recyclerView.findViewHolderForAdapterPosition(at) as CardListAdapter.CardViewHolder
        tap(cell.card.getBottomCard())
    }

    /** The visible option of the squad builder's toolbar menu with this label. */
    private fun tapMenuOption(activity: MainActivity, label: String) {
        shadowOf(activity).clickMenuItem(R.id.options)
        idle()
        val option = allViews(activity.window.decorView).filterIsInstance<TextView>()
            .first { it.text.toString().equals(label, true) && (it.parent as View).isShown }
        tap(option.parent as View)
    }

    private fun allViews(view: View): List<View> =
        if (view is android.view.ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else listOf(view)

    /** The saved squads list's row titled with this name, if shown. */
    private fun savedSquadRow(activity: MainActivity, name: String): View? {
        val list = activity.findViewById<RecyclerView>(R.id.savedSquadsTabOne)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.titleLabel)!!.text.toString() == name.uppercase() }
    }

    /** From the main menu: My cards, a filter row and the filter grid's cell of this value; the cards My cards then shows. */
    private fun filterMyCards(activity: MainActivity, row: Int, value: Any): List<Player> {
        tap(activity, R.id.main_menu_button_my_cards)
        press(activity.findViewById<View>(row)!!)
        val screen = shownScreen(activity)!!.requireView()
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView) ?: screen.findViewById<RecyclerView>(R.id.cellsRecyclerView)!!
        val items: List<Any> = when (val adapter = grid.adapter) {
            is app.ui2.LeagueAdapter -> adapter.items
            is app.ui2.NationAdapter -> adapter.items
            is app.ui2.ClubAdapter -> adapter.items
            else -> (adapter as app.ui2.CollectionAdapter).items
        }
        val at = items.indexOf(value)
        grid.scrollToPosition(at)
        idle()
        tap(grid.findViewHolderForAdapterPosition(at)!!.itemView)
        return (shownScreen(activity) as MyCardsFragment).adapter.players
    }

    @Test
    fun myCardsListsTheClubsCards() {
        val owned = ownBestCards(3)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        val screen = shownScreen(activity) as MyCardsFragment
        assertEquals(owned.map { it.id }.toSet(), screen.adapter.players.map { it.id }.toSet())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun myCardsGridSpansTheScreenBelowItsFiltersWithTheWidthsColumns() {
        ownBestCards(8)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        val screen = shownScreen(activity) as MyCardsFragment
        val grid = screen.recyclerView
        val gridAt = IntArray(2).also { grid.getLocationOnScreen(it) }
        val screenAt = IntArray(2).also { screen.requireView().getLocationOnScreen(it) }
        assertEquals(screen.requireView().width, grid.width)
        assertEquals(screenAt[1] + screen.requireView().height, gridAt[1] + grid.height)
        // One column per 90 dp of the width (ScreenMetrics keeps the process's first screen's); the first row's cards stand side by side, each as wide as its share.
        val width = activity.findViewById<View>(R.id.root_layout)!!.width
        val columns = app.state.ScreenMetrics.columnCount
        val firstRow = (0 until grid.childCount).map { grid.getChildAt(it) }.filter { it.top == grid.getChildAt(0).top }
        assertEquals(columns, firstRow.size)
        firstRow.zipWithNext().forEach { (a, b) -> assertTrue(a.width > 0 && a.width * columns <= width && b.left >= a.right) }
        // Each card stands whole in its cell, below the filters, its rating seen.
        firstRow.forEach { cell ->
            val card = (grid.getChildViewHolder(cell) as CardListAdapter.CardViewHolder).card
            val cardAt = IntArray(2).also { card.getLocationOnScreen(it) }
            val cellAt = IntArray(2).also { cell.getLocationOnScreen(it) }
            assertTrue(cardAt[1] >= maxOf(cellAt[1], gridAt[1]) && cardAt[1] + card.height <= cellAt[1] + cell.height)
            assertTrue(card.rating.text.isNotEmpty() && card.rating.getGlobalVisibleRect(android.graphics.Rect()))
        }
    }

    @Test
    fun latestCardsListsTheNewestCardsFirst() {
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_latest_cards)
        val shown = (shownScreen(activity) as MyCardsFragment).adapter.players
        assertEquals(PlayerCache.allPlayers.size, shown.size)
        assertEquals(PlayerCache.allPlayers.maxOf { it.date }, shown.first().date)
    }

    @Test
    fun leagueFilterNarrowsMyCards() {
        val owned = ownBestCards(8)
        val activity = startFresh()
        val league = owned.first().leagueId
        val shown = filterMyCards(activity, R.id.my_cards_filter_league, league)
        assertEquals(owned.filter { it.leagueId == league }.map { it.id }.toSet(), shown.map { it.id }.toSet())
        assertTrue(shown.size < owned.size)
    }

    @Test
    fun nationFilterNarrowsMyCards() {
        val owned = ownBestCards(8)
        val nation = owned.first().nationId
        val shown = filterMyCards(startFresh(), R.id.my_cards_filter_nation, nation)
        assertEquals(owned.filter { it.nationId == nation }.map { it.id }.toSet(), shown.map { it.id }.toSet())
    }

    @Test
    fun clubFilterNarrowsMyCards() {
        val owned = ownBestCards(8)
        val club = owned.first().clubId
        val shown = filterMyCards(startFresh(), R.id.my_cards_filter_club, club)
        assertEquals(owned.filter { it.clubId == club }.map { it.id }.toSet(), shown.map { it.id }.toSet())
    }

    @Test
    fun colourFilterNarrowsMyCards() {
        val owned = ownBestCards(8)
        val colour = owned.first().color
        val shown = filterMyCards(startFresh(), R.id.my_cards_filter_color, colour)
        assertEquals(owned.filter { it.color == colour }.map { it.id }.toSet(), shown.map { it.id }.toSet())
    }

    @Test
    fun ratingSheetNarrowsMyCardsToTheChosenRating() {
        if (PlayerCache.allPlayers.isEmpty()) startFresh()
        // The club holds a card of the database's lowest rating and three of its highest.
        val lowest = PlayerCache.allPlayers.first { it.rating == AppState.cardLimitBase }
        own(listOf(lowest) + PlayerCache.allPlayers.sortedByDescending { it.rating }.take(3))
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        // The rating row opens the rating sheet; its exact SHOW starts at the lowest rating.
        press(activity.findViewById<View>(R.id.my_cards_filter_rating)!!)
        val screen = shownScreen(activity) as MyCardsFragment
        tap(screen.bottomSheet!!.exactButton)
        assertEquals(listOf(lowest.id), screen.adapter.players.map { it.id })
    }

    @Test
    fun specialColourGroupFilterKeepsOnlySpecialCards() {
        if (PlayerCache.allPlayers.isEmpty()) startFresh()
        val gold = PlayerCache.allPlayers.filter { it.color == "gold" || it.color == "rare_gold" }.take(3)
        val special = PlayerCache.allPlayers.filter { it.color !in setOf("gold", "rare_gold", "silver", "rare_silver", "bronze", "rare_bronze", "ucl", "ucl_rare", "libertadores", "sudamericana") }.take(3)
        own(gold + special)
        val shown = filterMyCards(startFresh(), R.id.my_cards_filter_color, "all_special")
        assertEquals(special.map { it.id }.toSet(), shown.map { it.id }.toSet())
    }

    @Test
    fun collectionsCountsTheOwnedCards() {
        ownBestCards(2)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_collections)
        assertTrue(shownScreen(activity) is CollectionsFragment)
        val counter = activity.findViewById<android.widget.TextView>(R.id.counter)!!
        assertTrue(counter.text.toString(), counter.text.startsWith("2 / "))
    }

    @Test
    fun squadBuilderOffersTheClubsCardsForAnEmptySlot() {
        val best = ownBestCards(1).first()
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_squads)
        assertTrue(shownScreen(activity) is SquadsFragment)
        tap(activity, R.id.buildNewSquadButton)
        val builder = shownScreen(activity) as SquadBuilderFragment
        assertEquals(-1, builder.cards[0].card.player.baseId)
        // The empty slot shows the empty-card art, so it is seen and aimed at.
        assertEquals(R.drawable.card_empty, builder.cards[0].card.bottomCard.drawable?.let { shadowOf(it).createdFromResId })
        tap(builder.cards[0].card)
        val picker = shownScreen(activity) as MyCardsFragment
        assertEquals(listOf(best.id), picker.adapter.players.map { it.id })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun squadBuildersElevenCardsStandApartOnItsPitchAtAPhonesSize() {
        val builder = openNewSquad(startFresh())
        AppDriver.assertStandApart(builder.cards)
    }

    @Test
    fun squadBuilderPlacesThePickedCardAndRatesTheSquad() {
        val best = ownBestCards(1).first()
        val activity = startFresh()
        val builder = openNewSquad(activity)
        placeFirstOffered(activity, builder, 0)
        assertTrue(shownScreen(activity) is SquadBuilderFragment)
        assertEquals(best.id, builder.cards[0].card.player.id)
        assertTrue(builder.ratingChemistryBar.ratingValue > 0)
        val slotChemistry = builder.cards[0].pos.chemistry.text.toString().toInt()
        assertTrue(slotChemistry > 0)
        assertEquals(slotChemistry, builder.ratingChemistryBar.chemistryValue)
    }

    @Test
    fun savedSquadIsSavedOpenedRenamedAndDeleted() {
        val best = ownBestCards(1).first()
        val activity = startFresh()
        val builder = openNewSquad(activity)
        placeFirstOffered(activity, builder, 0)
        tap(builder.saveSquadButton)
        AppServices.squadNameDialog.editText.setText("Cards test XI")
        tap(AppServices.squadNameDialog.saveButton)
        assertTrue(shownScreen(activity) is SquadsFragment)
        tap(savedSquadRow(activity, "Cards test XI")!!)
        assertEquals(best.id, (shownScreen(activity) as SquadBuilderFragment).cards[0].card.player.id)
        tapMenuOption(activity, "RENAME SQUAD")
        AppServices.squadNameDialog.editText.setText("Renamed XI")
        tap(AppServices.squadNameDialog.saveButton)
        assertTrue(shownScreen(activity) is SquadsFragment)
        assertEquals(null, savedSquadRow(activity, "Cards test XI"))
        tap(savedSquadRow(activity, "Renamed XI")!!)
        tapMenuOption(activity, "DELETE SQUAD")
        tap(AppServices.dialogHost.okButton)
        assertTrue(shownScreen(activity) is SquadsFragment)
        assertEquals(null, savedSquadRow(activity, "Renamed XI"))
        assertTrue(AppServices.savedSquadsHelper.squads.none { it.squadName == "Renamed XI" })
    }

    @Test
    fun myCardsQuickSellsAnOpenedCard() {
        val card = ownBestCards(1).first()
        val activity = startFresh()
        val coins = app.ui3.PrefsStore.getInt(0, app.model.StorageKey.coins)
        tap(activity, R.id.main_menu_button_my_cards)
        val screen = shownScreen(activity) as MyCardsFragment
        val dialog = openCard(screen, card)
        tapShining(dialog.quickSellButton)
        assertTrue(app.ui3.PrefsStore.getInt(0, app.model.StorageKey.coins) > coins)
        assertEquals(0, PlayerCache.counts[card.id]?.value)
        assertTrue(screen.adapter.players.any { it.id == card.id })
    }

    @Test
    fun myCardsSearchNarrowsTheList() {
        val owned = ownBestCards(5)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        val screen = shownScreen(activity) as MyCardsFragment
        val query = owned.last().name
        activity.searchBar.editText.setText(query)
        Thread.sleep(500) // the search bar waits for typing to pause before it searches
        idle()
        assertEquals(owned.filter { it.name.contains(query, true) }.map { it.id }.toSet(), screen.adapter.players.map { it.id }.toSet())
    }

    @Test
    fun positionFilterNarrowsMyCards() {
        val owned = ownBestCards(8)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        press(activity.findViewById<View>(R.id.my_cards_filter_position)!!)
        val filters = shownScreen(activity) as PositionsFilterFragment
        val position = owned.first().position
        tap(filters.positionButtons.first { (it as TextView).text.toString() == position })
        tap(filters.confirmButton)
        val screen = shownScreen(activity) as MyCardsFragment
        assertEquals(owned.filter { it.position == position }.map { it.id }.toSet(), screen.adapter.players.map { it.id }.toSet())
        assertTrue(screen.adapter.players.size < owned.size)
    }

    @Test
    fun chemistryRisesWithAClubAndNationLink() {
        if (PlayerCache.allPlayers.isEmpty()) startFresh()
        val (striker, partner) = PlayerCache.allPlayers.filter { !it.isIconLeague }
            .groupBy { it.clubId to it.nationId }.values.first { it.size >= 2 }
        own(listOf(striker, partner))
        val activity = startFresh()
        val builder = openNewSquad(activity)
        placeOffered(activity, builder, 1, partner)
        val alone = builder.cards[1].pos.chemistry.text.toString().toInt()
        // Slot 0 is one of slot 1's two links in 4-3-3.
        placeOffered(activity, builder, 0, striker)
        val linked = builder.cards[1].pos.chemistry.text.toString().toInt()
        assertTrue("$alone -> $linked", linked > alone)
        val shown = builder.cards.take(2).sumOf { it.pos.chemistry.text.toString().toInt() }
        assertEquals(shown, builder.ratingChemistryBar.chemistryValue)
    }

    @Test
    fun collectionsOpensAColoursPlayers() {
        val card = ownBestCards(1).first()
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_collections)
        val grid = shownScreen(activity)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val at = (grid.adapter as app.ui2.CollectionAdapter2).colors.indexOf(card.color)
        tap(grid.findViewHolderForAdapterPosition(at)!!.itemView)
        val players = (shownScreen(activity) as app.fragments.CollectionsPlayersFragment).playersAdapter.players
        assertTrue(players.any { it.id == card.id })
        assertTrue(players.all { it.color == card.color })
    }

    @Test
    fun squadBuilderSwapsAndMovesPlacedPlayers() {
        val (first, second) = ownBestCards(2)
        val activity = startFresh()
        val builder = openNewSquad(activity)
        placeOffered(activity, builder, 0, first)
        placeOffered(activity, builder, 1, second)
        pressOnPitch(builder.cards[0].card, builder.cards[1].card)
        assertEquals(listOf(second.id, first.id), builder.cards.take(2).map { it.card.player.id })
        pressOnPitch(builder.cards[1].card, builder.cards[2].card)
        assertEquals(-1, builder.cards[1].card.player.baseId)
        assertEquals(first.id, builder.cards[2].card.player.id)
        assertEquals(builder.cards.sumOf { it.pos.chemistry.text.toString().toIntOrNull() ?: 0 }, builder.ratingChemistryBar.chemistryValue)
    }

    @Test
    fun quickSellPaysTheCardsCoinValueAndShowsTheDuplicatesLeft() {
        if (PlayerCache.allPlayers.isEmpty()) startFresh()
        // A rare gold card rated 84 to 86, worth 70, 100 or 200 coins, held with two duplicates.
        val card = PlayerCache.allPlayers.first { it.color == "rare_gold" && it.rating in 84..86 }
        val price = mapOf(84 to 70, 85 to 100, 86 to 200)[card.rating]!!
        PlayerCache.ownedIds().clear()
        PlayerCache.ownedIds()[card.id] = XorMaskedInt(2)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        val dialog = openCard(shownScreen(activity) as MyCardsFragment, card)
        assertEquals(price.toString(), dialog.quickSellPrice.text.toString())
        assertEquals("2", dialog.quickSellCount.text.toString())
        val coins = app.ui3.PrefsStore.getInt(0, app.model.StorageKey.coins)
        // A sale pays the card's price and leaves one duplicate, which the dialog still offers to sell.
        tapShining(dialog.quickSellButton)
        assertEquals(coins + price, app.ui3.PrefsStore.getInt(0, app.model.StorageKey.coins))
        assertEquals(1, PlayerCache.counts[card.id]?.value)
        assertEquals("1", dialog.quickSellCount.text.toString())
        assertEquals(View.VISIBLE, dialog.quickSellButton.visibility)
    }

    @Test
    fun quickSoldCopiesStaySoldInANewProcess() {
        // A card held with two duplicates, as the app stored it.
        val card = ownBestCards(1).first()
        PlayerCache.ownedIds()[card.id] = XorMaskedInt(2)
        app.squad.DatabaseHelper.saveCounts()
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        val dialog = openCard(shownScreen(activity) as MyCardsFragment, card)
        repeat(2) { tapShining(dialog.quickSellButton) }
        // The process ends, and the dialog card's endless shine with it.
        dialog.card.stopShimmer()
        AppDriver.startAppInANewProcess()
        assertEquals(0, PlayerCache.counts[card.id]?.value)
    }

    /**
     * AppDriver.tap for a view over an opened card dialog, whose card shines without end once the
     * dialog has slid in (the shimmer sweeps again 1.6 s after each sweep, until stopShimmer).
     * Robolectric's choreographer runs each frame at once, moving the clock on by one frame, and
     * AppDriver.idle runs the looper until no message is due, which a running animation never
     * lets happen; this runs the messages one at a time until the clock has moved on 3 s.
     */
    private fun tapShining(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        if (view.hasOnClickListeners()) view.performClick()
        val looper = shadowOf(android.os.Looper.getMainLooper())
        val end = time + 3000
        while (looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
        if (android.os.SystemClock.uptimeMillis() < end) android.os.SystemClock.setCurrentTimeMillis(end)
    }

    /** Taps this card in My cards; the card dialog it opens. */
    private fun openCard(screen: MyCardsFragment, player: Player): app.ui4.PlayerCardDialog {
        val at = screen.adapter.players.indexOfFirst { it.id == player.id }
        com.jaldavan.madfut.AppDriver.layOut(screen.recyclerView)
        tapShining((screen.recyclerView.findViewHolderForAdapterPosition(at) as CardListAdapter.CardViewHolder).card.getBottomCard())
        val dialog = AppServices.playerCardDialog
        assertEquals(player.id, dialog.player.id)
        return dialog
    }

    @Test
    fun myCardsQuickSellsASecondCardOnceTheDialogWasClosed() {
        val (first, second) = ownBestCards(2)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        val screen = shownScreen(activity) as MyCardsFragment
        tapShining(openCard(screen, first).closeButton)
        val dialog = openCard(screen, second)
        val coins = app.ui3.PrefsStore.getInt(0, app.model.StorageKey.coins)
        tapShining(dialog.quickSellButton)
        assertTrue(app.ui3.PrefsStore.getInt(0, app.model.StorageKey.coins) > coins)
        assertEquals(0, PlayerCache.counts[second.id]?.value)
        assertEquals(1, PlayerCache.counts[first.id]?.value)
    }

    @Test
    fun aCardsChemistryFallsWhenItPlaysOutOfPosition() {
        if (PlayerCache.allPlayers.isEmpty()) startFresh()
        val striker = PlayerCache.allPlayers.first { it.position == "ST" && !it.isIconLeague && !it.isSpecialClub }
        own(listOf(striker))
        val activity = startFresh()
        val builder = openNewSquad(activity)
        // 4-3-3: slot 0 is the striker's, slot 10 the goalkeeper's; no team mate links to the card.
        placeOffered(activity, builder, 0, striker)
        assertEquals("4", builder.cards[0].pos.chemistry.text.toString())
        assertEquals(4, builder.ratingChemistryBar.chemistryValue)
        pressOnPitch(builder.cards[0].card, builder.cards[10].card)
        assertEquals(striker.id, builder.cards[10].card.player.id)
        assertEquals("1", builder.cards[10].pos.chemistry.text.toString())
        assertEquals(1, builder.ratingChemistryBar.chemistryValue)
    }
}
