/*
 * Builds per-year generated content and switches the app between game years, keeping shared values
 * in AppState, PreferenceStore and AppServices. Constructing with mode 1 refreshes daily packs and
 * live SBCs when needed. It then builds and stores the fatalMyClub series, teldeRix series and
 * fatalDraft season for each filtered level that lacks its generated marker, and finally persists
 * and syncs. setYear stores the chosen level and either starts a zip download or hands off to
 * ClickerGuard.loadYear. reloadAllHelpers reads AppState.level throughout, so it reflects whatever
 * setYear last stored; it rebuilds every helper in a fixed order, times each step and then
 * refreshes the main menu.
 */
package app.gens

import android.util.Log
import android.view.View
import android.widget.TextView
import app.squad.DatabaseHelper
import app.backup2.ResetTimes
import app.backup2.StatTracker
import app.badge.SpecialBadgeCatalog
import app.util.ValueConverter
import app.draft.AppServices
import app.draft.DeferredAction
import app.draft.ZallaLinActions
import app.draft.LazyActionProvider
import app.lineup.ClubProgress
import app.lineup.FatalDraft
import app.lineup.TeldeRixSquad
import app.lineup.SeasonProgress
import app.lineup.SeasonRecord
import app.lineup.SeriesStore
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.autoclick.XorMaskedInt
import app.reflect.TimeUnitConverter
import app.state.AppState
import app.state.StorageKey
import app.stats.DataSyncer
import app.stats.MapListTypeTokenOne
import app.stats.MapListTypeTokenTwo
import app.stats.PlayerStatFactory
import app.tokens.MarketState
import app.ui5.fadeTo
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ViewExt
import app.ui3.HandlerUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The mode decides whether construction does the full generation pass (1) or only fills the two
 * properties with empty values (any other number).
 */
