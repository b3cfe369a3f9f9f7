/*
 * Keeps the week of daily challenges for the current AppState.level, picks today's one and keeps
 * AppState.currentDotd in step with the clock. loadDotds reads completed ids, attempt counts and
 * days from preferences once per level, and seeds seven built-in days when none are stored.
 * fetchFromFirestore replaces them with a week's set once the week index passes the stored weekId.
 * Two loops, fetchAfterDelay and checkDayRollover, start at construction and reschedule themselves
 * every 2 seconds to fetch new weeks and switch days, and resetScreens pushes the changes to the
 * visible screens.
 */
package app.dotd

import app.squad.SectionViewController
import app.backup2.DotdClock
import app.cards.CardQuery
import app.cards.RewardItem2 as RewardItem
import app.draft.AppServices
import app.market.FragmentNavigator
import app.match.GaldeRexManager
import app.sbc.SbcCondition
import app.state.AppState
import app.state.Difficulty
import app.state.StorageKey
import app.ui5.MainMenu
import app.ui5.PreferenceStore
import app.util.ValueConverter
import app.typeref.TypeToken
import kotlin.math.abs
import kotlin.random.Random

class DotdManager {

    /**
     * All three maps are keyed by AppState.level.
     */
    val completedIds = HashMap<Int, HashSet<Int>>()
    /**
     * Per level, maps a day id to how many attempts were made on it.
     */
    val attemptCounts = HashMap<Int, HashMap<Int, Int>>()
    /**
     * Per level, every known day; the first seven of the current level's days are copied into
     * dotds.
     */
    val dotdsByUser =
        HashMap<Int, List<DotdDay>>()

    /**
     * Today's day is taken from this list by getDayIndex, which runs 0 to 6.
     */
    var dotds: List<DotdDay> = emptyList()

    /**
     * Set when loadDotds picks a day without flagW. It makes the next rollover switch skip
     * resetScreens, and it is cleared by the first checkDayRollover pass that runs with flagW.
     */
    var isFallback: Boolean = false

    var shouldShowDotd: Boolean = false

    /**
     * Within this class it is only loaded from preferences here.
     */
    var emergencyUpdateNumber: Int = 0

    /**
     * Week index of the stored days: a current week index above it triggers a fetch, and days
     * switch only while the week index does not exceed it.
     */
    var weekId: Int = 0

    /**
     * True while a Firestore request is out, so the polling loop does not start a second one.
     */
    var isFetching = false
    var isRefreshing = false

    init {
        emergencyUpdateNumber = PreferenceStore.getInt(StorageKey.dotdEmergencyUpdateNumber)
        weekId = PreferenceStore.getInt(StorageKey.dotdWeekId)
        // Must run before the check below, because it sets AppState.currentDotd.
        loadDotds()

        val currentDotd = AppState.currentDotd
        // Only a day id not seen before, with flagW set, enters this block; the id is marked seen
        // at once, so later launches on the same day skip it.
        if (currentDotd.dotdId != PreferenceStore.getInt(StorageKey.dotdLastSeenId) && AppState.flagW) {
            PreferenceStore.put(currentDotd.dotdId, StorageKey.dotdLastSeenId)

            // The prompt is raised only after the first launch, while the stored week is current
            // and while this day is not yet completed.
            if (PreferenceStore.getInt(StorageKey.launchTimes) > 1 && getWeekIndex() <= weekId && !getCompletedIds()
                    .contains(currentDotd.dotdId)
            ) {
                shouldShowDotd = true
            }
        }

        // Both calls start polling loops that reschedule themselves every 2 seconds.
        fetchAfterDelay()
        checkDayRollover()
    }

    fun getDotdsForUser(): List<DotdDay> {
        // For a level that is not loaded yet this returns a new empty list that is not stored.
        return dotdsByUser[AppState.level] ?: ArrayList()
    }

    fun getDotdIds(): Set<Int> {
        return getDotdsForUser().map { it.dotdId }.toSet()
    }

    @JvmName("attemptCountsOfLevel")
    fun getAttemptCounts(): HashMap<Int, Int> {
        // For a level that is not loaded yet this returns a detached empty map, so writes into it
        // are not kept in attemptCounts.
        return attemptCounts[AppState.level] ?: HashMap()
    }

