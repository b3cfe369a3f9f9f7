/*
 * Robolectric tests that drive the app from its main menu through the store, saved packs, the LTM
 * market, the LTM cards, rewarded offers and pack or pick openings, then check coins, LTM points,
 * stock, club ownership and which screen is shown. Each test starts the app with AppDriver, taps
 * real views, lets the looper run with idle, and reads the outcome from PreferenceStore,
 * PlayerCache, AppState or the shown fragment. Store, market, config and year state last for the
 * whole process, so tests that change them put them back in finally blocks or in the @After
 * method. The private helpers lay lists out, find rows by adapter position plus header count, and
 * buy through the same taps a user makes.
 */
package com.jaldavan.madfut

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.fragments.PlayerPickFragment
import app.fragments.StoreFragment
import app.state.AppState
import app.ui2.CardAdapter
import app.ui4.LoadingScreen
import app.ui4.ToolbarFragment
import app.state.RewardType
import app.zalbedor.ZalbeDorMenuFragment
import app.jalmenex.PackOpenerFragment
import app.squad.PlayerCache
import app.state.StorageKey
import app.ui2.PurchasableAdapter
import app.ui5.PreferenceStore
import app.fragments.MainMenuFragment
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.realm.Player
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.latestConfig
import com.jaldavan.madfut.AppDriver.nextUpdateNumber
import com.jaldavan.madfut.AppDriver.serveConfig
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * All tests share one process's app state under Robolectric, which is why several of them restore
 * what they changed before returning.
 */
