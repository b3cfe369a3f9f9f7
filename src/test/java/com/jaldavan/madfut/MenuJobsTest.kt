/*
 * Robolectric tests that drive the main menu's buttons and check the screens, dialogs and saved
 * state behind them. Each test starts the app with AppDriver.startApp, taps views with
 * AppDriver.tap and reads the shown fragment with shownScreen, then checks AppState,
 * PreferenceStore and AppServices. The settings tests share tapSettingsRow, which opens the dialog
 * and finds a row by its label text. Some tests run a local HTTP server or write Firestore
 * documents so the app reads test data. Process-wide state they change, such as AppState.level and
 * the helper's promotions, is restored in finally blocks.
 */
package com.jaldavan.madfut

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.draft.AppServices
import app.fragments.BadgesFragment
import app.fragments.StatsFragment
import app.squad.PlayerCache
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.switchYear
import com.jaldavan.madfut.AppDriver.tap
import com.jaldavan.madfut.AppDriver.zip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    @Test
    fun statsButtonOpensStats() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_stats)
        assertTrue(shownScreen(activity) is StatsFragment)
        // The list's first section and its first stat with the player's count.
        val list = activity.findViewById<android.widget.ListView>(R.id.statsList)!!
        // The adapter builds the rows directly, with no layout pass. Position 0 is the first
        // section's header and position 1 its first stat row.
        val header = list.adapter.getView(0, null, list).findViewById<TextView>(R.id.headerLabel)!!
        assertEquals("PACKS", header.text.toString())
        val row = list.adapter.getView(1, null, list)
        // The expected title and count come from StatTracker and AppServices.stats, so the test
        // does not depend on how many packs this process has opened.
        assertEquals(app.backup2.StatTracker.StatType.freePacksOpened.getTitle(), row.findViewById<TextView>(R.id.statsLabel)!!.text.toString())
        assertEquals(AppServices.stats.getStat(app.backup2.StatTracker.StatType.freePacksOpened).toString(), row.findViewById<TextView>(R.id.stats)!!.text.toString())
    }

    @Test
    fun badgesButtonOpensBadges() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_badges)
        assertTrue(shownScreen(activity) is BadgesFragment)
    }

    /** Lays the list out as on a phone screen, so its cells exist. */

    @Test
    fun badgesLeagueOpensItsClubsWithTheirCollectionCounts() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_badges)
        val badges = shownScreen(activity) as BadgesFragment
        // Selects page index 2 of the pager. idle() then runs the queued work so the page change
        // settles before clubsRecyclerView is read.
        badges.pager.currentItem = 2
        idle()
        val clubs = badges.clubsRecyclerView
        layOut(clubs)
        // Before the tap, the first cell's clubId is a league key. After the tap, the list holds
        // that league's clubs, which is checked against AppState.getCurrentIdGroups()[league].
        val league = (clubs.getChildViewHolder(clubs.getChildAt(0)!!) as app.ui2.ClubLeagueAdapter.ClubLeagueHolder).clubId
        tap(clubs.getChildAt(0)!!)
        layOut(clubs)
        val collection = AppServices.collectionStats()
        val cells = (0 until clubs.childCount).map { clubs.getChildViewHolder(clubs.getChildAt(it)) as app.ui2.ClubLeagueAdapter.ClubLeagueHolder }
        assertEquals(AppState.getCurrentIdGroups()[league], cells.map { it.clubId })
        // An unfinished club shows its owned cards over the club's cards.
        val club = cells.first { (collection.getOwnedClubCounts()[it.clubId] ?: 0) < (collection.getClubCounts()[it.clubId] ?: 0) }
        // For example, 3 owned of a 25-card club must read "3/25". A missing owned count is shown
        // as 0.
        assertEquals("${collection.getOwnedClubCounts()[club.clubId] ?: 0}/${collection.getClubCounts()[club.clubId]}", club.count.text.toString())
    }

    @Test
    fun settingsButtonOpensTheSettingsDialog() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_settings)
        // Reads the dialog the tap opened from AppServices; its id label must carry the version
        // caption.
        val dialog = app.draft.AppServices.settingsDialog.value
        assertTrue(dialog.idLabel.text.toString().contains("APP VERSION"))
    }

    @Test
    fun followButtonShowsTheSocialLinksCover() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_follow)
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.main_menu_follow_cover)!!.visibility)
    }

    /** Opens the settings dialog from the main menu and taps its row with this label. */
    private fun tapSettingsRow(activity: MainActivity, label: String) {
        tap(activity, R.id.main_menu_button_settings)
        // Each row is a LinearLayout whose child at index 1 is the label TextView. The label must
        // match exactly, or first throws.
        val row = AppServices.settingsDialog.value.cells.first { ((it as LinearLayout).getChildAt(1) as TextView).text.toString() == label }
        tap(row)
    }

    @Test
    fun settingsVibrationRowTogglesHapticsAndSavesIt() {
        val activity = startApp()
        // Reads the current setting first, so the test taps whichever row is offered and works
        // whether haptics start on or off.
        val wasDisabled = AppState.hapticsDisabled
        tapSettingsRow(activity, if (wasDisabled) "ENABLE VIBRATION" else "DISABLE VIBRATION")
        assertEquals(!wasDisabled, AppState.hapticsDisabled)
        // The toggle must change both the in-memory flag and the saved preference.
        assertEquals(!wasDisabled, PreferenceStore.getBoolean(StorageKey.isHapticDisabledSaved))
    }

    @Test
    fun settingsLogInSignsInWithGoogleAndSignOutSignsOut() {
        val auth = com.google.firebase.auth.FirebaseAuth.getInstance()
        // Signing out first makes the settings dialog offer the "LOG IN" row.
        auth.signOut()
        val activity = startApp()
        tapSettingsRow(activity, "LOG IN")
        tap((shownScreen(activity) as app.screens.AuthFragment).playGamesButton)
        // The Google account sheet answers the sign-in intent with OK.
        val started = shadowOf(activity).nextStartedActivityForResult!!
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, started.intent)
        idle()
        assertTrue(auth.currentUser != null)
        // Signing in can leave other screens on top. Back presses pop them one at a time until the
        // main menu shows, since the settings rows are reached from there.
        while (shownScreen(activity) !is app.fragments.MainMenuFragment) {
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
        }
        tapSettingsRow(activity, "SIGN OUT")
        assertTrue(auth.currentUser == null)
    }

    @Test
    fun signOutForgetsTheAccountsUsername() {
        val activity = startApp()
        AppDriver.signInAndReturnToTheMenu(activity)
        // "striker9" is the username signInAndReturnToTheMenu signs in with; signing out must
        // clear it to an empty string.
        assertEquals("striker9", app.models.UserInfo.username())
        tapSettingsRow(activity, "SIGN OUT")
        assertEquals("", app.models.UserInfo.username())
    }

    @Test
    fun settingsContactUsOpensTheLink() {
        val activity = startApp()
        tapSettingsRow(activity, "CONTACT US")
        val intent = shadowOf(activity).nextStartedActivity!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the action and the link's path ending are checked, not its host.
        assertTrue(intent.dataString!!.endsWith("/contactus"))
    }

    @Test
    fun unfinishedFatalDraftMatchCountsAsALossOnTheNextMenuVisit() {
        val activity = startApp()
        // The fatal draft's loss count is read before the unfinished match is set up, so the check
        // below is relative to it.
        val losses = AppServices.fatalDraft().state.losses.value
        // A fatal draft match was left while playing.
        PreferenceStore.put(false, StorageKey.matchFinished)
        PreferenceStore.put("fatalDraft", StorageKey.matchLastPlayedMode)
        // Opening stats and pressing back makes a fresh visit to the main menu, which is when the
        // unfinished match is settled.
        tap(activity, R.id.main_menu_button_stats)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(shownScreen(activity) is app.fragments.MainMenuFragment)
        assertEquals(losses + 1, AppServices.fatalDraft().state.losses.value)
        // The settled match is marked finished, so a later menu visit does not count the loss
        // again.
        assertTrue(PreferenceStore.getBoolean(StorageKey.matchFinished))
    }

    @Test
    fun switchToMfDownloadsTheOtherYearAndShowsItsCards() {
        // The download server on this machine, with each year's content and card archives.
        val files = HashMap<String, ByteArray>()
        // Port 0 lets the system choose a free port; the chosen one is read back from
        // server.address when the download host is set.
        val server = com.sun.net.httpserver.HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        try {
            val activity = startApp()
            // The app starts on year 27, and the switch below goes to 26.
            assertEquals(27, AppState.level)
            // The content archive carries this week's days of the day (what the app holds already).
            val days = AppState.gson.toJson(AppServices.dailyHelper.getDotdsForUser().map { it.toMap() })
            // Archives for both years are served, so the switch to 26 and the switch back to 27
            // can each download.
            for (year in 26..27) {
                files["/$year/zip_content.zip"] = zip(mapOf("zip_dotds.json" to days))
                files["/$year/zip_cards.zip"] = zip(mapOf("cards/card.png" to "png"))
            }
            // Points the app's downloads at the local server for the rest of this process.
            PreferenceStore.put("http://127.0.0.1:${server.address.port}", StorageKey.downloadHost)
            val label = activity.findViewById<TextView>(R.id.main_menu_year_switch_label)!!
            switchYear(activity, 26)
            assertEquals(26, AppState.level)
            // The label always names the other year, the one the next tap would switch to.
            assertEquals("Switch to MF 27", label.text.toString())
            val latest = listOf(R.id.main_menu_latest_card_1, R.id.main_menu_latest_card_2, R.id.main_menu_latest_card_3)
                .map { activity.findViewById<com.jaldavan.madfut.customViews.CardSmall>(it)!!.player.id() }
            // The latest cards are year 26's newest cards (the shipped 26.realm's ids start "id26").
            assertTrue(latest.toString(), latest.all { it.startsWith("id26") })
            switchYear(activity, 27)
            assertEquals("Switch to MF 26", label.text.toString())
        } finally {
            // AppState.level outlives the test in this process, so it is reset even when an
            // assertion fails.
            AppState.level = 27
            server.stop(0)
        }
    }

    @Test
    fun storeInstagramHeaderOpensInstagramAndIsNotOfferedAgain() {
        // Clears the flag so the store offers the Instagram header on this start.
        PreferenceStore.put(false, StorageKey.didReceiveInstagramCoins)
        val activity = startApp()
        tap(activity, R.id.main_menu_button_store)
        val store = shownScreen(activity) as app.fragments.StoreFragment
        val saved = store.recyclerViewSaved
        layOut(saved)
        // The saved packs' list starts with the Instagram offer while its coins are not received.
        assertEquals(1, store.savedAdapter.headerCount)
        // The header is the list's first child. Tapping it must open Instagram and mark its coins
        // as received.
        tap(saved.getChildAt(0)!!)
        val intent = shadowOf(activity).nextStartedActivity!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.startsWith("http://instagram.com/"))
        assertTrue(PreferenceStore.getBoolean(StorageKey.didReceiveInstagramCoins))
        // Once the coins are received, the header is gone from the saved packs' list.
        assertEquals(0, store.savedAdapter.headerCount)
    }

    @Test
    fun anOpponentsEvolvedCardPassesOnlyWithItsStandardEvolutionsBoosts() {
        startApp()
        val evos = AppServices.evosHelper
        // A card of the database that a standard evolution accepts, with that evolution.
        val (challenge, base) = evos.getStandardSquads().firstNotNullOf { c ->
            val filter = app.market.PlayerFilter()
            filter.conditions = c.standardRequirements
            filter.parse()
            filter.select(PlayerCache.allPlayers().filter { !it.isEvolved }).firstOrNull()?.let { c to it }
        }
        // Each upgrade is a comma-separated list of ints. Index 0 adds to rating and PAC, index 1
        // to attack. For example, upgrades "2,3" and "1,0" give stat 3 and attack +3.
        val upgrades = challenge.standardUpgrades.map { u -> u.split(",").map { it.toInt() } }
        val stat = upgrades.sumOf { it[0] }
        // The opponent's card as the evolution made it: every stat raised by its boosts.
        val evolved = base.toPlayer().apply {
            id = base.id + "evo"
            color = "evo"
            // The rating and stats are capped at 99, as boosts cannot push a card past it.
            rating = minOf(99, base.rating + stat)
            PAC = minOf(99, base.PAC + stat)
            attack = minOf(99, base.attack + upgrades.sumOf { it[1] })
        }
        assertTrue(evos.canEvolve(evolved, challenge.challengeId.toString()))
        // A card claiming more than the boosts give is refused.
        evolved.rating = base.rating + stat + 1
        assertTrue(!evos.canEvolve(evolved, challenge.challengeId.toString()))
    }

    @Test
    fun aPackObjectiveShowsItsConditionsWithTheirDescriptionsBelow() {
        val activity = startApp()
        // The server publishes an objectives group: open a pack with a gold card.
        val id = 2000 + AppDriver.serveObjectives { number ->
            mapOf(
                "id" to 2000 + number, "name" to "Pack Starter", "categoryName" to "STARTER", "category" to "white", "players" to listOf<Any>(),
                "rewards" to List(4) { mapOf("type" to "coins", "amount" to 500) },
                "objectives" to listOf(mapOf("id" to 3000 + number, "category" to "pack", "needed" to 1, "rewards" to listOf(mapOf("type" to "coins", "amount" to 200), mapOf("type" to "coins", "amount" to 500)),
                    "packConditions" to listOf(mapOf("color" to "gold", "type1" to "none", "type2" to "none", "attribute1" to "", "attribute2" to "", "amount" to 1))))
            )
        }
        val list = AppDriver.openObjectivesGroup(activity, id)
        idle()
        // This is the first condition view of the first objective's holder, which is this pack
        // objective.
        val condition = (list.findViewHolderForAdapterPosition(0) as app.adapters.ObjectivesAdapter.ObjectiveViewHolder).conditionViews[0]!!
        // The description is as wide as 4.16 condition icons and hangs below the icon.
        assertTrue(condition.width > 0)
        // The label width is the condition width times 4.16, truncated to an int. For example, a
        // 50-pixel condition gives 208.
        assertEquals((condition.width * 4.16f).toInt(), condition.descriptionLabel.layoutParams.width)
        // A y greater than the condition's height places the label below the icon.
        assertTrue(condition.descriptionLabel.y > condition.height)
    }

    @Test
    fun servedPromotionsAreOfferedOnlyToTheirAppVersionsAndUntilTheyExpire() {
        startApp()
        val helper = AppServices.promotionsHelper
        val firestore = com.google.firebase.firestore.FirebaseFirestore.getInstance()
        // The server serves four promotions (this app is version 27.1), then announces them.
        val first = maxOf(com.jaldavan.madfut.AppDriver.nextUpdateNumber("promotion", app.model.StorageKey.promotionsUpdateNumber),
            helper.promotionsUpdateNumber + 1)
        // The test expects the "expired" and "up-to-27.0" documents to be dropped.
        val served = listOf(
            "from-27.0" to mapOf("minVersion" to "27.0", "maxVersion" to "27.1", "expireAt" to -1),
            "for-28" to mapOf("minVersion" to "28.0", "maxVersion" to "28.1", "expireAt" to -1),
            "expired" to mapOf("minVersion" to "27.1", "maxVersion" to "27.1", "expireAt" to 1),
            "up-to-27.0" to mapOf("minVersion" to "26.0", "maxVersion" to "27.0", "expireAt" to -1),
        )
        served.forEachIndexed { i, (name, fields) ->
            firestore.collection("promotions").document((first + i).toString())
                .set(fields + mapOf("url" to "https://promo.example/$name", "urgent" to false, "android" to true))
        }
        idle()
        try {
            // The config's promotion number is that of the last served document, which announces
            // all four to the helper.
            com.jaldavan.madfut.AppDriver.serveConfig(mapOf("promotion" to first + served.size - 1))
            // The helper may hold other promotions. ours keeps only this test's names and sorts
            // them, so their order does not matter.
            fun ours(list: List<app.promotions.PromotionItem>) = list.map { it.url.removePrefix("https://promo.example/") }
                .filter { it in served.map { s -> s.first } }.sorted()
            // Kept: the one this version may show and the one for the next version; offered:
            // only the first.
            assertEquals(listOf("for-28", "from-27.0"), ours(helper.promotions))
            assertEquals(listOf("from-27.0"), ours(helper.getCompatible()))
        } finally {
            // Later apps of this process start without these promotions.
            helper.promotions.removeAll { it.url.startsWith("https://promo.example/") }
        }
    }

    @Test
    fun higherOrLowerScoresARightGuess() {
        val activity = startApp()
        // Opens the higher-or-lower game screen directly, without going through a menu button.
        app.market.FragmentNavigator.showFragment(6, "JalveTo")
        idle()
        val game = shownScreen(activity) as app.jalveto.JalveToFragment
        val thisCard = game.rootView.findViewById<com.jaldavan.madfut.customViews.CardBig>(R.id.thisCard)!!
        val nextCard = game.rootView.findViewById<com.jaldavan.madfut.customViews.CardBig>(R.id.nextCard)!!
        // The right answer to the round's question, read from the stat it names: higher or not.
        val question = game.rootView.findViewById<TextView>(R.id.messageLabel)!!.text.toString()
        // Finds the attribute whose stat word completes the question exactly. first throws if the
        // question names no attribute.
        val stat = app.state.PlayerAttribute.values().first { question == "WILL THE NEXT ${thisCard.getStatWordView(it).text} BE HIGHER OR LOWER?" }
        // An equal stat counts as higher, so ties take the higher button.
        val higher = nextCard.getPlayerStat(stat) >= thisCard.getPlayerStat(stat)
        tap(game.rootView.findViewById<android.view.View>(if (higher) R.id.higherButton else R.id.lowerButton)!!)
        // One right guess gives a streak of 1 and a score of 5.
        assertEquals("1", game.rootView.findViewById<TextView>(R.id.streakLabel)!!.text.toString())
        assertEquals("5", game.rootView.findViewById<TextView>(R.id.scoreLabel)!!.text.toString())
    }
}