    fun getCompletedIds(): HashSet<Int> {
        return completedIds[AppState.level] ?: HashSet()
    }

    /** The per-level maps and the day ids under the names the backup restore uses. */
    val attemptsByLevel: HashMap<Int, HashMap<Int, Int>> get() = attemptCounts
    val completedByLevel: HashMap<Int, HashSet<Int>> get() = completedIds
    fun availableIds(): Set<Int> = getDotdIds()

    fun fetchAfterDelay() {
        // Fetches only with flagW, when the current week index is ahead of weekId and no request
        // is in flight; for example, week index 5 with weekId 4 fetches week 5.
        if (AppState.flagW && getWeekIndex() > weekId) {
            if (!isFetching) {
                fetchFromFirestore(getWeekIndex())
            }
        }
        // Checks again every 2 seconds
        FragmentNavigator.postDelayed(2_000) {
            fetchAfterDelay()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadDotds() {
        // The null check makes the storage read happen once per level; calling again after a level
        // change loads that level's data beside the others.
        if (completedIds[AppState.level] == null) {
            val gson = AppState.gson
            // A Gson result that is null or of an unexpected type falls back to an empty
            // collection.
            completedIds[AppState.level] =
                gson.fromJson<Any>(
                    PreferenceStore.getString2(StorageKey.dotdCompleted, AppState.level),
                    CompletedIdsToken().type
                ) as? HashSet<Int>
                    ?: HashSet()
            attemptCounts[AppState.level] =
                gson.fromJson<Any>(
                    PreferenceStore.getString2(StorageKey.dotdAttempts, AppState.level),
                    AttemptCountsToken().type
                ) as? HashMap<Int, Int>
                    ?: HashMap()
            val encodedList = gson.fromJson<Any>(
                PreferenceStore.getString2(StorageKey.dotds, AppState.level),
                DotdListToken().type
            ) as? List<Map<String, Any>>

            val days: List<DotdDay>
            if (encodedList != null) {
                // Same decoding as DotdDay's map constructor, except that each condition and
                // reward map is passed as is rather than copied into a HashMap.
                days = encodedList.map { encodedData ->
                    DotdDay().apply {
                        dotdId = ValueConverter.toInt(0, encodedData["id"])
                        dayIndex = ValueConverter.toInt(0, encodedData["dayIndex"])
                        conditions = ((encodedData["conditions"] as? List<Map<String, Any>>)
                            ?: emptyList()).map {
                            SbcCondition(it)
                        }
                        rewards = ((encodedData["rewards"] as? List<Map<String, Any>>)
                            ?: emptyList()).map {
                            RewardItem(it)
                        }
                        difficulty = try {
                            Difficulty.valueOf(encodedData["difficulty"].toString())
                        } catch (e: IllegalArgumentException) {
                            Difficulty.none
                        }
                    }
                }
            } else {
                // Nothing stored yet: use the built-in days and store them
                val defaults = ArrayList<DotdDay>()
                // Each default reads defaults.size before it is added, so the seven days get ids
                // and day indexes 0 through 6, matching their positions.
                defaults.add(
                    DotdDay(
                        defaults.size,
                        defaults.size,
                        listOf(
                            SbcCondition("league", "exactly", "13", 11),
                            SbcCondition("special_cards", "min", "", 2),
                            SbcCondition("rating", "min", "", 85),
                            SbcCondition("chemistry", "min", "", 30)
                        ),
                        listOf(
                            RewardItem(CardQuery(color = "special", minRating = 82, maxRating = 88, leagueId = 13, newProbability = 100), 1),
                            RewardItem("gold_super", 3),
                            RewardItem("coins", 25000)
                        ),
                        Difficulty.medium
                    )
                )
                defaults.add(
                    DotdDay(
                        defaults.size,
                        defaults.size,
                        listOf(
                            SbcCondition("icon_cards", "min", "", 1),
                            SbcCondition("rating", "min", "", 86),
                            SbcCondition("chemistry", "min", "", 30)
                        ),
                        listOf(
                            RewardItem(CardQuery(color = "icon", minRating = 85, maxRating = 87, newProbability = 100), 1),
                            RewardItem("pp_new_81_84", 1),
                            RewardItem("coins", 10000)
                        ),
                        Difficulty.medium
                    )
                )
                defaults.add(
                    DotdDay(
                        defaults.size,
                        defaults.size,
                        listOf(
                            SbcCondition("leagues", "min", "", 4),
                            SbcCondition("nations", "min", "", 4),
                            SbcCondition("rating", "min", "", 84),
                            SbcCondition("chemistry", "min", "", 29)
                        ),
                        listOf(
                            RewardItem("token_85", 1),
                            RewardItem("gold_super", 3),
                            RewardItem("coins", 20000)
                        ),
                        Difficulty.medium
                    )
                )
                defaults.add(
                    DotdDay(
                        defaults.size,
                        defaults.size,
                        listOf(
                            SbcCondition("colors", "min", "", 5),
                            SbcCondition("player_rating", "min", "90", 2),
                            SbcCondition("rating", "min", "", 85),
                            SbcCondition("chemistry", "min", "", 30)
                        ),
                        listOf(
                            RewardItem("pp_special_85_88", 1),
                            RewardItem("token_64", 2),
                            RewardItem("coins", 25000)
                        ),
                        Difficulty.medium
                    )
                )
                defaults.add(
                    DotdDay(
                        defaults.size,
                        defaults.size,
                        listOf(
                            SbcCondition("color", "min", "hall_of_fut", 2),
                            SbcCondition("nations", "min", "", 7),
                            SbcCondition("rating", "min", "", 83),
                            SbcCondition("chemistry", "min", "", 30)
                        ),
                        listOf(
                            RewardItem(CardQuery(color = "hall_of_fut", minRating = 83, maxRating = 84, newProbability = 100), 1),
                            RewardItem("special", 1),
                            RewardItem("coins", 10000)
                        ),
                        Difficulty.medium
                    )
                )
                defaults.add(
                    DotdDay(
                        defaults.size,
                        defaults.size,
                        listOf(
                            SbcCondition("club", "min", "1", 2),
                            SbcCondition("club", "min", "21", 2),
                            SbcCondition("club", "min", "241", 2),
                            SbcCondition("chemistry", "min", "", 27)
                        ),
                        listOf(
                            RewardItem("op_special", 1),
                            RewardItem("pp_new_81_84", 1),
                            RewardItem("coins", 30000)
                        ),
                        Difficulty.medium
                    )
                )
                defaults.add(
                    DotdDay(
                        defaults.size,
                        defaults.size,
                        listOf(
                            SbcCondition("same_nation", "min", "", 8),
                            SbcCondition("rating", "min", "", 84),
                            SbcCondition("chemistry", "min", "", 27)
                        ),
                        listOf(
                            RewardItem("rainbow", 1),
                            RewardItem("totw", 1),
                            RewardItem("coins", 22000)
                        ),
                        Difficulty.medium
                    )
                )
                // Stores the defaults so the next load takes the decoding path.
                PreferenceStore.put(defaults.map { it.toMap() }, StorageKey.dotds)
                days = defaults
            }
            dotdsByUser[AppState.level] = days
        }

        // Only the first seven days are used for day selection.
        dotds = getDotdsForUser().take(7)

        // Without flagW the day is not tied to the clock: the first uncompleted day of the level
        // is chosen, or a random one if all are completed.
        if (!AppState.flagW) {
            isFallback = true
            val unsolvedDotd = ArrayList(getDotdsForUser()).find { !it.isCompleted }
                ?: getDotdsForUser().random(Random.Default)

            AppState.currentDotd = unsolvedDotd
            return
        }
        // With flagW the day at today's position in the week is chosen.
        AppState.currentDotd = dotds[getDayIndex()]
    }

    fun fetchFromFirestore(i: Int) {
        if (!AppState.flagW) return

        isFetching = true

        val firestore = AppState.getFirestore()
        // The document id joins a fixed prefix with the requested week index.
        firestore.collection("dotd")
            .document("27_$i")
            .get().addOnSuccessListener { snapshot ->
                @Suppress("UNCHECKED_CAST")
                val encodedList = snapshot.data?.get("dotds") as? List<Map<String, Any>>
                // A response is applied only if the week has not moved on during the request and
                // the document holds a dotds list; otherwise only isFetching is cleared.
                if (i == getWeekIndex() && encodedList != null) {
                    dotds = encodedList.map { query ->
                        DotdDay(HashMap(query))
                    }
                    // The fetched list replaces the level's days in memory and in storage, and
                    // saving weekId stops the polling loop from fetching this week again.
                    dotdsByUser[AppState.level] = dotds
                    weekId = i
                    saveDotds()
                    PreferenceStore.put(weekId, StorageKey.dotdWeekId)
                    resetScreens()
                }
                isFetching = false
            }
            .addOnFailureListener {
                // Clearing the flag on failure lets the next poll retry.
                isFetching = false
            }
    }

    fun saveDotds() {
        PreferenceStore.put(
            getDotdsForUser().map { it.toMap() },
            StorageKey.dotds
        )
    }

    fun checkDayRollover() {
        if (AppState.flagW) {
            val correctDayDotd = dotds[getDayIndex()]

            // Switches when the current day has a different day index or id from the clock's pick,
            // for example when day index 2 turns into 3, or after a fetch has replaced the list.
            if (getDayIndex() != AppState.currentDotd.dayIndex || AppState.currentDotd.dotdId != correctDayDotd.dotdId) {
                // Until the new week's data arrives, the old day stays.
                if (getWeekIndex() <= weekId) {
                    AppState.currentDotd = correctDayDotd
                    // Marking the day seen keeps init's prompt from firing again for it.
                    PreferenceStore.put(AppState.currentDotd.dotdId, StorageKey.dotdLastSeenId)

                    // Daily state elsewhere is refreshed only on an actual switch.
                    AppServices.refreshDaily()
                    GaldeRexManager.checkDayChange()

                    if (AppServices.mainMenuFragment != null && !isFallback) {
                        resetScreens()
                    }
                }
            }
            // Cleared on every flagW pass, so only the first switch after a fallback load skips
            // resetScreens.
            isFallback = false
        }
        FragmentNavigator.postDelayed(2_000) {
            checkDayRollover()
        }
    }

    /**
     * These tokens hand Gson the full generic types through type, because type arguments are
     * erased at runtime.
     */
    class CompletedIdsToken : TypeToken<HashSet<Int>>()

    class AttemptCountsToken : TypeToken<HashMap<Int, Int>>()

    class DotdListToken : TypeToken<List<Map<String, Any>>>()

    companion object {

        /**
         * Seconds since DotdClock.startTimestamp, in whole days, modulo 7; for example, 1,000,000
         * seconds is 11 days, giving index 4. abs makes a time before the start count as the same
         * distance after it.
         */
        fun getDayIndex(): Int {
            return abs(AppState.getElapsedSeconds() - DotdClock.startTimestamp) / 86400 % 7
        }

        /**
         * Whole weeks since the start; for example, 1,000,000 seconds gives week 1.
         */
        fun getWeekIndex(): Int {
            return abs(AppState.getElapsedSeconds() - DotdClock.startTimestamp) / 604800
        }

        /**
         * Refreshes the main menu fragment, touches the main activity only once MainMenu.isReady,
         * and refreshes the draft cups menu only if it was the last screen shown.
         */
        fun resetScreens() {
            AppServices.mainMenuFragment?.refresh()
            if (MainMenu.isReady) {
                AppServices.mainActivity().updateBadges()
                AppServices.mainActivity().updateMenu()
                AppServices.mainActivity().dotdView?.refresh()
            }
            if (AppServices.draftCupsMenu != null && AppState.lastValue == "DraftCupsMenu") {
                AppServices.draftCupsMenu?.refresh()
            }

            // Also opens the daily section after the first launch, when flagW is set and the main
            // menu fragment is active.
            if (PreferenceStore.getInt(StorageKey.launchTimes) > 1 && AppState.flagW && AppServices.mainMenuFragment?.isActive == true) {
                AppServices.notificationsHelper.openSection(SectionViewController.SectionType.dotd)
            }
        }
    }
}
