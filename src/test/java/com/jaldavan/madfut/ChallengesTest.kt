package com.jaldavan.madfut

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.SbcFragment
import app.callbacks.SbcGroupsFragment
import app.callbacks.SbcListFragment
import app.callbacks.SbcMenuFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosFragment
import app.evolutions.EvosMenuFragment
import app.objectives.LeaderboardFragment
import app.objectives.ObjectivesFragment
import app.autoclick.XorMaskedInt
import app.draft.AppServices
import app.squad.PlayerCache
import app.fragments.MyCardsFragment
import app.ui2.CardListAdapter
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.AppDriver.fillDraft
import com.jaldavan.madfut.AppDriver.coinsBesideObjectives
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.publishConfig
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ChallengesTest {
    /** Taps the first cell of the shown screen's list with this id. */
    private fun tapFirstCell(activity: MainActivity, listId: Int) = tapCell(activity, listId, 0)

    /** Taps the cell at this position of the shown screen's list with this id. */
    private fun tapCell(activity: MainActivity, listId: Int, position: Int) {
        val list = shownScreen(activity)!!.requireView().findViewById<RecyclerView>(listId)!!
        layOut(list)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 1920)
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The server publishes config 2, which announces one SBC group document holding one SBC. */
    private fun serveOneSbcGroup() {
        val coins = mapOf("type" to "coins", "amount" to 1000)
        val sbc = mapOf(
            "id" to 11, "name" to "First Steps", "description" to "Any squad", "url" to "", "formation" to "4-4-2",
            "category" to "madfut", "numAvailable" to 1, "rewards" to List(3) { coins },
            "categoryColors" to listOf("#3A1C71", "#D76D77", "#FFFFFF"),
            "conditions" to listOf(mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 1))
        )
        // The next number: an earlier test of this JVM may have served others.
        val number = AppDriver.nextUpdateNumber("sbcGroups", app.model.StorageKey.sbcGroupsUpdateNumber)
        FirebaseFirestore.getInstance().collection("sbcGroups").document(number.toString()).set(
            mapOf(
                "id" to 1, "name" to "Starter Group", "description" to "Your first SBCs", "url" to "", "category" to "madfut",
                "cellColor" to "purple", "players" to listOf<Any>(), "sbcs" to listOf(sbc), "rewards" to List(4) { coins }
            )
        )
        publishConfig("sbcGroups" to number)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun opensAnSbcOfTheServedGroupsFromTheMenu() {
        val activity = startApp()
        serveOneSbcGroup()
        tap(activity, R.id.main_menu_button_sbc)
        assertTrue(shownScreen(activity) is SbcMenuFragment)
        tap(activity, R.id.sbcCardMadfut)
        assertTrue(shownScreen(activity) is SbcGroupsFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is SbcListFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is SbcFragment)
        // The list showed the tapped group's SBCs and the squad screen builds its first one.
        assertEquals(app.state.AppState.pageController.sbcs[0].name, app.state.AppState.draftController.name)
        // The empty squad misses the SBC's conditions, so it cannot be submitted.
        assertTrue((shownScreen(activity) as SbcFragment).submitButton.visibility != View.VISIBLE)
        // At a phone's size its eleven slots stand apart on the squad's pitch.
        AppDriver.assertStandApart((shownScreen(activity) as SbcFragment).cards)
        assertTrue(app.draft.AppServices.sbcHelper.sbcGroups.any { it.name == "Starter Group" && it.sbcs[0].name == "First Steps" })
    }

    @Test
    fun opensAnObjectivesGroup() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_objectives)
        assertTrue(shownScreen(activity) is LeaderboardFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is ObjectivesFragment)
    }

    @Test
    fun opensAnEliteEvolution() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_evos)
        assertTrue(shownScreen(activity) is EvosMenuFragment)
        tap(activity, R.id.careerChallengesButton)
        assertTrue(shownScreen(activity) is EvosFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is EvolutionsFragment)
    }

    @Test
    fun opensPastDotdsFromTheDraftMenu() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.pastDotdsButton)
        assertTrue(shownScreen(activity) is app.fragments.PastDotdFragment)
    }

    @Test
    fun completesAnSbcWithAClubCardAndClaimsItsReward() {
        val activity = startApp()
        // The club owns one card: the database's best.
        PlayerCache.ownedIds().clear()
        val best = PlayerCache.allPlayers.maxByOrNull { it.rating }!!
        PlayerCache.ownedIds()[best.id] = XorMaskedInt(1)
        app.backup2.CardSync.saveMyIds()
        serveOneSbcGroup()
        tap(activity, R.id.main_menu_button_sbc)
        tap(activity, R.id.sbcCardMadfut)
        tapCell(activity, R.id.recyclerView, (shownScreen(activity) as SbcGroupsFragment).adapter.groups.indexOfFirst { it.name == "Starter Group" })
        tapFirstCell(activity, R.id.recyclerView)
        val sbc = shownScreen(activity) as SbcFragment
        assertEquals("First Steps", app.state.AppState.draftController.name)
        val sbcId = app.state.AppState.draftController.id
        val coinsBefore = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)
        // An empty slot opens the club's cards; the club's one card is placed in it.
        tap(sbc.cards[0].card)
        val clubCards = (shownScreen(activity) as MyCardsFragment).recyclerView
        layOut(clubCards)
        tap((clubCards.findViewHolderForAdapterPosition(0) as CardListAdapter.CardViewHolder).card.getBottomCard())
        assertTrue(shownScreen(activity) is SbcFragment)
        assertEquals(best.id, sbc.cards[0].card.player.id)
        // One player meets the SBC's one condition, so it is submitted and its reward claimed.
        assertEquals(View.VISIBLE, sbc.submitButton.visibility)
        tap(sbc.submitButton)
        tap(AppServices.dialogHost.okButton)
        assertEquals(1, AppServices.sbcHelper.completionCounts[sbcId]!!.get())
        // The SBC rewards three times 1000 coins.
        assertEquals(coinsBefore + 3000, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
        // The card handed in stays out of the club in a new process.
        AppDriver.startAppInANewProcess()
        assertEquals(0, PlayerCache.ownedIds()[best.id]?.count)
    }

    /** From the main menu: the free pack opened, its walkout skipped to the pack's cards. */
    private fun openTheFreePack(activity: com.jaldavan.madfut.MainActivity): app.jalmenex.PackOpenerFragment {
        tap(activity, R.id.main_menu_button_free_pack)
        idle(5000)
        val opener = shownScreen(activity) as app.jalmenex.PackOpenerFragment
        tap(opener.rootView.findViewById<View>(R.id.open_button)!!)
        idle(5000)
        tap(opener.skipButton)
        return opener
    }

    /** The server publishes a config announcing one objectives group: open any pack once, for 200 and 500 coins. Gives its id. */
    private fun serveOnePackObjective(): Int {
        val coins = mapOf("type" to "coins", "amount" to 500)
        val number = AppDriver.serveObjectives { number ->
            mapOf(
                "id" to 2000 + number, "name" to "Pack Starter", "categoryName" to "STARTER", "category" to "white", "players" to listOf<Any>(),
                "rewards" to List(4) { coins },
                "objectives" to listOf(mapOf("id" to 3000 + number, "category" to "pack", "needed" to 1, "rewards" to listOf(mapOf("type" to "coins", "amount" to 200), coins), "packConditions" to listOf<Any>()))
            )
        }
        return 2000 + number
    }

    @Test
    fun openingAPackCountsTowardsAnObjectiveAndGivesItsReward() {
        val activity = startApp()
        val id = serveOnePackObjective()
        val objective = AppServices.objectivesHelper.challenges.first { it.id == id }.objectives[0]
        assertEquals(0, objective.currentProgress)
        val coinsBefore = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)
        openTheFreePack(activity)
        // The opened pack completes the objective, which gives its 200 and 500 coins.
        assertEquals(1, objective.currentProgress)
        assertTrue(objective.isComplete)
        assertEquals(coinsBefore + 700, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
    }

    /** The evolutions as a new install has them: the built-in elite and standard evos, no points, no evolved players. */
    private fun freshEvos() {
        val evos = AppServices.evosHelper
        evos.evoSquads.clear()
        evos.standardSquads.clear()
        evos.load()
    }

    /**
     * The server publishes one standard evo for German defenders rated 70 to 82, whose stages are
     * reached by the cards of opened packs, a point each, at 1, 100 and 200 points.
     */
    private fun serveStandardEvo() {
        val evo = mapOf(
            "id" to 1077, "name" to "Pack Defender", "points" to listOf(1, 100, 200), "fullChem" to false,
            "standardRequirements" to listOf("nation,21", "rating,70-82", "position,defenders"),
            "standardUpgrades" to listOf("1,1,1,1", "1,2,1,1", "2,2,3,2"),
            "conditions" to listOf(mapOf("id" to 0, "category" to "pack", "points" to 1, "condition" to mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 1))),
            "rewards" to List(4) { mapOf("type" to "coins", "amount" to 500) }
        )
        FirebaseFirestore.getInstance().collection("evosStandard").document("6").set(mapOf("evos" to listOf(evo)))
        publishConfig("evoStandardUpdateNumber" to 6)
    }

    @Test
    fun evolvesAClubCardThroughAStandardEvolution() {
        val activity = startApp()
        freshEvos()
        serveStandardEvo()
        // The club owns one card that fits the evo (German, rated 70 to 82, a defender) and one that does not.
        PlayerCache.ownedIds().clear()
        val defender = PlayerCache.allPlayers.first { it.nationId == 21 && it.rating in 70..82 && it.position == "CB" && it.color == "rare_gold" }
        val other = PlayerCache.allPlayers.first { it.nationId != 21 && it.position == "ST" && it.color == "rare_gold" }
        PlayerCache.ownedIds()[defender.id] = XorMaskedInt(1)
        PlayerCache.ownedIds()[other.id] = XorMaskedInt(1)
        tap(activity, R.id.main_menu_button_evos)
        tap(activity, R.id.evos_career_button_1)
        val menu = shownScreen(activity) as app.evolutions.EvosStandardMenuFragment
        val evos = (menu.recyclerView.adapter as app.ui2.EvolutionAdapter).evolutions
        tapCell(activity, R.id.careerChallengesRecycler, evos.indexOfFirst { it.name == "Pack Defender" })
        // The evo's cell opens the club's cards that meet its requirements.
        val clubCards = (shownScreen(activity) as MyCardsFragment).recyclerView
        layOut(clubCards)
        assertEquals(listOf(defender.id), (clubCards.adapter as CardListAdapter).players.map { it.id })
        tap((clubCards.findViewHolderForAdapterPosition(0) as CardListAdapter.CardViewHolder).card.getBottomCard())
        // The card's evolution dialog evolves it: the evo shows its stages, each raised by the evo's upgrades.
        tap(AppServices.evoResultView.evoButton)
        assertTrue(shownScreen(activity) is EvolutionsFragment)
        val evo = AppServices.evosHelper.getStandardSquads().first { it.name == "Pack Defender" }
        assertEquals(listOf(defender.rating, defender.rating + 1, defender.rating + 2, defender.rating + 4), evo.players.map { it.rating })
        assertEquals(defender.id + "evo", evo.players[0].id)
        assertEquals(evo.challengeId.toString(), AppServices.evosHelper.getPaths()[defender.id + "evo"])
        // The evolution is saved: the evos as the next launch loads them hold it with its stages.
        freshEvos()
        val loaded = AppServices.evosHelper.getStandardSquads().first { it.name == "Pack Defender" }
        assertEquals(evo.players.map { it.id to it.rating }, loaded.players.map { it.id to it.rating })
        // Back on the main menu, an opened pack reaches the first stage: the evolved card takes its upgrade.
        repeat(4) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        assertTrue(shownScreen(activity) is app.fragments.MainMenuFragment)
        openTheFreePack(activity)
        assertEquals(1, loaded.currentTier())
        assertEquals(defender.rating + 1, com.jaldavan.madfut.realm.Player.findById(defender.id + "evo")!!.rating)
    }

    @Test
    fun aCardHeldOnceCanBePickedForAStandardEvolution() {
        val activity = startApp()
        freshEvos()
        serveStandardEvo()
        // The club holds a single copy of a card that fits the evo: its count entry, which holds
        // the duplicates, is 0 (as a pack writes it).
        PlayerCache.ownedIds().clear()
        val defender = PlayerCache.allPlayers.first { it.nationId == 21 && it.rating in 70..82 && it.position == "CB" && it.color == "rare_gold" }
        PlayerCache.ownedIds()[defender.id] = XorMaskedInt(0)
        tap(activity, R.id.main_menu_button_evos)
        tap(activity, R.id.evos_career_button_1)
        val menu = shownScreen(activity) as app.evolutions.EvosStandardMenuFragment
        val evos = (menu.recyclerView.adapter as app.ui2.EvolutionAdapter).evolutions
        tapCell(activity, R.id.careerChallengesRecycler, evos.indexOfFirst { it.name == "Pack Defender" })
        // The evo's cell opens the club's cards that meet its requirements: the card is there.
        val clubCards = (shownScreen(activity) as MyCardsFragment).recyclerView
        layOut(clubCards)
        assertEquals(listOf(defender.id), (clubCards.adapter as CardListAdapter).players.map { it.id })
    }

    @Test
    fun claimsACompletedObjectivesGroupsReward() {
        val activity = startApp()
        val id = serveOnePackObjective()
        val group = AppServices.objectivesHelper.challenges.first { it.id == id }
        // One pack completes the group's only objective.
        val opener = openTheFreePack(activity)
        assertTrue(group.isComplete)
        tap(opener.saveButton)
        // The completed group's cell claims its four rewards of 500 coins, once.
        tap(activity, R.id.main_menu_button_objectives)
        val groups = shownScreen(activity) as LeaderboardFragment
        tap(activity, R.id.filterCompleted)
        val coinsBefore = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)
        tapCell(activity, R.id.recyclerView, groups.adapter.groups.indexOfFirst { it.id == id })
        assertTrue(AppServices.objectivesHelper.claimedIds.contains(id))
        assertEquals(coinsBefore + 2000, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
    }

    @Test
    fun anObjectivesGroupServedAfterASecondStartIsAnnouncedAsNew() {
        startApp()
        AppDriver.startAppInANewProcess()
        val id = serveOnePackObjective()
        // From the second launch on a served group is new: the next start announces it in the new-group dialog (startApp closes it).
        AppDriver.startAppInANewProcess()
        assertEquals(id, AppServices.newGroupDialog.value.objectivesGroup?.id)
    }

    @Test
    fun theNewGroupDialogsGoToOpensTheObjectivesGroups() {
        val activity = startApp()
        val id = serveOnePackObjective()
        // The menu announces the new group (as at a later start); its GO TO opens the groups' list.
        AppServices.newGroupDialog.value.setGroup(AppServices.objectivesHelper.groups.first { it.id == id })
        idle()
        tap(AppServices.newGroupDialog.value.goToButton)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is LeaderboardFragment)
    }

    @Test
    fun ofTwoServedObjectivesGroupsWithOneIdTheNewerIsKept() {
        startApp()
        val first = AppDriver.nextUpdateNumber("objectives", app.model.StorageKey.objectivesUpdateNumber)
        listOf("Older", "Newer").forEachIndexed { i, name ->
            FirebaseFirestore.getInstance().collection("objectives").document((first + i).toString())
                .set(mapOf("id" to 2000 + first, "name" to name, "categoryName" to "STARTER", "category" to "white", "players" to listOf<Any>(),
                    "rewards" to List(4) { mapOf("type" to "coins", "amount" to 500) }, "objectives" to listOf<Any>()))
        }
        publishConfig("objectives" to first + 1)
        assertEquals("Newer", AppServices.objectivesHelper.challenges.first { it.id == 2000 + first }.name)
    }

    /** The app started a second time, so new content is announced; a new process's bar queue is empty (this JVM keeps the one of an earlier test). */
    private fun startedASecondTimeWithNoBarQueued() {
        startApp()
        AppDriver.startAppInANewProcess()
        AppServices.notificationsHelper.activeSections.clear()
    }

    @Test
    fun anSbcGroupServedAfterASecondStartIsAnnouncedInTheMenusBar() {
        startedASecondTimeWithNoBarQueued()
        serveSbc(64, 641, "Announced", mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 1))
        // The bar shows the newest group's first reward (it crashed ordering the groups).
        val bar = AppServices.notificationsHelper.sectionViews[app.squad.SectionViewController.SectionType.sbcGroups]
        assertTrue(bar?.parent != null)
    }

    @Test
    fun aLiveSbcServedAfterASecondStartIsListedAndAnnouncedInTheMenusBar() {
        startedASecondTimeWithNoBarQueued()
        val number = AppDriver.nextUpdateNumber("sbcLive", app.model.StorageKey.liveSBCUpdateNumber)
        FirebaseFirestore.getInstance().collection("sbcLive").document(number.toString()).set(
            sbcDocument(700 + number, "Live $number", mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 1)) +
                ("expireTime" to Int.MAX_VALUE)
        )
        publishConfig("sbcLive" to number)
        assertTrue(AppServices.sbcHelper.liveSbcs.any { it.name == "Live $number" })
        val bar = AppServices.notificationsHelper.sectionViews[app.squad.SectionViewController.SectionType.liveSBCs]
        assertTrue(bar?.parent != null)
    }

    /**
     * The server publishes this week's daily challenges: each day asks for a squad of eleven and
     * gives three times as many coins as its id. Returns today's id.
     */
    private fun serveDotdWeek(
        firstId: Int = 0,
        condition: Map<String, Any> = mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 11)
    ): Int {
        val week = app.dotd.DotdManager.getWeekIndex()
        val days = (0 until 7).map { day ->
            val coins = mapOf("type" to "coins", "amount" to firstId + week * 7 + day)
            mapOf(
                "id" to firstId + week * 7 + day, "dayIndex" to day, "difficulty" to "easy", "rewards" to List(3) { coins },
                "conditions" to listOf(condition)
            )
        }
        FirebaseFirestore.getInstance().collection("dotd").document("27_$week").set(mapOf("dotds" to days))
        publishConfig("dotd" to week + 1000)
        // A new process's DOTD manager polls the day every 2 s from its start; the one kept from an
        // earlier test of this JVM lost its polling with that test's looper, so it is started again.
        AppServices.dotdManager.checkDayRollover()
        return firstId + week * 7 + app.dotd.DotdManager.getDayIndex()
    }

    @Test
    fun completesTheDailyChallengeInADraftAndSeesItInPastDotds() {
        val activity = startApp()
        val today = serveDotdWeek()
        idle(3000)
        assertEquals(today, app.state.AppState.currentDotd.dotdId)
        // A draft whose squad meets today's challenge completes it, which gives its coins.
        val coinsBefore = coinsBesideObjectives()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        assertTrue(app.state.AppState.currentDotd.isCompleted)
        assertEquals(coinsBefore + 3 * today, coinsBesideObjectives())
        // Past DOTDs list it as completed.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.pastDotdsButton)
        val past = shownScreen(activity) as app.fragments.PastDotdFragment
        val listed = (past.recyclerView.adapter as app.ui2.RewardAdapter).items
        assertTrue(listed.any { it.dotdId == today && it.isCompleted })
        // It stays completed in a new process.
        AppDriver.startAppInANewProcess()
        assertEquals(today, app.state.AppState.currentDotd.dotdId)
        assertTrue(app.state.AppState.currentDotd.isCompleted)
    }

    /**
     * The server publishes three elite evos of this card, each earning a point per card of an
     * opened pack, with stages at 1, 2 and 3 points. Returns the evolved stages' card ids.
     */
    private fun serveEliteEvos(base: com.jaldavan.madfut.realm.Player): List<String> {
        val stages = (0..3).map { stage ->
            HashMap<String, Any?>(base.toMap()).apply {
                if (stage > 0) { put("id", "id9${stage}${base.baseId}"); put("rating", base.rating + stage); put("color", "evo"); put("packable", -5) }
            }
        }
        val evos = (77..79).map { id ->
            mapOf(
                "id" to id, "name" to "Pack Evo $id", "points" to listOf(1, 2, 3), "players" to stages,
                "conditions" to listOf(mapOf("id" to 0, "category" to "pack", "points" to 1, "condition" to mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 1))),
                "rewards" to List(4) { mapOf("type" to "coins", "amount" to 500) }
            )
        }
        serveEliteEvoDocument(evos)
        return stages.drop(1).map { it["id"].toString() }
    }

    /** The server publishes these elite evos as the next elite evos document, announced in a new config. */
    private fun serveEliteEvoDocument(evos: List<Map<String, Any>>) {
        val number = AppDriver.nextUpdateNumber("evosElite", app.model.StorageKey.evosEliteUpdateNumber)
        FirebaseFirestore.getInstance().collection("evosElite").document(number.toString()).set(mapOf("evos" to evos))
        publishConfig("evosElite" to number)
    }

    @Test
    fun aPacksCardsEarnAnEliteEvolutionItsPointsOnlyForTheCardsItsConditionCounts() {
        val activity = startApp()
        freshEvos()
        val base = PlayerCache.allPlayers.first { it.color == "rare_gold" }
        // Two evos with stages at 1, 100 and 200 points: one earns 2 points per card of an opened
        // pack, the other 1 point per card rated 100 or more, which no card is.
        fun evo(id: Int, points: Int, rule: Map<String, Any>) = mapOf(
            "id" to id, "name" to "Pack Evo $id", "points" to listOf(1, 100, 200),
            "players" to (0..3).map { stage ->
                HashMap<String, Any?>(base.toMap()).apply {
                    if (stage > 0) { put("id", "id8$id$stage${base.baseId}"); put("rating", base.rating + stage); put("color", "evo"); put("packable", -5) }
                }
            },
            "conditions" to listOf(mapOf("id" to id * 10, "category" to "pack", "points" to points, "condition" to rule)),
            "rewards" to List(4) { mapOf("type" to "coins", "amount" to 500) }
        )
        serveEliteEvoDocument(listOf(
            evo(83, 2, mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 1)),
            evo(84, 1, mapOf("type" to "player_rating", "minmax" to "min", "attribute" to "100", "value" to 1))
        ))
        openTheFreePack(activity)
        val pulled = AppServices.packOpenerFragment.players.size
        assertTrue(pulled > 0)
        val (counted, none) = listOf(83, 84).map { id -> AppServices.evosHelper.getEvoSquads().first { it.challengeId == id } }
        // Two points per pulled card: the first stage is reached.
        assertEquals(2 * pulled, counted.totalPoints())
        assertEquals(1, counted.currentTier())
        // No card counts for the other: no point, no stage.
        assertEquals(0, none.totalPoints())
        assertEquals(0, none.currentTier())
        assertTrue(!none.isComplete() && none.getEligiblePlayers().isEmpty())
    }

    @Test
    fun openingAPackReachesAnEliteEvolutionsStages() {
        val activity = startApp()
        freshEvos()
        val base = PlayerCache.allPlayers.first { it.color == "rare_gold" }
        val stageIds = serveEliteEvos(base)
        val opener = openTheFreePack(activity)
        // The pack's cards reach every stage; the reached stages' evolved cards join the cards of the game.
        val evo = AppServices.evosHelper.getEvoSquads().first { it.challengeId == 77 }
        assertTrue(evo.isComplete())
        assertTrue(PlayerCache.allPlayers.any { it.id == stageIds[0] })
        // The elite evos list opens the completed evo.
        tap(opener.saveButton)
        tap(activity, R.id.main_menu_button_evos)
        tap(activity, R.id.careerChallengesButton)
        val list = (shownScreen(activity) as EvosFragment).recyclerView.adapter as app.ui2.EvolutionsAdapter
        tapCell(activity, R.id.recyclerView, list.evolutions.indexOfFirst { it.challengeId == 77 })
        assertTrue(shownScreen(activity) is EvolutionsFragment)
        assertEquals(77, app.state.AppState.rewardModel.challengeId)
    }


    @Test
    fun aPastDotdPlayedFromPastDotdsIsCompletedWithItsOwnRewards() {
        val activity = startApp()
        val today = serveDotdWeek()
        idle(3000)
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.pastDotdsButton)
        val past = shownScreen(activity) as app.fragments.PastDotdFragment
        val days = (past.recyclerView.adapter as app.ui2.RewardAdapter).items
        val day = days.first { it.dotdId != today && !it.isCompleted }
        // The past day's cell replays it in a draft; the full squad completes it and gives that day's coins.
        val coinsBefore = coinsBesideObjectives()
        tapCell(activity, R.id.recyclerView, days.indexOf(day))
        fillDraft(shownScreen(activity) as app.draft2.DraftFragment)
        assertTrue(day.isCompleted)
        assertEquals(coinsBefore + 3 * day.dotdId, coinsBesideObjectives())
        // Back in past DOTDs, the day is listed as completed.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(shownScreen(activity) is app.fragments.PastDotdFragment)
        assertTrue((past.recyclerView.adapter as app.ui2.RewardAdapter).items.any { it.dotdId == day.dotdId && it.isCompleted })
        assertTrue(!app.state.AppState.pastDotdMode)
    }

    /**
     * The server publishes one more SBC group document (the next update number), announced in a new
     * config: the group "<name> Group" (id groupId) holding one SBC (id sbcId) with these
     * conditions, which gives three times 1000 coins.
     */
    private fun serveSbc(groupId: Int, sbcId: Int, name: String, vararg conditions: Map<String, Any>) {
        val coins = mapOf("type" to "coins", "amount" to 1000)
        val sbc = sbcDocument(sbcId, name, *conditions)
        val number = AppDriver.nextUpdateNumber("sbcGroups", app.model.StorageKey.sbcGroupsUpdateNumber)
        FirebaseFirestore.getInstance().collection("sbcGroups").document(number.toString()).set(
            mapOf(
                "id" to groupId, "name" to "$name Group", "description" to "Rules", "url" to "", "category" to "madfut",
                "cellColor" to "purple", "players" to listOf<Any>(), "sbcs" to listOf(sbc), "rewards" to List(4) { coins }
            )
        )
        publishConfig("sbcGroups" to number)
    }

    /** An SBC as the server writes it: one available, three times 1000 coins. */
    private fun sbcDocument(id: Int, name: String, vararg conditions: Map<String, Any>) = mapOf(
        "id" to id, "name" to name, "description" to "Rules", "url" to "", "formation" to "4-4-2",
        "category" to "madfut", "numAvailable" to 1, "rewards" to List(3) { mapOf("type" to "coins", "amount" to 1000) },
        "categoryColors" to listOf("#3A1C71", "#D76D77", "#FFFFFF"), "conditions" to conditions.toList()
    )

    /** From the main menu: the SBC menu, the served group of this SBC and its SBC. */
    private fun openServedSbc(activity: MainActivity, name: String): SbcFragment {
        tap(activity, R.id.main_menu_button_sbc)
        tap(activity, R.id.sbcCardMadfut)
        tapCell(activity, R.id.recyclerView, (shownScreen(activity) as SbcGroupsFragment).adapter.groups.indexOfFirst { it.name == "$name Group" })
        tapFirstCell(activity, R.id.recyclerView)
        return shownScreen(activity) as SbcFragment
    }

    /** Taps the SBC's empty slot and then this club card among the cards offered. */
    private fun placeInSbc(activity: MainActivity, sbc: SbcFragment, slot: Int, player: com.jaldavan.madfut.realm.Player) {
        tap(sbc.cards[slot].card)
        val clubCards = shownScreen(activity) as MyCardsFragment
        layOut(clubCards.recyclerView)
        val at = clubCards.adapter.players.indexOfFirst { it.id == player.id }
        tap((clubCards.recyclerView.findViewHolderForAdapterPosition(at) as CardListAdapter.CardViewHolder).card.getBottomCard())
        assertEquals(player.id, sbc.cards[slot].card.player.id)
    }

    private fun coins() = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)

    @Test
    fun anSbcRefusesASquadShortOfItsNationCountAndTakesTheCardsOfTheOneItAccepts() {
        val activity = startApp()
        // The club owns two cards of one nation, of two different players, and no other card.
        val (first, second) = PlayerCache.allPlayers.filter { it.color == "rare_gold" && !it.isIconLeague }
            .groupBy { it.nationId }.values.map { cards -> cards.distinctBy { it.baseId } }.first { it.size >= 2 }
        PlayerCache.ownedIds().clear()
        listOf(first, second).forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
        serveSbc(61, 611, "Two Countrymen", mapOf("type" to "nation", "minmax" to "min", "attribute" to first.nationId.toString(), "value" to 2))
        val sbc = openServedSbc(activity, "Two Countrymen")
        val coinsBefore = coins()
        // One card of the nation misses the condition: submit is hidden, and pressing it is refused.
        placeInSbc(activity, sbc, 0, first)
        assertTrue(sbc.submitButton.visibility != View.VISIBLE)
        tap(sbc.submitButton)
        assertEquals("Please satisfy all SBC conditions before submitting.", AppServices.messageBanner.message.text.toString())
        assertEquals(null, AppServices.sbcHelper.completionCounts[611])
        assertEquals(coinsBefore, coins())
        // The second card of the nation meets it: the squad is submitted, rewarded, and its cards leave the club.
        placeInSbc(activity, sbc, 1, second)
        assertEquals(View.VISIBLE, sbc.submitButton.visibility)
        tap(sbc.submitButton)
        tap(AppServices.dialogHost.okButton)
        assertEquals(1, AppServices.sbcHelper.completionCounts[611]!!.get())
        assertEquals(coinsBefore + 3000, coins())
        assertEquals(listOf(0, 0), listOf(first, second).map { PlayerCache.counts[it.id]?.value })
    }

    @Test
    fun anSbcsRatingChemistryAndMaximumPlayersConditionsReadItsSquad() {
        val activity = startApp()
        val (first, second) = PlayerCache.allPlayers.filter { it.color == "rare_gold" }.sortedByDescending { it.rating }.distinctBy { it.baseId }.take(2)
        PlayerCache.ownedIds().clear()
        listOf(first, second).forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
        serveSbc(
            62, 621, "Lone Star",
            mapOf("type" to "rating", "minmax" to "min", "attribute" to "", "value" to 1),
            mapOf("type" to "chemistry", "minmax" to "min", "attribute" to "", "value" to 1),
            mapOf("type" to "players", "minmax" to "max", "attribute" to "", "value" to 1)
        )
        val sbc = openServedSbc(activity, "Lone Star")
        val (rating, chemistry, players) = app.state.AppState.draftController.conditions
        // The empty squad has no rating or chemistry.
        assertEquals(listOf(false, false, true), listOf(rating.isMet, chemistry.isMet, players.isMet))
        // One card gives the squad a rating and chemistry, as its bar shows them.
        placeInSbc(activity, sbc, 0, first)
        assertEquals(listOf(true, true, true), listOf(rating.isMet, chemistry.isMet, players.isMet))
        assertEquals(listOf(sbc.ratingChemistryBar.ratingValue, sbc.ratingChemistryBar.chemistryValue), listOf(rating.count, chemistry.count))
        assertEquals(View.VISIBLE, sbc.submitButton.visibility)
        // A second card is one more than the maximum: the squad can no longer be submitted.
        placeInSbc(activity, sbc, 1, second)
        assertEquals(listOf(true, true, false), listOf(rating.isMet, chemistry.isMet, players.isMet))
        assertTrue(sbc.submitButton.visibility != View.VISIBLE)
    }

    @Test
    fun anSbcsPlacedCardIsSelectedByATapAndSwappedByTheNext() {
        val activity = startApp()
        val (first, second) = PlayerCache.allPlayers.filter { it.color == "rare_gold" }.distinctBy { it.baseId }.take(2)
        PlayerCache.ownedIds().clear()
        listOf(first, second).forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
        serveSbc(63, 631, "Two Cards", mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 2))
        val sbc = openServedSbc(activity, "Two Cards")
        placeInSbc(activity, sbc, 0, first)
        placeInSbc(activity, sbc, 1, second)
        // A tap on a placed card selects it (its delete button shows); a tap on the other swaps the two.
        AppDriver.framesPaused {
            tap(sbc.cards[0].card)
            assertEquals(View.VISIBLE, sbc.deleteButton.visibility)
            tap(sbc.cards[1].card)
        }
        assertEquals(listOf(second.id, first.id), sbc.cards.take(2).map { it.card.player.id })
        assertTrue(sbc.deleteButton.visibility != View.VISIBLE)
    }

    @Test
    fun anObjectivesGroupsRewardIsNeitherGivenBeforeItIsCompleteNorTwice() {
        val activity = startApp()
        val id = serveOnePackObjective()
        // The group not yet complete: its cell opens its objectives and gives nothing.
        tap(activity, R.id.main_menu_button_objectives)
        val coinsBefore = coins()
        tapCell(activity, R.id.recyclerView, (shownScreen(activity) as LeaderboardFragment).adapter.groups.indexOfFirst { it.id == id })
        assertTrue(shownScreen(activity) is ObjectivesFragment)
        assertTrue(!AppServices.objectivesHelper.claimedIds.contains(id))
        assertEquals(coinsBefore, coins())
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        assertTrue(shownScreen(activity) is app.fragments.MainMenuFragment)
        // Completed by a pack, its reward is claimed once; the cell tapped again opens its objectives.
        tap(openTheFreePack(activity).saveButton)
        tap(activity, R.id.main_menu_button_objectives)
        tap(activity, R.id.filterCompleted)
        val groups = shownScreen(activity) as LeaderboardFragment
        val claimedFrom = coins()
        tapCell(activity, R.id.recyclerView, groups.adapter.groups.indexOfFirst { it.id == id })
        assertEquals(claimedFrom + 2000, coins())
        tapCell(activity, R.id.recyclerView, groups.adapter.groups.indexOfFirst { it.id == id })
        assertTrue(shownScreen(activity) is ObjectivesFragment)
        assertEquals(claimedFrom + 2000, coins())
    }

    @Test
    fun aDraftBelowTheDailyChallengesTeamRatingDoesNotCompleteIt() {
        val activity = startApp()
        // This week's challenges ask for a team rated 99 or more (ids of their own: none completed yet).
        val today = serveDotdWeek(500000, mapOf("type" to "rating", "minmax" to "min", "attribute" to "", "value" to 99))
        idle(3000)
        assertEquals(today, app.state.AppState.currentDotd.dotdId)
        val coinsBefore = coinsBesideObjectives()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        // The full squad is rated below 99, as its bar shows: the challenge is not completed and gives nothing.
        val rating = app.state.AppState.currentDotd.conditions[0]
        assertEquals(draft.getRatingChemistry().ratingValue, rating.count)
        assertTrue(rating.count in 1..98)
        assertTrue(!rating.isMet)
        assertTrue(!app.state.AppState.currentDotd.isCompleted)
        assertEquals(coinsBefore, coinsBesideObjectives())
    }

    /** The day and week reset times a config serves are saved where the reset clock (`ResetTimes`: the past DOTDs, the weekly expiries) loads them. */
    @Test
    fun theResetTimesAServedConfigSavesAreTheOnesTheResetClockLoads() {
        startApp()
        val saturday6PM = app.state.AppState.getElapsedSeconds() - 3 * 86400
        try {
            AppDriver.serveConfig(mapOf("timeMidnight" to saturday6PM - 64800, "timeSaturday6PM" to saturday6PM))
            assertEquals(saturday6PM, app.ui5.PreferenceStore.getInt(app.state.StorageKey.timeSaturday6PM, null, 6))
            assertEquals(saturday6PM - 64800, app.ui5.PreferenceStore.getInt(app.state.StorageKey.timeMidnight, null, 6))
        } finally {
            AppDriver.serveConfig(mapOf("timeMidnight" to 0, "timeSaturday6PM" to 0))
        }
    }
}