@RunWith(RobolectricTestRunner::class)
class PacksStoreTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun storePackChargesItsPriceAndOpensThePackOpener() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_store)
        val store = shownScreen(activity)
        assertTrue("shown: $store", store is StoreFragment)
        // Child 0 of the today list is the topmost laid-out row, so this checks what the user sees
        // first rather than a specific pack.
        val shownRow = (store as StoreFragment).rootView.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)!!
        assertOnFirstScreen(activity, shownRow.findViewById(R.id.name)!!, shownRow.findViewById(R.id.purchasableBubble)!!)
        val (row, price) = firstStoreRow(store as StoreFragment)
        assertTrue("price: $price", price > 0)
        // The balance is set to the price plus 1000, so a correct charge leaves exactly 1000; for
        // example, a price of 700 gives 1700, then 1000 after the purchase.
        PreferenceStore.put(price + 1000, StorageKey.coins)
        // The first tap opens the row, which makes its purchasable bubble the buy control; tapping
        // the bubble without it would not buy.
        tapMiddle(row)
        tap(row.findViewById<View>(R.id.purchasableBubble)!!)
        // The purchase and the switch to the pack opener happen through queued work, so the looper
        // runs before the screen is checked.
        idle(5000)
        assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is PackOpenerFragment)
        assertEquals(1000, PreferenceStore.getInt(StorageKey.coins))
    }

    @Test
    fun storeRefusesAPackWithoutEnoughCoins() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_store)
        val store = shownScreen(activity) as StoreFragment
        val (row, price) = firstStoreRow(store)
        // One coin short of the price: the store must stay shown, show the toast, and leave the
        // balance at price - 1 untouched.
        PreferenceStore.put(price - 1, StorageKey.coins)
        tapMiddle(row)
        tap(row.findViewById<View>(R.id.purchasableBubble)!!)
        idle(5000)
        assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is StoreFragment)
        assertEquals("Not enough coins.", AppServices.messageToast.message.text.toString())
        assertEquals(price - 1, PreferenceStore.getInt(StorageKey.coins))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun freePackGivesCardsThatJoinTheClub() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_free_pack)
        idle(5000)
        val opener = shownScreen(activity) as PackOpenerFragment
        // The opener is considered uncovered once AppState.constraintLayout is no longer a child
        // of the activity's root layout.
        assertTrue("the black screen still covers the opener", AppState.constraintLayout?.parent !== activity.rootLayout)
        // Before opening, the open, skip and save buttons and every small card slot must fit
        // inside the first visible screen.
        assertOnFirstScreen(activity, opener.openButton, opener.skipButton, opener.saveButton, *opener.smallCards.toTypedArray())
        tap(opener.rootView.findViewById<View>(R.id.open_button)!!)
        idle(5000)
        assertTrue("cards: ${opener.players}", opener.players.isNotEmpty())
        // SKIP ends the walkout: SAVE and the pack's cards stay on the first screen once the reveal is over.
        tap(opener.skipButton)
        idle(3000)
        // Only as many small card slots as the pack dealt are checked, since the remaining slots
        // hold no card.
        val cards = opener.smallCards.take(opener.players.size)
        // A card counts as revealed only if it is shown and fully opaque, so a reveal animation
        // still running fails here.
        assertTrue("cards not shown: ${cards.map { it.visibility }}", cards.all { it.isShown && it.alpha == 1f })
        assertOnFirstScreen(activity, opener.saveButton, *cards.toTypedArray())
        val owned = PlayerCache.ownedIds()
        // Every dealt card id must be a key of ownedIds right after the reveal, before any
        // restart.
        assertTrue("not in the club: ${opener.players.filter { it.id !in owned }}", opener.players.all { it.id in owned })
        // A new process loads the club saved for the year.
        AppDriver.startAppInANewProcess()
        // ownedIds is read again after the new process starts, so this proves the cards were
        // stored, not just cached in memory.
        assertTrue("lost on restart: ${opener.players.filter { it.id !in PlayerCache.ownedIds() }.map { it.id }}", opener.players.all { it.id in PlayerCache.ownedIds() })
    }

    @Test
    fun ltmMarketSellsAPackForLtmPoints() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_ltm)
        tap(activity, R.id.pack_duos_menu_market_button)
        val market = shownScreen(activity)
        assertTrue("shown: $market", market is LoadingScreen)
        // The market list is a LoadingScreen adapter; its first pack with stock above zero is
        // chosen, and its state is its price in LTM points.
        val pack = (market as LoadingScreen).adapter.items.first { it.config == RewardType.pack && it.count > 0 }
        // Points are set to the price plus 100, so a correct charge leaves exactly 100.
        PreferenceStore.put(pack.state + 100, StorageKey.ltmPoints)
        buyMarketItem(market, pack.id)
        idle(5000)
        assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is PackOpenerFragment)
        // AppState.dotdModel holds the pack the opener was started with, so its id must match the
        // bought item.
        assertEquals(pack.id, AppState.dotdModel.id)
        assertEquals(100, PreferenceStore.getInt(StorageKey.ltmPoints))
    }

    @Test
    fun ltmMarketSellsAnItemWithUnlimitedStockAndKeepsItUnlimited() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_ltm)
        tap(activity, R.id.pack_duos_menu_market_button)
        val market = shownScreen(activity) as LoadingScreen
        val pack = market.adapter.items.first { it.config == RewardType.pack && it.count > 0 }
        // The real stock is saved so the finally block can put it back whatever the assertions do.
        val stock = pack.count
        // The market offers this pack without a limit: its cell shows "∞".
        pack.count = -1
        // Rebinding makes the cell show the unlimited count before the purchase is made.
        market.adapter.notifyDataSetChanged()
        try {
            PreferenceStore.put(pack.state + 100, StorageKey.ltmPoints)
            buyMarketItem(market, pack.id)
            idle(5000)
            assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is PackOpenerFragment)
            assertEquals(pack.id, AppState.dotdModel.id)
            assertEquals(100, PreferenceStore.getInt(StorageKey.ltmPoints))
            // A count of -1 must survive the purchase: unlimited stock is not decremented to -2 or
            // set to 0.
            assertEquals(-1, pack.count)
        } finally {
            // The market is process-wide: later tests find the pack with its stock as before.
            pack.count = stock
            // The restored stock is written out too, so a process-wide reload does not bring back
            // the unlimited count.
            AppServices.ltmHelper.saveMarket()
        }
    }

    @Test
    fun playerPickBoughtInTheLtmMarketAddsThePickedPlayerToTheClub() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_ltm)
        tap(activity, R.id.pack_duos_menu_market_button)
        val market = shownScreen(activity) as LoadingScreen
        val offer = market.adapter.items.first { it.config == RewardType.playerPick && it.count > 0 }
        // Exactly the offer's price is set, so a correct charge leaves 0 points.
        PreferenceStore.put(offer.state, StorageKey.ltmPoints)
        buyMarketItem(market, offer.id)
        idle(5000)
        val pick = shownScreen(activity)
        assertTrue("shown: $pick", pick is PlayerPickFragment)
        pick as PlayerPickFragment
        // At least two players are needed because the test picks the second slot, not the first.
        assertTrue("picks: ${pick.players}", pick.players.size > 1)
        // Choosing slot 1 rather than slot 0 shows that the selection follows the tap instead of
        // defaulting to the first player.
        tap(pick.getImageSlots()[1])
        tap(pick.getChoosePlayerButton())
        assertEquals(pick.players[1].id, pick.selectedPlayer.id)
        // The chosen player's id must now be a key of ownedIds.
        assertTrue(PlayerCache.ownedIds().containsKey(pick.selectedPlayer.id))
        assertEquals(0, PreferenceStore.getInt(StorageKey.ltmPoints))
    }

    @Test
    fun ltmCardsListTheEventsPlayers() {
        val activity = startApp()
        val cards = openLtmCards(activity)
        val players = AppServices.ltmHelper.currentPlayers()
        assertTrue("event players: $players", players.isNotEmpty())
        // A view holder exists for position 0 only because openLtmCards laid the list out first.
        val first = cards.recyclerView.findViewHolderForAdapterPosition(0) as CardAdapter.CardViewHolder
        assertEquals(players[0].id, first.cardView.player.id)
    }

    @Test
    fun rewardedAdInTheLtmMenuGivesItsLtmPoints() {
        val activity = startApp()
        // Draft Duos, the older year's LTM menu.
        AppState.level = 26
        // A free rewarded ad is on offer in the LTM menu (as the daily update leaves it).
        PreferenceStore.put(true, StorageKey.ltmMenuRewardedAvailable)
        PreferenceStore.put(100, StorageKey.ltmPoints)
        tap(activity, R.id.main_menu_button_ltm)
        val menu = shownScreen(activity)
        assertTrue("shown: $menu", menu is ZalbeDorMenuFragment)
        menu as ZalbeDorMenuFragment
        // The rewarded button is visible only while ltmMenuRewardedAvailable is true.
        assertTrue("the rewarded button is hidden", menu.rewardedButton.visibility == View.VISIBLE)
        tap(menu.rewardedButton)
        idle(5000)
        // The balance goes from 100 to 5100, so the ad grants 5000 points and the flag is cleared
        // so it cannot be claimed twice.
        assertEquals(5100, PreferenceStore.getInt(StorageKey.ltmPoints))
        assertEquals(false, PreferenceStore.getBoolean(StorageKey.ltmMenuRewardedAvailable))
    }

    @Test
    fun ltmCardUpgradeChargesItsPriceAndRaisesTheRating() {
        val activity = startApp()
        val cards = openLtmCards(activity)
        val holder = cards.recyclerView.findViewHolderForAdapterPosition(0) as CardAdapter.CardViewHolder
        val id = holder.player.id
        val rating = holder.player.rating
        // The holder's rating value is the upgrade price; points are set to the price plus 100, so
        // a correct charge leaves 100.
        val price = holder.getRatingValue()
        PreferenceStore.put(price + 100, StorageKey.ltmPoints)
        // The first press shows the confirm label, the second buys.
        tap(holder.upgradeButton)
        tap(holder.upgradeButton)
        assertEquals(100, PreferenceStore.getInt(StorageKey.ltmPoints))
        // The stored Player, looked up by id, and the adapter's first card must both show the
        // raised rating.
        assertEquals(rating + 1, Player.findById(id)!!.rating)
        assertEquals(rating + 1, cards.adapter.cards[0].rating)
        // Back in the LTM menu and to the cards again: the card keeps its new rating.
        activity.onBackPressedDispatcher.onBackPressed()
        // The back press is processed through the looper before the cards button is tapped again.
        idle()
        tap(activity, R.id.pack_duos_menu_ltm_cards_button)
        // The reopened screen builds a new adapter, so finding the card by id there shows the
        // stored rating was read back.
        assertEquals(rating + 1, (shownScreen(activity) as ToolbarFragment).adapter.cards.first { it.id == id }.rating)
    }

    @Test
    fun ltmCardUpgradeIsRefusedWithoutEnoughPoints() {
        val activity = startApp()
        val cards = openLtmCards(activity)
        val holder = cards.recyclerView.findViewHolderForAdapterPosition(0) as CardAdapter.CardViewHolder
        val rating = holder.player.rating
        // One point short: both presses go through, but the second must be refused with a toast.
        PreferenceStore.put(holder.getRatingValue() - 1, StorageKey.ltmPoints)
        tap(holder.upgradeButton)
        tap(holder.upgradeButton)
        assertEquals("Not enough LTM Points.", AppServices.messageToast.message.text.toString())
        // The points stay at price - 1 and the stored rating is unchanged.
        assertEquals(holder.getRatingValue() - 1, PreferenceStore.getInt(StorageKey.ltmPoints))
        assertEquals(rating, Player.findById(holder.player.id)!!.rating)
    }

    @Test
    fun savedPackOpensWithoutCoinsAndIsUsedUp() {
        val activity = startApp()
        // A new player's saved packs (PackManager's defaults: gold, silver and bronze, three each);
        // the store is process-wide, and an earlier test's restore may have emptied them.
        AppServices.packsHelper.items = ArrayList(listOf("gold", "silver", "bronze").map { id ->
            AppServices.packsHelper.packs[id]!!.copy().apply { count = 3 }
        })
        tap(activity, R.id.main_menu_button_store)
        val store = shownScreen(activity) as StoreFragment
        // The open row lives in the adapter's companion object, so a row left open by an earlier
        // test is cleared before tapping.
        PurchasableAdapter.openingPosition = null
        PurchasableAdapter.openingHolder = null
        val saved = store.recyclerViewSaved
        layOut(saved)
        val adapter = saved.adapter as PurchasableAdapter
        // The first saved pack with stock left is chosen; the assertion below prints the whole
        // list if none has any.
        val index = adapter.purchasables.indexOfFirst { it.config == RewardType.pack && it.count > 0 }
        assertTrue("saved: ${adapter.purchasables.map { it.id to it.count }}", index >= 0)
        val pack = adapter.purchasables[index]
        val count = pack.count
        PreferenceStore.put(500, StorageKey.coins)
        // Child views follow the adapter positions, so header rows are skipped by adding
        // headerCount to the list index.
        val row = saved.getChildAt(adapter.headerCount + index)!!
        tapMiddle(row)
        tap(row.findViewById<View>(R.id.purchasableBubble)!!)
        idle(5000)
        assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is PackOpenerFragment)
        assertEquals(pack.id, AppState.dotdModel.id)
        // The saved pack's count drops by one, for example from 3 to 2, while the 500 coins stay
        // untouched because saved packs cost nothing.
        assertEquals(count - 1, AppServices.packsHelper.getSavedPacks().first { it.id == pack.id }.count)
        assertEquals(500, PreferenceStore.getInt(StorageKey.coins))
    }

    @Test
    fun twoSavedPacksOpenOneAfterTheOther() {
        val activity = startApp()
        AppServices.packsHelper.items = ArrayList(listOf("gold", "silver").map { id ->
            AppServices.packsHelper.packs[id]!!.copy().apply { count = 3 }
        })
        tap(activity, R.id.main_menu_button_store)
        // The companion's open row is cleared once, before the loop; later opens rely on the app
        // leaving it in a usable state.
        PurchasableAdapter.openingPosition = null
        PurchasableAdapter.openingHolder = null
        for (id in listOf("gold", "silver")) {
            // The store is looked up again each time because the back press shows it anew after
            // the first pack.
            val saved = (shownScreen(activity) as StoreFragment).recyclerViewSaved
            layOut(saved)
            val adapter = saved.adapter as PurchasableAdapter
            val row = saved.getChildAt(adapter.headerCount + adapter.purchasables.indexOfFirst { it.id == id })!!
            // This press lands one pixel above the row's bottom edge rather than in its middle.
            tapMiddle(row, row.height - 1f)
            tap(row.findViewById<View>(R.id.purchasableBubble)!!)
            idle(5000)
            assertTrue("$id shown: ${shownScreen(activity)}", shownScreen(activity) is PackOpenerFragment)
            // Each pack goes from 3 to 2, so opening gold must not use up silver, and the second
            // open must still work.
            assertEquals(2, AppServices.packsHelper.getSavedPacks().first { it.id == id }.count)
            // Back in the store.
            activity.onBackPressedDispatcher.onBackPressed()
            // The back press must return to the store before the next round looks up
            // StoreFragment.
            idle()
        }
    }

    @Test
    fun packsAndPicksPublishedInTheConfigAreTheStoresPacksOfTheDay() {
        val activity = startApp()
        // The server puts the TOTW pack and the Icons pick on sale today, at its own prices.
        val packs = listOf(
            hashMapOf<String, Any>("id" to "totw", "price" to 1234, "numAvailable" to -1, "expireTime" to -1, "orderPriority" to 9),
            hashMapOf<String, Any>("id" to "pp_icon", "price" to 4321, "numAvailable" to -1, "expireTime" to -1, "orderPriority" to 8),
        )
        // The update number is sent together with the packs under packsUpdateNumber, so the app
        // takes them as a new packs update.
        val number = nextUpdateNumber("packsUpdateNumber", app.model.StorageKey.packsUpdateNumber)
        try {
            serveConfig(mapOf("packs" to packs, "packsUpdateNumber" to number))
            tap(activity, R.id.main_menu_button_store)
            val store = shownScreen(activity) as StoreFragment
            val today = store.rootView.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as PurchasableAdapter
            // Only rows with a coin price are kept, reduced to id and price pairs in the order the
            // list shows them.
            val onSale = today.purchasables.filter { it.state > 0 }.map { it.id to it.state }
            // The expected order puts totw, with orderPriority 9, before pp_icon, with
            // orderPriority 8, each at the price the server gave.
            assertEquals(listOf("totw" to 1234, "pp_icon" to 4321), onSale)
        } finally {
            // Later apps of this process read the latest config: it no longer lists packs.
            serveConfig(mapOf("packs" to null))
        }
    }

    @Test
    fun rewardedOfferPublishedInTheConfigIsOnTheMenuAndItsAdGivesTheCoins() {
        val activity = startApp()
        // The balance starts at 100, so receiving the 750 offered coins must give 850.
        PreferenceStore.put(100, StorageKey.coins)
        // The server offers 750 coins for a rewarded ad in the main menu.
        val number = nextUpdateNumber("mainMenuRewardedUpdateNumber", app.model.StorageKey.mainMenuRewardedUpdateNumber)
        val offer = listOf("mainMenuRewardedUpdateNumber", "mainMenuRewardedId", "mainMenuRewardedAmount")
        try {
            // The three offer keys are served together: update number, reward id coins and amount
            // 750.
            serveConfig(mapOf(offer[0] to number, offer[1] to "coins", offer[2] to 750))
            // The main menu is still the shown screen after startApp, and the new config must
            // already reach it without another tap.
            val menu = shownScreen(activity) as MainMenuFragment
            assertEquals(View.VISIBLE, menu.rewardedArea.visibility)
            // The label must show the served amount, 750, as plain text.
            assertEquals("750", activity.findViewById<TextView>(R.id.main_menu_rewarded_coins_amount_label)!!.text.toString())
            tap(menu.rewardedArea)
            idle(5000)
            assertEquals(850, PreferenceStore.getInt(StorageKey.coins))
        } finally {
            // Later apps of this process read the latest config: it no longer makes the offer.
            serveConfig(offer.associateWith { null })
        }
    }

    @Test
    fun rewardedPackOfferOpensItsPackAfterTheAd() {
        val activity = startApp()
        val number = nextUpdateNumber("mainMenuRewardedUpdateNumber", app.model.StorageKey.mainMenuRewardedUpdateNumber)
        val offer = listOf("mainMenuRewardedUpdateNumber", "mainMenuRewardedId", "mainMenuRewardedAmount")
        try {
            // Here the reward id names a pack, totw, with amount 1, so the ad must open that pack
            // instead of paying coins.
            serveConfig(mapOf(offer[0] to number, offer[1] to "totw", offer[2] to 1))
            val menu = shownScreen(activity) as MainMenuFragment
            assertEquals(View.VISIBLE, menu.rewardedArea.visibility)
            PreferenceStore.put(100, StorageKey.coins)
            tap(menu.rewardedArea)
            idle(5000)
            assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is PackOpenerFragment)
            assertEquals("totw", AppState.dotdModel.id)
            // Coins stay at 100: a pack reward pays nothing in coins.
            assertEquals(100, PreferenceStore.getInt(StorageKey.coins))
        } finally {
            // All three offer keys are served as null so later tests see no rewarded offer.
            serveConfig(offer.associateWith { null })
        }
    }

    /**
     * The server puts this pack alone on sale today; the store's first row is bought with exactly
     * [coins]. Gives the price that row shows. The caller takes the pack off sale again.
     */
    private fun buyTodaysPackInTheStore(activity: MainActivity, id: String, coins: Int): Int {
        val number = nextUpdateNumber("packsUpdateNumber", app.model.StorageKey.packsUpdateNumber)
        // The pack is the only one served, priced at exactly the coins given, with unlimited
        // availability and no expiry.
        serveConfig(mapOf("packs" to listOf(hashMapOf<String, Any>("id" to id, "price" to coins, "numAvailable" to -1,
            "expireTime" to -1, "orderPriority" to 9)), "packsUpdateNumber" to number))
        tap(activity, R.id.main_menu_button_store)
        val (row, price) = firstStoreRow(shownScreen(activity) as StoreFragment)
        // The balance is set after the store is shown, to exactly the price, so a successful
        // purchase leaves 0 coins.
        PreferenceStore.put(coins, StorageKey.coins)
        tapMiddle(row)
        tap(row.findViewById<View>(R.id.purchasableBubble)!!)
        // The caller then checks the screen the purchase opened.
        idle(5000)
        return price
    }

    @Test
    fun specialPackGivesItsGuaranteedSpecialAndGoldCardsWithinItsRatingBands() {
        val activity = startApp()
        // The server puts the Special Pack on sale today (catalog: one guaranteed gold_special
        // card, the other gold cards rated 80 to 99).
        try {
            // The price shown in the first row must equal the 700 coins the server set.
            assertEquals(700, buyTodaysPackInTheStore(activity, "special", 700))
            val opener = shownScreen(activity) as PackOpenerFragment
            assertEquals("special", AppState.dotdModel.id)
            tap(opener.rootView.findViewById<View>(R.id.open_button)!!)
            idle(5000)
            val cards = opener.players
            // Nine cards, no player twice.
            assertEquals("cards: ${cards.map { it.id to it.rating }}", 9, cards.size)
            // Distinct baseIds show that no player appears twice, even as two versions of the same
            // player.
            assertEquals(9, cards.map { it.baseId }.toSet().size)
            // At least the guaranteed special card; every other card a gold card of 80 or more.
            val specials = PlayerCache.heroPlayers.map { it.id }.toSet()
            assertTrue("no special: ${cards.map { it.id to it.rating }}", cards.any { it.id in specials })
            val gold = PlayerCache.highRatedPlayers.map { it.id }.toSet()
            val others = cards.filter { it.id !in specials }
            // Every card outside the special set must be in highRatedPlayers and rated 80 to 99.
            assertTrue("not gold 80+: ${others.filter { it.id !in gold || it.rating < 80 }.map { it.id to it.rating }}",
                others.all { it.id in gold && it.rating in 80..99 })
        } finally {
            serveConfig(mapOf("packs" to null))
        }
    }

    @Test
    fun newPickOffersOnlyCardsNotInTheClubWithinItsRatings() {
        val activity = startApp()
        // The server puts the New 81-84 Pick on sale today: five new cards rated 81 to 84.
        val owned = PlayerCache.ownedIds().keys.toSet()
        try {
            assertEquals(900, buyTodaysPackInTheStore(activity, "pp_new_81_84", 900))
            val pick = shownScreen(activity)
            assertTrue("shown: $pick", pick is PlayerPickFragment)
            val offered = (pick as PlayerPickFragment).players
            assertEquals("offered: ${offered.map { it.id to it.rating }}", 5, offered.size)
            assertEquals(5, offered.map { it.baseId }.toSet().size)
            // Each of the five offers must be outside the earlier club and rated 81 to 84.
            assertTrue("owned or outside 81-84: ${offered.filter { it.id in owned || it.rating !in 81..84 }.map { it.id to it.rating }}",
                offered.none { it.id in owned || it.rating !in 81..84 })
            // The pick cost the whole 900 coins that buyTodaysPackInTheStore set, leaving 0.
            assertEquals(0, PreferenceStore.getInt(StorageKey.coins))
        } finally {
            serveConfig(mapOf("packs" to null))
        }
    }

    @Test
    fun totwPickWithEveryTotwCardOwnedOffersTheCardsOfItsRatingsForOwnedCards() {
        val activity = startApp()
        // The club already holds every TOTW card: the TOTW Pick (new cards rated 79-87, owned
        // ones 87-93) draws its five cards from the owned ones' ratings first.
        val totw = app.players.PlayerStore.pools().byName()["totw_gold"]!!
        // These are the TOTW cards allowed in picks that fall in the 87 to 93 band meant for owned
        // cards.
        val forOwned = totw.filter { !it.isNotInPicks() && it.rating in 87..93 }
        assertTrue(forOwned.isNotEmpty())
        val added = totw.filter { it.id !in PlayerCache.ownedIds() }
        // Every TOTW card not yet owned is added to the club, and the ids are kept in added so
        // only those are removed afterwards.
        added.forEach { PlayerCache.ownedIds()[it.id] = app.autoclick.XorMaskedInt(1) }
        try {
            buyTodaysPackInTheStore(activity, "pp_totw", 800)
            val offered = (shownScreen(activity) as PlayerPickFragment).players
            assertEquals(5, offered.size)
            val message = "offered: ${offered.map { it.id to it.rating }}; TOTW 87-93: ${forOwned.map { it.id to it.rating }}"
            assertTrue(message, offered.all { it.color == "totw_gold" })
            // Five of them if there are five, else all of them (the rest drawn from the whole pool).
            if (forOwned.size >= 5) assertTrue(message, offered.all { it.rating in 87..93 })
            else assertTrue(message, offered.map { it.id }.containsAll(forOwned.map { it.id }))
        } finally {
            serveConfig(mapOf("packs" to null))
            // Cards that were owned before the test stay in the club, since only the added ids are
            // removed.
            added.forEach { PlayerCache.ownedIds().remove(it.id) }
        }
    }

    @Test
    fun ltmMarketRefusesAPackWithoutEnoughLtmPointsAndKeepsItsStock() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_ltm)
        tap(activity, R.id.pack_duos_menu_market_button)
        val market = shownScreen(activity) as LoadingScreen
        val pack = market.adapter.items.first { it.config == RewardType.pack && it.count > 0 }
        val stock = pack.count
        // One point short of the price: the market stays shown, shows the toast, and neither
        // points nor stock change.
        PreferenceStore.put(pack.state - 1, StorageKey.ltmPoints)
        buyMarketItem(market, pack.id)
        idle(5000)
        assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is LoadingScreen)
        assertEquals("Not enough LTM Points.", AppServices.messageToast.message.text.toString())
        assertEquals(pack.state - 1, PreferenceStore.getInt(StorageKey.ltmPoints))
        assertEquals(stock, pack.count)
    }

    // The year is process-wide state; the app starts on the newest.
    @After
    fun backToNewestYear() {
        // Level 27 is the year the app starts on; rewardedAdInTheLtmMenuGivesItsLtmPoints sets 26.
        AppState.level = 27
    }

    /** Taps the market cell of the item with this id, then the purchase dialog's buy button. */
    private fun buyMarketItem(market: LoadingScreen, id: String) {
        val list = market.recyclerView
        // The list is laid out first so its child views exist for getChildAt.
        layOut(list)
        val index = market.adapter.items.indexOfFirst { it.id == id }
        assertTrue("market: ${market.adapter.items.map { it.id }}", index >= 0)
        // Children are taken to line up with adapter items one to one, so no header offset is
        // added here.
        tap(list.getChildAt(index)!!)
        val dialog = AppServices.purchasePrizeFragment
        // The dialog must hold the same item that was tapped before its buy button is pressed.
        assertEquals(id, dialog.purchasable.id)
        tap(dialog.buyButton)
    }

    /** From the main menu: the LTM menu, then its cards screen, laid out. */
    private fun openLtmCards(activity: com.jaldavan.madfut.MainActivity): ToolbarFragment {
        tap(activity, R.id.main_menu_button_ltm)
        tap(activity, R.id.pack_duos_menu_ltm_cards_button)
        val cards = shownScreen(activity)
        assertTrue("shown: $cards", cards is ToolbarFragment)
        // Laying the list out here lets callers look up view holders by adapter position.
        layOut((cards as ToolbarFragment).recyclerView)
        return cards
    }

    /** Each view laid out inside the shown part of the screen's scroll view, as it stands when the screen opens. */
    private fun assertOnFirstScreen(activity: MainActivity, vararg views: View) {
        // The visible area is the global visible rectangle of the fragment container's parent
        // view, taken before any scrolling.
        val shown = android.graphics.Rect().also { (activity.findViewById<View>(R.id.fragment_container)!!.parent as View).getGlobalVisibleRect(it) }
        for (view in views) {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val rect = android.graphics.Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            // Empty rectangles fail too, so a view with zero width or height does not pass as
            // shown.
            assertTrue("${view.resources.getResourceEntryName(view.id)} at $rect stands within the first screen $shown", !rect.isEmpty && shown.contains(rect))
        }
    }

    /** A finger press and release in the middle of the view (a store row's open area), then the looper runs. */
    private fun tapMiddle(view: View, y: Float = view.height / 2f) {
        // Both events share one down time, and the release comes 50 ms later, so the view sees a
        // single short press.
        val time = SystemClock.uptimeMillis()
        val x = view.width / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Today's first priced pack row in the store, laid out, and its coin price. */
    private fun firstStoreRow(store: StoreFragment): Pair<View, Int> {
        // The open store row is kept process-wide (the adapter's companion); a new app starts with none.
        PurchasableAdapter.openingPosition = null
        PurchasableAdapter.openingHolder = null
        val today = store.rootView.findViewById<RecyclerView>(R.id.recyclerView)!!
        layOut(today)
        val adapter = today.adapter as PurchasableAdapter
        assertTrue("today's packs: ${adapter.itemCount}", adapter.purchasables.isNotEmpty())
        // The first pack with a coin price (the free consent pack, once earned, stands in front).
        val index = adapter.purchasables.indexOfFirst { it.state > 0 }
        // The row is the child at headerCount plus the index, so with one header and index 1 it is
        // child 2, paired with that row's price.
        return today.getChildAt(adapter.headerCount + index)!! to adapter.purchasables[index].state
    }

    @Test
    fun rewardQueryStoredWithOnlyItsColourPicksThatColourAtTheUsualPrice() {
        startApp()
        // A query read back from storage, as the store reads today's and saved queries.
        val query = app.cards.CardQuery(mapOf<String, Any?>("color" to "gold", "numAvailable" to 1))
        // With no price in the map, the query reports 50000 as its price.
        assertEquals(50000, query.state)
        // Twenty draws with an empty exclusion set must all come out gold, so a single lucky draw
        // cannot pass the check.
        val picked = (1..20).map { query.pickPlayer(emptySet()) }
        assertTrue("picked: ${picked.map { it.color to it.rating }}", picked.all { it.color == "gold" })
    }
}