class YearChanger(
    mode: Int
) {
    /**
     * In mode 1 this holds the TimeUnitConverter that generates live SBCs; in every other mode it
     * holds an empty HashMap.
     */
    val state: Any
    /**
     * In mode 1 this is the PlayerStatFactory whose year and updateNumber are rewritten for each
     * generated year; in every other mode it is null.
     */
    var generator: Any?

    init {
        // Both branches assign state and generator, because the properties have no initializers
        // and each must be set exactly once on every path.
        when (mode) {
            1 -> {
                val activity = TimeUnitConverter()
                this.state = activity
                generator = PlayerStatFactory()

                // Daily packs generation
                val key0 = StorageKey.gensPacksUpdateNumber
                // A stored value of 0 means packs were never generated, so they are built with a
                // forced flag and an expiry one day (86400 seconds) from now. The key is then set
                // to 1 so later constructions take the else branch.
                if (PreferenceStore.getInt(key0, null, 6) == 0) {
                    AppUtils.generateDailyPacks(AppState.getElapsedSeconds() + 86400, true)
                    PreferenceStore.put(1, key0)
                } else {
                    val list = AppState.validLevels
                    if (list == null || !list.isEmpty()) {
                        // At most one regeneration happens: the loop stops at the first
                        // non-special valid year that already has todayPacks stored.
                        for (i in list) {
                            if (!AppUtils.isSpecialYear(i) && PreferenceStore.has(StorageKey.todayPacks, i)) {
                                AppUtils.generateDailyPacks(AppState.getElapsedSeconds() + 86400, false)
                                break
                            }
                        }
                    }
                }

                // Live SBC generation
                val key1 = StorageKey.gensLiveSBCUpdateNumber
                // Same first-run check as the daily packs above, using its own key, so packs and
                // live SBCs are first-generated independently of each other.
                if (PreferenceStore.getInt(key1, null, 6) == 0) {
                    activity.generateLiveSBCs(AppState.getElapsedSeconds() + 86400, true)
                    PreferenceStore.put(1, key1)
                } else {
                    val validLevels = AppState.validLevels
                    if (validLevels == null || !validLevels.isEmpty()) {
                        // As with packs, one existing non-special year with stored liveSBCs is
                        // enough to trigger a single regeneration.
                        for (validYear in validLevels) {
                            if (!AppUtils.isSpecialYear(validYear) && PreferenceStore.has(StorageKey.liveSBCs, validYear)) {
                                activity.generateLiveSBCs(AppState.getElapsedSeconds() + 86400, false)
                                break
                            }
                        }
                    }
                }

                // Fatal MyClub/Sim/Draft generation for every year not generated yet
                val factory = generator as PlayerStatFactory
                val levels = AppState.filteredLevels
                for (level in levels) {
                    val year = level.toInt()
                    // The marker checked here is written only at the end of this block, so if any
                    // step below throws, the year is retried the next time the class is built in
                    // mode 1.
                    if (!PreferenceStore.has(StorageKey.gensIsGeneratedFatal, year)) {
                        Log.i("blah", "Generating new gens fatal for year $year...")
                        factory.year = year

                        // Logic for FatalMyClubHelper
                        val seasonNumber2 = PreferenceStore.getInt(StorageKey.fatalMyClubUpdateNumber, 27, 2)
                        // Each year gets its own update number offset by 57 per year before 27.
                        // For example, a stored value of 10 for year 25 gives 10 + (27 - 25) * 57
                        // = 124, while year 27 keeps 10. The same number is saved for all three
                        // generated modes of that year.
                        factory.updateNumber = seasonNumber2 + ((27 - factory.year) * 57)

                        val gson = AppState.gson
                        val jsonStr = PreferenceStore.getStringValue(StorageKey.fatalMyClubSeries, factory.year)
                        // A missing or unreadable series yields null here via the safe cast, which
                        // selects the fresh list below.
                        val savedClubs = gson.fromJson<Any>(jsonStr, MapListTypeTokenOne().type) as? List<Map<String, Any>>

                        val clubList = if (savedClubs != null) {
                            ArrayList(savedClubs.map { ClubProgress(it) })
                        } else {
                            // A fresh series has one ClubProgress per rating from 64 to 99, which
                            // is 36 entries.
                            ArrayList((64..99).map { ClubProgress(it) })
                        }

                        // The active ratings are three distinct values from 64–80, three from
                        // 80–96 and always 99. Only clubs whose rating is in this list get reset
                        // below; the others keep their saved state.
                        val ratings = mutableListOf<Int>()
                        ratings.addAll((64..80).shuffled().take(3))
                        ratings.addAll((80..96).shuffled().take(3))
                        ratings.add(99)

                        for (club in clubList) {
                            if (ratings.contains(club.rating.get())) {
                                // Active clubs expire at the next weekly reset, measured from the
                                // app's elapsed-seconds clock.
                                club.expireAt = AppState.getElapsedSeconds() + ResetTimes.secondsUntilWeeklyReset()

                                val winsList = listOf(15, 18, 21)
                                val winsCount = winsList.random()
                                // The points target is 15, 18 or 21, chosen at random for each
                                // active club.
                                club.pointsNeeded.set(winsCount)

                                club.rewards = mutableListOf(
                                    PlayerStatFactory.lowReward(), PlayerStatFactory.midReward(),
                                    PlayerStatFactory.highReward(), PlayerStatFactory.topReward()
                                )
                                club.boostConditions = PlayerStatFactory.createDifficulties()
                                // Opponents are derived from the difficulties assigned on the
                                // previous line, so that assignment must come first.
                                club.boostAmounts = PlayerStatFactory.createOpponents(club.boostConditions)
                                // Progress counters and the rewards-claimed flag are cleared so
                                // that a re-activated club starts from zero.
                                club.setPoints(0)
                                club.draws.set(0)
                                club.wins.set(0)
                                club.losses.set(0)
                                club.isReceivedRewards = false
                            }
                        }

                        // The whole list is saved, inactive clubs included, together with the
                        // update number and the ratings chosen this time, all keyed by year.
                        PreferenceStore.putForYear(clubList.map { it.toMap() }, StorageKey.fatalMyClubSeries, factory.year)
                        PreferenceStore.putForYear(factory.updateNumber, StorageKey.fatalMyClubUpdateNumber, factory.year)
                        PreferenceStore.putForYear(ratings, StorageKey.fatalMyClubSeriesRatings, factory.year)

                        // Logic for TeldeRixHelper
                        val gson3 = AppState.gson
                        val jsonStr3 = PreferenceStore.getStringValue(StorageKey.teldeRixSeries, factory.year)
                        val savedSquads = gson3.fromJson<Any>(jsonStr3, MapListTypeTokenTwo().type) as? List<Map<String, Any>>

                        // teldeRix uses the same scheme as the club series: restore the saved
                        // list, or else build 36 fresh entries for ratings 64 to 99.
                        val squadList = if (savedSquads != null) {
                            ArrayList(savedSquads.map { SeasonProgress(it) })
                        } else {
                            val list1 = ArrayList<SeasonProgress>()
                            for (rating in 64..99) {
                                list1.add(SeasonProgress(rating))
                            }
                            ArrayList(list1)
                        }

                        // A separate random draw, so the active teldeRix ratings usually differ
                        // from the club ratings, though 99 is always in both.
                        val ratings2 = mutableListOf<Int>()
                        ratings2.addAll((64..80).shuffled().take(3))
                        ratings2.addAll((80..96).shuffled().take(3))
                        ratings2.add(99)

                        // Active entries get the same reset as the clubs: weekly expiry, a
                        // 15/18/21 points target, four rewards, opponents derived from
                        // difficulties, and cleared counters.
                        for (sim in squadList) {
                            if (ratings2.contains(sim.rating.get())) {
                                sim.expireAt = AppState.getElapsedSeconds() + ResetTimes.secondsUntilWeeklyReset()
                                val winsList2 = listOf(15, 18, 21)
                                val winsCount2 = winsList2.random()
                                sim.pointsNeeded.set(winsCount2)
                                sim.rewards = mutableListOf(
                                    PlayerStatFactory.lowReward(), PlayerStatFactory.midReward(),
                                    PlayerStatFactory.highReward(), PlayerStatFactory.topReward()
                                )
                                sim.boostConditions = PlayerStatFactory.createDifficulties()
                                sim.boostAmounts = PlayerStatFactory.createOpponents(sim.boostConditions)
                                sim.draws.set(0)
                                sim.wins.set(0)
                                sim.losses.set(0)
                                sim.points.set(0)
                                sim.isReceivedRewards = false
                            }
                        }

                        PreferenceStore.putForYear(squadList.map { it.toMap() }, StorageKey.teldeRixSeries, factory.year)
                        PreferenceStore.putForYear(factory.updateNumber, StorageKey.teldeRixUpdateNumber, factory.year)
                        PreferenceStore.putForYear(ratings2, StorageKey.teldeRixSeriesRatings, factory.year)

                        // Logic for FatalDraftHelper
                        val diffScores = arrayListOf(
                            PlayerStatFactory.createDifficulties(),
                            PlayerStatFactory.createDifficulties(),
                            PlayerStatFactory.createDifficulties()
                        )
                        val seasonNumb = factory.updateNumber
                        // The draft expires at the same weekly reset used for the series above.
                        val gensValue = AppState.getElapsedSeconds() + ResetTimes.secondsUntilWeeklyReset()
                        val opponents = arrayListOf(
                            PlayerStatFactory.createOpponents(diffScores[0]),
                            PlayerStatFactory.createOpponents(diffScores[1]),
                            PlayerStatFactory.createOpponents(diffScores[2])
                        )
                        // The three tiers need 15, 20 and 20 wins respectively.
                        val wins = arrayListOf(15, 20, 20)
                        val owned = arrayListOf(
                            arrayListOf(
                                PlayerStatFactory.lowReward(), PlayerStatFactory.midReward(),
                                PlayerStatFactory.highReward(), PlayerStatFactory.topReward()
                            ),
                            arrayListOf(
                                PlayerStatFactory.lowReward(), PlayerStatFactory.midReward(),
                                PlayerStatFactory.highReward(), PlayerStatFactory.topReward()
                            ),
                            arrayListOf(
                                PlayerStatFactory.lowReward(), PlayerStatFactory.midReward(),
                                PlayerStatFactory.highReward(), PlayerStatFactory.topReward()
                            )
                        )
                        val season = SeasonRecord(seasonNumb, gensValue, diffScores, opponents, wins, owned)

                        PreferenceStore.putForYear(season.toMap(), StorageKey.fatalDraftSeason, factory.year)
                        PreferenceStore.putForYear(factory.updateNumber, StorageKey.fatalDraftUpdateNumber, factory.year)
                        // Written last, so the year counts as generated only after all three modes
                        // have been stored.
                        PreferenceStore.putForYear(true, StorageKey.gensIsGeneratedFatal, factory.year)
                    }
                }

                // Runs once after all years are handled, including when no year needed generation.
                AppServices.persistState()
                DataSyncer.sync(false)
            }
            else -> {
                // Any mode other than 1 skips all generation and storage.
                this.state = HashMap<Any, Any>()
                this.generator = null
            }
        }
    }

    /**
     * Changes the active level, then either starts a missing content download or begins loading
     * the year.
     */
    fun setYear(year: Int) {
        AppState.level = year
        // Record the selected year with the reporting library
        val tracker = FirebaseCrashlytics.getInstance()
        // The level is sent as the crash-report user id, so reports show which year was active.
        tracker.setUserId(AppState.level.toString())
        // Offline mode needs the content files unpacked from zip first. The method returns after
        // starting the download, so the year load is not started in this call.
        if (!AppState.isOnlineMode && !PreferenceStore.getBoolean(6, StorageKey.areContentFilesSavedFromZip)) {
            AppServices.loadingHelper().show()
            AppServices.zipHelper.downloadFile("zip_content.zip")
            return
        }
        // This check runs only once content files are present, so content is always fetched before
        // card images.
        if (!AppState.isOnlineMode && !PreferenceStore.getBoolean(6, StorageKey.areCardImagesSavedFromZip)) {
            AppServices.loadingHelper().show()
            AppServices.zipHelper.downloadFile("zip_cards.zip")
            return
        }
        // Reached only when online, or when both zip flags are set.
        ClickerGuard.loadYear(AppState.level, ZallaLinActions(this, 13), 2)
    }

    companion object {
        /**
         * Reloads every helper for the current AppState.level. Each step's duration is recorded
         * into FragmentNavigator.timings as a name and milliseconds pair, and all of them are
         * logged once at the end.
         */
        fun reloadAllHelpers() {
            val startTime = System.currentTimeMillis()
            // The timing list is replaced at the start, so the log covers only this reload.
            FragmentNavigator.timings = ArrayList()

            val defaultsStart = System.nanoTime()
            if (AppState.level == 26) {
                // Level 26 seeds threeLatestPlayers with a fixed list of three ids, overwriting
                // any stored value on every reload.
                PreferenceStore.put(listOf("id184761574", "id251889683", "id117652730"), StorageKey.threeLatestPlayers)
            }
            // Defaults are registered before the jalmenex settings are read below, so those reads
            // fall back to them.
            PreferenceStore.registerDefault(true, StorageKey.matchFinished)
            PreferenceStore.registerDefault(3, StorageKey.specialBadgeDefault)
            PreferenceStore.registerDefault("specialbadgedefault", StorageKey.badgeName)
            PreferenceStore.registerDefault(88, StorageKey.jalmenexSettingsMinRating)
            PreferenceStore.registerDefault(true, StorageKey.jalmenexSettingsNewCardsOnly)

            AppState.jalmenexNewCardsOnly = PreferenceStore.getBoolean(6, StorageKey.jalmenexSettingsNewCardsOnly)
            AppState.jalmenexMinRating = PreferenceStore.getInt(StorageKey.jalmenexSettingsMinRating, null, 6)
            val defaultsEnd = System.nanoTime()
            // Nanoseconds divided by 1e6 gives milliseconds as a Double; for example, 2,500,000 ns
            // is recorded as 2.5. Every timed step below uses the same conversion.
            val registerDefaults = (defaultsEnd - defaultsStart) / 1e6
            FragmentNavigator.timings.add(Pair("registerDefaults", registerDefaults))

            val packsStart = System.nanoTime()
            AppServices.packsHelper().loadPacks()
            val packsEnd = System.nanoTime()
            val loadPacks = (packsEnd - packsStart) / 1e6
            FragmentNavigator.timings.add(Pair("packsHelper.loadPacks", loadPacks))

            val sbcStart = System.nanoTime()
            AppServices.sbcHelper().loadFromStorage()
            val sbcEnd = System.nanoTime()
            val loadSBCs = (sbcEnd - sbcStart) / 1e6
            FragmentNavigator.timings.add(Pair("sbcHelper.loadSBCs", loadSBCs))

            val objStart = System.nanoTime()
            AppServices.objectivesHelper().loadObjectives()
            val objEnd = System.nanoTime()
            val loadObjs = (objEnd - objStart) / 1e6
            FragmentNavigator.timings.add(Pair("objectivesHelper.loadObjectives", loadObjs))

            val evoStart = System.nanoTime()
            AppServices.evosHelper().load()
            val evoEnd = System.nanoTime()
            val loadEvos = (evoEnd - evoStart) / 1e6
            FragmentNavigator.timings.add(Pair("evosHelper.loadEvos", loadEvos))

            val cupStart = System.nanoTime()
            AppServices.draftCupsHelper().ensureCupsLoaded()
            val cupEnd = System.nanoTime()
            val loadCups = (cupEnd - cupStart) / 1e6
            FragmentNavigator.timings.add(Pair("draftCupsHelper.loadCups", loadCups))

            val badgeStart = System.nanoTime()
            // Some helpers are built by their constructor rather than a load call, so the timing
            // wraps only the construction, and the assignment to AppServices follows it.
            val badges = SpecialBadgeCatalog()
            val badgeEnd = System.nanoTime()
            val loadBadges = (badgeEnd - badgeStart) / 1e6
            FragmentNavigator.timings.add(Pair("SpecialBadgesHelper", loadBadges))
            AppServices.specialBadgesHelper = badges

            val dailyStart = System.nanoTime()
            AppServices.dailyHelper().loadDotds()
            val dailyEnd = System.nanoTime()
            val loadDotds = (dailyEnd - dailyStart) / 1e6
            FragmentNavigator.timings.add(Pair("dailyHelper.loadDotds", loadDotds))

            val statsStart = System.nanoTime()
            val stats = StatTracker()
            val statsEnd = System.nanoTime()
            val loadStats = (statsEnd - statsStart) / 1e6
            FragmentNavigator.timings.add(Pair("Stats", loadStats))
            AppServices.stats = stats

            val ltmStart = System.nanoTime()
            AppServices.ltmHelper().load()
            val ltmEnd = System.nanoTime()
            val loadLtms = (ltmEnd - ltmStart) / 1e6
            FragmentNavigator.timings.add(Pair("ltmHelper.loadDataFromValet", loadLtms))

            val dbStart = System.nanoTime()
            // The databaseHelper accessor is called before changeYear, and the changeYear call is
            // timed together with it.
            AppServices.databaseHelper()
            DatabaseHelper.changeYear(AppState.level)
            val dbEnd = System.nanoTime()
            val dbChange = (dbEnd - dbStart) / 1e6
            FragmentNavigator.timings.add(Pair("databaseHelper.changeYear", dbChange))

            val savedStart = System.nanoTime()
            AppServices.savedSquadsHelper().loadSquads()
            val savedEnd = System.nanoTime()
            val loadSaved = (savedEnd - savedStart) / 1e6
            FragmentNavigator.timings.add(Pair("savedSquadsHelper.loadSavedSquads", loadSaved))

            val likesStart = System.nanoTime()
            AppServices.firebaseHelper().loadSavedLikesDislikes(AppState.level)
            val likesEnd = System.nanoTime()
            val loadLikes = (likesEnd - likesStart) / 1e6
            FragmentNavigator.timings.add(Pair("firebaseHelper.loadSavedLikesDislikes", loadLikes))

            val checkLikesStart = System.nanoTime()
            AppServices.firebaseHelper().checkIfShouldListenForLikesDislikes(AppState.level)
            val checkLikesEnd = System.nanoTime()
            val checkLikes = (checkLikesEnd - checkLikesStart) / 1e6
            FragmentNavigator.timings.add(Pair("firebaseHelper.checkIfShouldListenForLikesDislikes", checkLikes))

            val fatalDraftStart = System.nanoTime()
            // fatalDraft, fatalMyClub and teldeRix helpers are rebuilt on every reload, so they
            // read the data that generation in the constructor stored for the current year.
            val fatalDraftHelper = FatalDraft()
            val fatalDraftEnd = System.nanoTime()
            val fatalDraft = (fatalDraftEnd - fatalDraftStart) / 1e6
            FragmentNavigator.timings.add(Pair("FatalDraftHelper", fatalDraft))
            AppServices.fatalDraftHelper = fatalDraftHelper

            val fatalClubStart = System.nanoTime()
            val fatalClubHelper = SeriesStore()
            val fatalClubEnd = System.nanoTime()
            val fatalClub = (fatalClubEnd - fatalClubStart) / 1e6
            FragmentNavigator.timings.add(Pair("FatalMyClubHelper", fatalClub))
            AppServices.fatalMyClubHelper = fatalClubHelper

            val teldeRixStart = System.nanoTime()
            val teldeRixHelper = TeldeRixSquad()
            val teldeRixEnd = System.nanoTime()
            val teldeRix = (teldeRixEnd - teldeRixStart) / 1e6
            FragmentNavigator.timings.add(Pair("TeldeRixHelper", teldeRix))
            AppServices.teldeRixHelper = teldeRixHelper

            val marketStart = System.nanoTime()
            val marketHelper = MarketState()
            val marketEnd = System.nanoTime()
            val marketHelp = (marketEnd - marketStart) / 1e6
            FragmentNavigator.timings.add(Pair("MarketHelper", marketHelp))
            AppServices.marketHelper = marketHelper

            val bonusesStart = System.nanoTime()
            AppServices.zallaLinHelper().loadBonuses()
            val bonusesEnd = System.nanoTime()
            val loadBonuses = (bonusesEnd - bonusesStart) / 1e6
            FragmentNavigator.timings.add(Pair("zallaLinHelper.loadBonuses", loadBonuses))

            val packBonusesStart = System.nanoTime()
            AppServices.packOpenerHelper().loadConfig()
            val packBonusesEnd = System.nanoTime()
            val loadPackBonods = (packBonusesEnd - packBonusesStart) / 1e6
            FragmentNavigator.timings.add(Pair("packOpenerHelper.loadBonuses", loadPackBonods))

            val pointsStart = System.nanoTime()
            AppServices.zalbeDorHelper().loadPointsHelper()
            val pointsEnd = System.nanoTime()
            val loadPoints = (pointsEnd - pointsStart) / 1e6
            FragmentNavigator.timings.add(Pair("zalbeDorHelper.loadPointsHelper", loadPoints))

            // Listening starts here, after the likes/dislikes for this level were loaded and
            // checked above.
            AppServices.firebaseHelper().listen(AppState.level)

            val devisionStr = AppServices.cardNamesHelper()
            // Rarity labels drop the word "Rare" from level 27 on; for example, level 26 shows
            // "Rare Gold" and level 27 shows "Gold".
            devisionStr.rarityNames.put("rare_gold", if (AppState.level >= 27) "Gold" else "Rare Gold")
            devisionStr.rarityNames.put("rare_silver", if (AppState.level >= 27) "Silver" else "Rare Silver")
            devisionStr.rarityNames.put("rare_bronze", if (AppState.level >= 27) "Bronze" else "Rare Bronze")

            // Restore saved objective progress and claimed group rewards
            if (AppState.level == 26) {
                val helper = AppServices.objectivesHelper()
                // A missing or wrongly typed entry becomes an empty map, so nothing is restored.
                val savedCounts = AppServices.valetHelper().loadAll()["objectivesSoFarCounts"] as? HashMap<*, *> ?: HashMap<Any, Any>()
                val loadedMapInt = savedCounts.entries.map {
                    // Keys are converted with ValueConverter, and values are wrapped in
                    // XorMaskedInt to match how helper.progress() stores them.
                    ValueConverter.toInt(0, it.key) to XorMaskedInt((it.value as Number).toInt())
                }.toMap()
                // Saved ids that are not current objectives are dropped.
                val filteredMapInt = loadedMapInt.mapNotNull { (k, v) ->
                    if (helper.objectiveIds().contains(k)) k to v else null
                }.toMap()

                val tempMap1 = HashMap(filteredMapInt)

                // The claimed group ids get the same treatment: missing data becomes an empty
                // list, and unknown group ids are filtered out.
                val savedRewards = AppServices.valetHelper().loadAll()["objectivesGroupsRewardsClaimed"] as? List<Number> ?: emptyList()
                val loadedIntList = savedRewards.map { it.toInt() }
                val filteredList = loadedIntList.filter { helper.groupIds().contains(it) }
                val tempSet = filteredList.toHashSet()

                var changedRewards = false

                for (objective in helper.groups) {
                    val idx = objective.id

                    // A group that is neither running nor completed has each sub-objective set to
                    // its target and is marked claimed. Only this case sets changedRewards.
                    if (!objective.state().isRunning() && !objective.isCompleted()) {
                        objective.objectives.forEach { subObjective ->
                            helper.progress()[subObjective.id] = XorMaskedInt(subObjective.target)
                        }
                        AppServices.objectivesHelper().claimedIds.add(idx)
                        changedRewards = true
                    }

                    objective.objectives.forEach { subObjective ->
                        val subId = subObjective.id
                        // A sub-objective with no saved entry counts as 0, so it never replaces
                        // current progress that is already zero or higher.
                        val tempValue1 = tempMap1[subId]?.get() ?: 0
                        val valueB = subObjective.currentProgress()

                        // Restored progress only ever raises the current value; lower saved values
                        // are ignored. For example, saved 7 against current 4 sets 7, while saved
                        // 3 leaves 4 in place.
                        if (tempValue1 > valueB) {
                            helper.progress()[subId] = tempMap1[subId] ?: XorMaskedInt(subObjective.target)
                        }

                        // A group found in the saved claimed set is marked claimed again, once for
                        // each of its sub-objectives.
                        if (tempSet.contains(idx)) {
                            AppServices.objectivesHelper().claimedIds.add(idx)
                        }
                    }
                }

                // Saving happens only when some group was force-completed above. Progress raised
                // or claims restored from the saved data are not saved by this block on their own.
                if (changedRewards) {
                    helper.save()
                    PreferenceStore.put(helper.claimedIds, StorageKey.objectivesGroupsRewardsClaimed)
                }
            }

            // Logged before the UI work below, so the timings cover only helper loading.
            FragmentNavigator.logTimings()

            val fragment = AppServices.mainMenuFragment
            // The menu refresh is skipped when no main menu fragment is attached.
            if (fragment != null) {
                fragment.updateProfile()
                fragment.updateBadge()
                fragment.updateMenu()

                (fragment.yearSwitchButton.value as View?)?.let {
                    ViewExt.setVisible(it, true)
                    // The tap that started the switch made the button non-interactive.
                    ViewExt.setInteractive(it, true)
                }

                (fragment.yearSwitchLabel.value as TextView?)?.text = if (AppState.level == 26) "Switch to MF 27" else "Switch to MF 26"

                // Online-only features are hidden whenever the app is offline.
                if (!AppState.isOnlineMode) {
                    fragment.hideOnlineFeatures()
                }
            }

            AppServices.homeHelper().refresh()
            // Total elapsed time from the start of the reload, the UI refresh included.
            Log.i("blah", "Gens year changed in " + HandlerUtils.elapsedSince(startTime))

            val function = LazyActionProvider(16)
            val dialogContext = AppServices.mainActivity.mainLayout
            // The fade runs only when the main layout exists, while the action created above is
            // invoked either way.
            if (dialogContext != null) {
                fadeTo(dialogContext, 300L, null, null, 0.0f, false, true, DeferredAction(2), 62)
            }

            function.invoke()
        }
    }
}
