/*
 * Saves a player's progress for one level to Firestore under backups/{uid}/years/{level} and
 * restores it again. At construction, each valid level's last backup is read from preferences into
 * savedData. For a logged-in user a snapshot listener is also registered through loadLatestBackup,
 * which refreshes the current level's entry and redraws the backup screen. backup gathers
 * preferences and helper state into one map, merges it remotely and caches it on success.
 * applyBackup reads the cached entry for the current level back into preferences, helpers and the
 * card database, then reloads state and the UI.
 */
package app.backup2

import android.util.Log
import app.core.players.insertSortedByRating
import app.core.players.playerFromMap
import app.draft.AppServices
import app.match.Team as CupOpponent
import app.draft4.PlayerStats as DraftLeaguePlayerStats
import app.draft4.id
import app.autoclick.XorMaskedInt as IntCounter
import app.util.asBoolean as toBoolean
import app.util.asInt as toInt
import app.util.toIntOrDefault
import app.players.PlayerLists
import app.squad.Squad as SavedSquad
import app.squad.PlayerCache
import app.squad.DatabaseHelper
import app.squad.PlayerWriteAction
import app.backup.reloadState
import app.challenge2.getClaimedIds
import app.sbc.getClaimedGroupIds
import app.state.AppState
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.toHashMap
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import app.typeref.TypeToken
import com.jaldavan.madfut.realm.Player
import java.text.SimpleDateFormat
import java.util.Date

/**
 * All methods share savedData and the loading flag, so listener callbacks and direct calls read
 * and write the same per-level cache.
 */
class BackupManager {
    /**
     * Keyed by level number. Each value is the field map last loaded from Firestore, written by
     * backup, or parsed from preferences at init. It is empty when nothing was stored or the
     * stored JSON is not a map.
     */
    val savedData: HashMap<Int, HashMap<String, Any?>> = hashMapOf()
    var isInitialized: Boolean = false
    /**
     * At most one registration is held, because loadLatestBackup removes the previous one before
     * adding a new listener.
     */
    var listener: ListenerRegistration? = null
    /**
     * True from the moment a load starts until its document read completes. While it is set,
     * another loadLatestBackup call returns at once and never runs its callback.
     */
    var isLoading: Boolean = false
    var isRestore: Boolean = false

    init {
        // Each level has its own stored JSON, read with the level as the second argument. Anything
        // that does not parse to a HashMap falls back to an empty map, so every valid level gets
        // an entry.
        for (level in AppState.validLevels) {
            @Suppress("UNCHECKED_CAST")
            savedData[level] = AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.backupSavedData, level),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            ) as? HashMap<String, Any?> ?: hashMapOf()
        }
        // Only a logged-in user starts the Firestore listener. Each load refreshes the backup
        // screen that is shown, as the snapshot callbacks of the other backup copies do.
        if (AppServices.appConfig.isLoggedIn()) {
            loadLatestBackup { refreshShownScreen() }
        }
    }

    /** The Backup or BackupConfirm screen, whichever is shown, redrawn from the loaded backup. */
    fun refreshShownScreen() {
        // AppState.lastValue names the current screen, and any other name leaves the UI untouched.
        // Both fragment references are nullable, so a screen that does not exist yet is skipped.
        if (AppState.lastValue == "Backup") {
            AppServices.backupFragment?.refreshBackupViews()
        } else if (AppState.lastValue == "BackupConfirm") {
            AppServices.backupConfirmFragment?.updateUi()
        }
    }

    fun getYearData(): HashMap<String, Any?> {
        // A level with no entry gets a fresh empty map that is not stored in savedData, so writes
        // to the returned map are lost.
        return savedData[AppState.level] ?: hashMapOf()
    }

    fun getBackupTime(): Date? {
        val time = getYearData()["time"] ?: return null
        // The time is a Timestamp when it came from Firestore or from backup, and a map when it
        // was parsed from preferences JSON. Example: seconds 10 and nanoseconds 500000000 give 10
        // * 1000 + 500 = 10500 ms.
        return when (time) {
            is Timestamp -> {
                // Real Firestore Timestamp object
                Date(time.seconds * 1000 + time.nanoseconds / 1000000)
            }
            is Map<*, *> -> {
                // When loaded from SharedPreferences, Firestore Timestamp is serialized as a Map
                val seconds = (time["seconds"] ?: time["_seconds"]) as? Number ?: return null
                // A missing nanoseconds value defaults to 0, so only whole seconds are kept. A
                // missing or non-numeric seconds value makes the whole result null.
                val nanoseconds = (time["nanoseconds"] ?: time["_nanoseconds"]) as? Number ?: 0
                Timestamp(seconds.toLong(), nanoseconds.toInt()).toDate()
            }
            else -> {
                // Any other stored type, such as a string, is treated as having no backup time.
                null
            }
        }
    }

    fun formatBackupTime(format: String): String {
        // An empty string signals that there is no backup, so callers can show blank text.
        if (getBackupTime() == null) {
            return ""
        }
        // SimpleDateFormat with only a pattern uses the device's default locale and time zone.
        return SimpleDateFormat(format).format(getBackupTime()!!)
    }

    fun loadLatestBackup(callback: () -> Unit) {
        // While a load is pending, this call is dropped without running its callback.
        if (isLoading) return
        val uid = AppServices.appConfig.getUserId()
        // A blank uid still runs the callback, so callers such as the init block finish their UI
        // work even when nothing can be loaded.
        if (uid.isBlank()) {
            Log.e("blah", "Cannot load backup: UID is empty")
            callback()
            return
        }
        // The flag is set before the listener is registered, because the first snapshot can arrive
        // at any later point.
        isLoading = true
        // Removing the old registration keeps repeated loads from stacking listeners that each
        // trigger their own document reads.
        listener?.remove()
        val customYearRef = AppState.getFirestore().collection("backups").document(uid)
            .collection("years")
        // Every snapshot of versionNumbers triggers a fresh one-time read of the level document:
        // the first on registration, then one per change. The snapshot's own contents are never
        // read. The callback can therefore run many times, not once.
        listener = customYearRef.document("versionNumbers").addSnapshotListener { snapshot, e ->
            if (e != null || snapshot == null) {
                Log.e("blah", "Error loading backup", e)
                // Clearing the flag lets a later loadLatestBackup call start over after an error.
                isLoading = false
                return@addSnapshotListener
            }
            // The level is read when the snapshot arrives, not when the load started, so a level
            // change in between loads the new level.
            customYearRef.document(AppState.level.toString()).get().addOnCompleteListener {
                // A failed read or an absent document leaves the cached entry for the level as it
                // was.
                if (!it.isSuccessful || it.result?.data == null) {
                    Log.w("blah", "No backup found as a subcollection")
                } else {
                    // The entries are copied into a new HashMap, so the cache does not share the
                    // snapshot's map.
                    savedData[AppState.level] = HashMap(it.result!!.data!!)
                    Log.i("blah", "Loaded backup found")
                }
                // The flag is cleared and the callback runs on both the found and the missing
                // path, and only after savedData is updated.
                isLoading = false
                callback()
            }
        }
    }

    /**
     * Builds one map of the whole progress for the current state and merges it into the document
     * named by year. The keys are the contract with applyBackup: a renamed key is no longer
     * restored from existing backups. Counter objects are unwrapped through .value so Firestore
     * receives plain numbers.
     */
    @Suppress("UNCHECKED_CAST")
    fun backup(isAutomatic: Boolean, year: Int, callback: () -> Unit) {
        // Without a user id nothing is written and the callback does not run.
        if (AppServices.appConfig.getUserId().isEmpty()) {
            return
        }
        val uid = AppServices.appConfig.getUserId()
        Log.i("blah", "Backuping progress... isAutomatic: $isAutomatic")
        // The local last-backup time is recorded when the backup starts, in elapsed seconds,
        // whatever the outcome of the write.
        PreferenceStore.putDefault(AppState.getElapsedSeconds(), StorageKey.backupLastTime)
        // "ids" strips the "id" prefix and comma-joins the card ids, so id12 and id345 become
        // "12,345"; applyBackup adds the prefix back. Unparsable last-five-games preferences fall
        // back to five zeros. "numBackups" is a server-side increment rather than a value.
        val data = hashMapOf<String, Any?>(
            "ids" to PlayerCache.cardCounts().keys.map { it.replace("id", "") }.joinToString(","),
            "coins" to PreferenceStore.getInt(StorageKey.coins),
            "xp" to PreferenceStore.getInt(StorageKey.xp),
            "stats" to AppServices.stats.counters.mapValues { it.value.value },
            "didUsePseudoRewardedPackForConsent" to PreferenceStore.getBoolean(StorageKey.didUsePseudoRewardedPackForConsent),
            "downloadNewAppRewardsSaved" to PreferenceStore.getBoolean(StorageKey.downloadNewAppRewardsSaved),
            "dotdAttempts" to AppServices.dotdManager.getAttemptCounts()
                .mapKeys { it.key.toString() },
            "dotdCompleted" to AppServices.dotdManager.getCompletedIds().toList(),
            "sbcsCompleted" to
                    AppServices.sbcHelper.getSbcsCompleted().mapKeys { it.key.toString() }
                    .mapValues { it.value.value },
            "sbcGroupsRewardsClaimed" to AppServices.sbcHelper.getClaimedGroupIds().toList(),
            "fatalMyClubSeasonNumber" to AppServices.fatalMyClubHelper.updateNumber,
            "fatalMyClubSeries" to AppServices.fatalMyClubHelper.series.map {
                // Each series is found again on restore by its "rating" value, so that field must
                // stay a plain int.
                mapOf(
                    "rating" to it.rating.value,
                    "points" to it.points.value,
                    "playerIds" to it.playerIds,
                    "formation" to it.formation,
                    "wins" to it.wins.value,
                    "draws" to it.draws.value,
                    "losses" to it.losses.value,
                    "allTimeWins" to it.allTimeWins.value,
                    "allTimeDraws" to it.allTimeDraws.value,
                    "allTimeLosses" to it.allTimeLosses.value,
                    "skillRating" to it.skillRating.value,
                    "trophies" to it.trophies,
                    "isReceivedRewards" to it.isReceivedRewards,
                    "lastFiveGames" to it.lastFiveGames
                )
            },
            "teldeRixSeasonNumber" to AppServices.teldeRixHelper.seasonNumber,
            "teldeRixSeries" to AppServices.teldeRixHelper.series.map {
                // Same shape as the fatalMyClub series, but without skillRating and lastFiveGames.
                mapOf(
                    "rating" to it.rating.value,
                    "points" to it.points.value,
                    "playerIds" to it.playerIds,
                    "formation" to it.formation,
                    "wins" to it.wins.value,
                    "draws" to it.draws.value,
                    "losses" to it.losses.value,
                    "allTimeWins" to it.allTimeWins.value,
                    "allTimeDraws" to it.allTimeDraws.value,
                    "allTimeLosses" to it.allTimeLosses.value,
                    "trophies" to it.trophies,
                    "isReceivedRewards" to it.isReceivedRewards
                )
            },
            "fatalDraftSeasonNumber" to AppServices.fatalDraftHelper.season.seasonNumber,
            "fatalDraftSeason" to
                    AppServices.fatalDraftHelper.season.let {
                        // The season's rewards field is stored under "isReceivedRewards", and
                        // divPoints becomes a list of plain ints.
                        mapOf(
                            "division" to it.division,
                            "divPoints" to it.divPoints.map { point -> point.value },
                            "allTimeWins" to it.allTimeWins.value,
                            "allTimeDraws" to it.allTimeDraws.value,
                            "allTimeLosses" to it.allTimeLosses.value,
                            "skillRating" to it.skillRating.value,
                            "isReceivedRewards" to it.rewards,
                            "lastFiveGames" to it.lastFiveGames
                        )
                    },
            "objectivesSoFarCounts" to
                    AppServices.objectivesHelper.getProgressByPack().mapKeys { it.key.toString() }
                    .mapValues { it.value.value },
            "objectivesGroupsRewardsClaimed" to AppServices.objectivesHelper.getClaimedIds()
                .toList(),
            "marketTokens" to AppServices.marketHelper.tokens.map {
                // The counter fields are unwrapped to numbers. rating, isRewarded and
                // orderPriority are stored as they are.
                hashMapOf(
                    "rating" to it.rating,
                    "numAvailable" to it.numAvailable.value,
                    "isRewarded" to it.rewarded,
                    "price" to it.price.value,
                    "orderPriority" to it.orderPriority
                )
            },
            "draftCups" to
                    AppServices.draftCupsHelper.cups.filter { it.isChampion }.map { cup ->
                        val finalMatch = cup.rounds.lastOrNull()?.lastOrNull()
                        // The team whose id matches the beaten side of the final
                        val finalist = cup.teams.firstOrNull { team ->
                            finalMatch != null && team.id == when (AppUtils.clamp(finalMatch.awayGoals() - finalMatch.homeGoals(), -1, 1)) {
                                -1 -> finalMatch.awayTeamId
                                // The clamped goal difference picks the beaten side. For home 2, away 1
                                // it is clamp(1 - 2) = -1, so the away team is picked. A draw
                                // gives 0, which matches only a team with id 0. With no match an
                                // empty CupOpponent is used.
                                1 -> finalMatch.homeTeamId
                                else -> 0
                            }
                        } ?: CupOpponent()
                        // Only champion cups reach this point. A cup with no final match gets the
                        // fixed score "3 - 0". Otherwise the home and away score texts are joined,
                        // and the result is used only when the cup has no stored backup score.
                        val finalScore = if (finalMatch == null) "3 - 0"
                        else "${finalMatch.homeScoreText()} - ${finalMatch.awayScoreText()}"
                        // Values already stored on the cup take precedence over derived ones.
                        // Points fall back to the user team's points when backupPoints is 0 or
                        // less.
                        hashMapOf(
                            "id" to cup.id,
                            "isChampion" to cup.isChampion,
                            "cupStyle" to cup.cupStyle.name,
                            "completedDateString" to cup.completedDateString,
                            "backupFinalScore" to cup.backupFinalScore.ifEmpty { finalScore },
                            "backupFinalOpponentBadgeName" to cup.backupFinalOpponentBadgeName.ifEmpty { finalist.badgeName },
                            "backupPoints" to if (cup.backupPoints > 0) cup.backupPoints else cup.userTeam.getPoints()
                        )
                    },
            "packOpenerAllTimeBestPoints" to PreferenceStore.getInt(StorageKey.packOpenerAllTimeBestPoints),
            "ltmPoints" to PreferenceStore.getInt(StorageKey.ltmPoints),
            "ltmPlayersPositionAndRating" to AppServices.ltmHelper.getPositionRatings(),
            "ltmPlayersMaxRating" to
                    AppServices.ltmHelper.getPlayers().map { it.id }
                        .filter { PreferenceStore.has(it) },
            "puzzlesCompleted" to PreferenceStore.getInt(StorageKey.puzzlesCompleted),
            "zallaLinWeeklyPoints" to PreferenceStore.getInt(StorageKey.zallaLinWeeklyPoints),
            "specialBadges" to
                    AppServices.specialBadgesHelper.badges
                        .associate { it.badgeId.name to PreferenceStore.getInt(it.badgeId) },
            "fingers" to StorageKey.entries.filter {
                // Keys whose name contains "finger" are backed up, except zenneTec ones. On
                // restore, only names still in StorageKey are applied.
                it.name.contains("finger") && !it.name.contains("zenneTec")
            }
                .associate { it.name to PreferenceStore.getBoolean(it) },
            "tutorials" to StorageKey.entries.filter { it.name.contains("tutorial") }
                .associate { it.name to PreferenceStore.getBoolean(it) },
            "draftPuzzlesCompleted" to PreferenceStore.getInt(StorageKey.draftPuzzlesCompleted),
            "draftPuzzles100ChemPuzzles" to PreferenceStore.getInt(StorageKey.draftPuzzles100ChemPuzzles),
            "savedSquads" to
                    AppServices.savedSquadsHelper.squads.map {
                        // The single-letter keys are the stored field names, and the same map is
                        // handed to the squad constructor on restore. Changing a letter here
                        // breaks existing backups.
                        hashMapOf(
                            "a" to it.squadId,
                            "b" to it.squadName,
                            "c" to it.formation,
                            "d" to it.year,
                            "e" to it.leagues,
                            "f" to it.nations,
                            "g" to it.rating.value,
                            "h" to it.chemistry.value,
                            "i" to it.specialAttribute,
                            "j" to it.playerIds,
                            "k" to it.draftPoints,
                            "l" to it.isAllTimeBestDraft,
                            "m" to it.isPlayed,
                            "n" to it.draftId
                        )
                    },
            "zenneTecBestScore" to PreferenceStore.getInt(StorageKey.zenneTecBestScore),
            "zenneTecGamesPlayed" to PreferenceStore.getInt(StorageKey.zenneTecGamesPlayed),
            "zenneTecLastFiveGames" to
                    (AppState.gson.fromJson<Any?>(
                        PreferenceStore.getString(StorageKey.zenneTecLastFiveGames, AppState.level),
                        object : TypeToken<ArrayList<Int>>() {}.type
                    ) as? ArrayList<Int> ?: arrayListOf(0, 0, 0, 0, 0)),
            "zenneTecBestRank" to PreferenceStore.getInt(StorageKey.zenneTecBestRank),
            "zenneTecFullBingos" to PreferenceStore.getInt(StorageKey.zenneTecFullBingos),
            "zenneTecRanksWeeklyPoints" to PreferenceStore.getInt(StorageKey.zenneTecRanksWeeklyPoints),
            "likesMyVotes" to
                    AppServices.votesHelper.getLikes().filterKeys { it.toString().isNotEmpty() },
            "gensDraftCupsWithoutRewards" to
                    (AppState.gson.fromJson<Any?>(
                        PreferenceStore.getString(StorageKey.gensDraftCupsWithoutRewards, AppState.level),
                        object : TypeToken<HashMap<String, Boolean>>() {}.type
                    ) as? HashMap<String, Boolean> ?: hashMapOf<String, Boolean>()),
            "evosPoints" to
                    AppServices.evosHelper.getPoints().mapKeys { it.key.toString() }
                    .mapValues { it.value.value },
            "evosPath" to AppServices.evosHelper.getPaths(),
            "evosStandardPlayers" to
                    AppServices.evosHelper.getStandardSquads().filter { it.players.isNotEmpty() }
                        .associate { it.id.toString() to it.players.map { player -> player.toMap() } },
            "evosWithoutRewards" to
                    AppServices.evosHelper.getWithoutRewards().mapKeys { it.key.toString() },
            "zalbeDorLastFiveGames" to
                    (AppState.gson.fromJson<Any?>(
                        PreferenceStore.getString(StorageKey.zalbeDorLastFiveGames, AppState.level),
                        object : TypeToken<ArrayList<Int>>() {}.type
                    ) as? ArrayList<Int> ?: arrayListOf(0, 0, 0, 0, 0)),
            "zalbeDorBestRank" to PreferenceStore.getInt(StorageKey.zalbeDorBestRank),
            "zalbeDorRanksWeeklyPoints" to PreferenceStore.getInt(StorageKey.zalbeDorRanksWeeklyPoints),
            "draftLeagues" to AppServices.draftLeagues.leagues.filter { it.numberOfTimesWon > 0 }
                .map { mapOf("id" to it.id, "numberOfTimesWon" to it.numberOfTimesWon) },
            "draftLeaguesAllTimePlayerStats" to
                    AppServices.draftLeagues.allTimePlayerStats
                        .mapValues { it.value.toMap() },
            "time" to Timestamp(Date()),
            "isAutomatic" to isAutomatic,
            "numBackups" to FieldValue.increment(1L),
            "numCards" to PlayerCache.cardCounts().size,
            "numObjectives" to AppServices.objectivesHelper.getObjectives()
                .sumOf { it.needed },
            "numSBCs" to AppServices.sbcHelper.getChallenges().sumOf { it.countCompleted() },
            "numPacks" to AppServices.packsHelper.getSavedPacks().sumOf { it.count },
            "numTokens" to AppServices.marketHelper.tokens.sumOf { it.count }
        )

        // Merging keeps remote fields that are absent from data, such as numRestores written by
        // applyBackup.
        AppState.getFirestore().collection("backups").document(uid)
            .collection("years").document(year.toString())
            .set(
                data, SetOptions.merge()
            ).addOnCompleteListener {
                // Only a successful write updates the cache and runs the callback.
                if (!it.isSuccessful) {
                    Log.e("blah", "Error backing up progress: " + it.exception)
                    return@addOnCompleteListener
                }
                // The cache keeps the map exactly as sent, so it holds the Timestamp and the
                // increment sentinel rather than the stored count. year can differ from
                // AppState.level.
                savedData[year] = data
                Log.i("blah", "Backuping progress completed")
                callback()
            }
    }

    /**
     * Restores the current level from the cached entry only and fetches nothing. loadLatestBackup
     * must have filled savedData first, otherwise an empty map resets most progress to defaults.
     * If a list or map element is not a Number, the `as Number` casts throw and stop the restore
     * partway.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyBackup(callback: () -> Unit) {
        val yearData = getYearData()
        // Restores the card ids from the joined string. Example: "12,345" gives id12 and id345. A
        // blank string yields one empty segment, which the filter drops.
        val ids = (yearData["ids"] as? String ?: "").split(",").filter { it.isNotEmpty() }
            .map { "id$it" }
        // We can't restore a card if it doesn't exist anymore
        val existingIds = ids.filter { Player.findById(it) != null }
        // Only ids are backed up, so every restored card gets a count of 0. The previous counts
        // map is replaced whole.
        PlayerCache.counts = existingIds.associateWith { IntCounter(0) }.toHashMap()
        // The card views are invalidated before the new counts are persisted.
        AppServices.invalidateCards()
        DatabaseHelper.saveCounts()
        // Coins are set to 0 rather than read from the backup.
        PreferenceStore.putDefault(0, StorageKey.coins)
        // Values below 0 become 0, and values above the upper bound become the bound.
        PreferenceStore.putDefault(
            AppUtils.clamp(yearData["xp"].toInt(), 0, 672650),
            StorageKey.xp
        )
        // All stats are replaced. A missing "stats" map clears every counter.
        AppServices.stats.replaceAll(
            (yearData["stats"] as? Map<String, Any?> ?: hashMapOf()).mapValues {
                IntCounter(it.value.toInt())
            }.toHashMap()
        )
        AppServices.stats.save()
        PreferenceStore.putDefault(
            yearData["didUsePseudoRewardedPackForConsent"].toBoolean(),
            StorageKey.didUsePseudoRewardedPackForConsent
        )
        PreferenceStore.putDefault(
            yearData["downloadNewAppRewardsSaved"].toBoolean(),
            StorageKey.downloadNewAppRewardsSaved
        )
        // Firestore returns the keys as strings such as "7", which toInt turns back into level-map
        // keys.
        AppServices.dotdManager.attemptsByLevel[AppState.level] =
            (yearData["dotdAttempts"] as? Map<*, *> ?: hashMapOf<Any?, Any?>()).entries
                .associate { it.key.toInt() to (it.value as Number).toInt() }.toHashMap()
        // Ids that are no longer available are dropped, so stale completions are not restored.
        AppServices.dotdManager.completedByLevel[AppState.level] =
            (yearData["dotdCompleted"] as? List<*> ?: listOf<Any?>()).map { (it as Number).toInt() }
                .filter { AppServices.dotdManager.availableIds().contains(it) }.toHashSet()
        // The persisted values are read back from the level maps that were just assigned, so this
        // must follow the assignments.
        PreferenceStore.putDefault(
            AppServices.dotdManager.getAttemptCounts(), StorageKey.dotdAttempts
        )
        PreferenceStore.putDefault(
            AppServices.dotdManager.getCompletedIds(), StorageKey.dotdCompleted
        )
        // Only SBC ids that still exist are restored.
        AppServices.sbcHelper.completionCountsByLevel[AppState.level] =
            (yearData["sbcsCompleted"] as? Map<*, *> ?: hashMapOf<Any?, Any?>()).entries
                .associate { it.key.toInt() to IntCounter((it.value as Number).toInt()) }
                .filterKeys { AppServices.sbcHelper.sbcIds.contains(it) }.toHashMap()
        // Claimed group ids are kept only if the group still exists.
        AppServices.sbcHelper.claimedGroupIdsByLevel[AppState.level] =
            (yearData["sbcGroupsRewardsClaimed"] as? List<*> ?: listOf<Any?>()).map { (it as Number).toInt() }
                .filter { AppServices.sbcHelper.groupIds().contains(it) }.toHashSet()
        AppServices.sbcHelper.saveCompletionCounts()
        PreferenceStore.putDefault(
            AppServices.sbcHelper.getClaimedGroupIds(),
            StorageKey.sbcGroupsRewardsClaimed
        )
        // Saved packs for the level are cleared, not restored.
        AppServices.packsHelper.packsByLevel[AppState.level] = arrayListOf()
        AppServices.packsHelper.save()
        (yearData["fatalMyClubSeries"] as? List<Map<String, Any?>> ?: listOf()).forEach {
            // The rating is the key that matches a stored series to a local one.
            val rating = it["rating"].toIntOrDefault(-1)
            // The full map is applied only when the stored season number equals the current one
            // and the rating is active. Otherwise the series goes through update.
            if (AppServices.fatalMyClubHelper.updateNumber == yearData["fatalMyClubSeasonNumber"].toInt() && AppServices.fatalMyClubHelper.activeIds
                    .contains(rating)
            ) {
                AppServices.fatalMyClubHelper.series
                    .find { s -> s.rating.value == rating }?.applyFromMap(it)
            } else {
                AppServices.fatalMyClubHelper.series.find { s -> s.rating.value == rating }
                    ?.update(it)
            }
        }
        // The series are saved once, after all of them have been applied.
        AppServices.fatalMyClubHelper.saveSeries()
        (yearData["teldeRixSeries"] as? List<Map<String, Any?>> ?: listOf()).forEach {
            val rating = it["rating"].toIntOrDefault(-1)
            // Same season-match rule as the fatalMyClub series, checked against teldeRix's own
            // season number and rating list.
            if (AppServices.teldeRixHelper.seasonNumber == yearData["teldeRixSeasonNumber"].toInt() && AppServices.teldeRixHelper.ratings()
                    .contains(rating)
            ) {
                AppServices.teldeRixHelper.series
                    .find { s -> s.rating.value == rating }?.applyFromMap(it)
            } else {
                AppServices.teldeRixHelper.series.find { s -> s.rating.value == rating }
                    ?.update(it)
            }
        }
        AppServices.teldeRixHelper.updateAll()
        val fatalDraftSeason =
            yearData["fatalDraftSeason"] as? Map<String, Any?> ?: hashMapOf()
        // A matching season number loads the stored season. Otherwise loadNewSeason gets the map,
        // which is empty when no season was stored.
        if (AppServices.fatalDraftHelper.season.seasonNumber == yearData["fatalDraftSeasonNumber"].toInt()) {
            AppServices.fatalDraftHelper.season.loadSeason(fatalDraftSeason)
        } else {
            AppServices.fatalDraftHelper.season.loadNewSeason(fatalDraftSeason)
        }
        AppServices.fatalDraftHelper.saveSeason()
        // Unknown objective ids are dropped.
        AppServices.objectivesHelper.soFarCounts =
            (yearData["objectivesSoFarCounts"] as? Map<*, *> ?: hashMapOf<Any?, Any?>()).entries
                .associate { it.key.toInt() to IntCounter((it.value as Number).toInt()) }
                .filterKeys { AppServices.objectivesHelper.objectiveIds().contains(it) }.toHashMap()
        AppServices.objectivesHelper.claimedIds =
            (yearData["objectivesGroupsRewardsClaimed"] as? List<*> ?: listOf<Any?>()).map { (it as Number).toInt() }
                .filter { AppServices.objectivesHelper.groupIds().contains(it) }.toHashSet()
        AppServices.objectivesHelper.saveSoFarCounts()
        PreferenceStore.putDefault(
            AppServices.objectivesHelper.getClaimedIds(),
            StorageKey.objectivesGroupsRewardsClaimed
        )
        // Market tokens are cleared, not restored.
        AppServices.marketHelper.tokens = arrayListOf()
        AppServices.marketHelper.save()
        val draftCups = yearData["draftCups"] as? List<Map<String, Any?>> ?: listOf()
        // Cups already won locally are kept as they are. Other cups take the stored state of the
        // entry with the same id, and stored entries with no matching cup are ignored.
        AppServices.draftCupsHelper.cups.filter { !it.isChampion }.forEach { cup ->
            draftCups.firstOrNull { it["id"].toInt() == cup.id }?.let {
                cup.updateFromMap(HashMap(it))
            }
        }
        AppServices.draftCupsHelper.save()
        PreferenceStore.putDefault(
            yearData["packOpenerAllTimeBestPoints"].toInt(),
            StorageKey.packOpenerAllTimeBestPoints
        )
        // LTM points are reset to 0.
        PreferenceStore.putDefault(0, StorageKey.ltmPoints)
        AppServices.ltmHelper.positionRatingsByLevel[AppState.level] =
            (yearData["ltmPlayersPositionAndRating"] as? Map<String, Any?> ?: hashMapOf())
                .mapValues { it.value.toInt() }.toHashMap()
        PreferenceStore.putDefault(
            AppServices.ltmHelper.getPositionRatings(),
            StorageKey.ltmPlayersPositionAndRating
        )
        // Each listed id gets its flag set to true. Flags for ids not in the list keep their
        // current value.
        for (id in (yearData["ltmPlayersMaxRating"] as? List<String> ?: listOf())) {
            PreferenceStore.putFlag(id, true)
        }
        // The players are refreshed after the flags are written, so the refresh sees them.
        AppServices.ltmHelper.refreshPlayers()
        // Example: a stored count of 12000 becomes 10000.
        PreferenceStore.putDefault(
            AppUtils.clamp(yearData["puzzlesCompleted"].toInt(), 0, 10000),
            StorageKey.puzzlesCompleted
        )
        PreferenceStore.putDefault(
            AppUtils.clamp(yearData["zallaLinWeeklyPoints"].toInt(), 0, 1000000),
            StorageKey.zallaLinWeeklyPoints
        )
        // Keys are StorageKey names, written from badgeId.name. valueOf throws
        // IllegalArgumentException for an unknown name, which becomes null and skips that entry.
        for ((key, value) in (yearData["specialBadges"] as? Map<String, Number> ?: hashMapOf())) {
            // Old values that were removed would not be found
            val storageKey = try {
                StorageKey.valueOf(key)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (storageKey != null) {
                // The badge's in-memory counter and the stored preference are both set, so the two
                // stay in step.
                AppServices.specialBadgesHelper.allBadges()
                    .firstOrNull { badge -> badge.storageKey() == storageKey }?.let { badge ->
                        badge.progressCounter.setValue(value.toInt())
                    }
                PreferenceStore.putDefault(value, storageKey)
            }
        }
        // Only keys present in the backup are written. Other finger flags keep their current
        // values.
        for ((key, value) in (yearData["fingers"] as? Map<String, Boolean> ?: hashMapOf())) {
            val storageKey = try {
                StorageKey.valueOf(key)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (storageKey != null) {
                PreferenceStore.putDefault(value, storageKey)
            }
        }
        // Tutorial flags follow the same rule: keys absent from the backup are left untouched.
        for ((key, value) in (yearData["tutorials"] as? Map<String, Boolean> ?: hashMapOf())) {
            val storageKey = try {
                StorageKey.valueOf(key)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (storageKey != null) {
                PreferenceStore.putDefault(value, storageKey)
            }
        }
        PreferenceStore.putDefault(
            AppUtils.clamp(yearData["draftPuzzlesCompleted"].toInt(), 0, 10000),
            StorageKey.draftPuzzlesCompleted
        )
        PreferenceStore.putDefault(
            AppUtils.clamp(yearData["draftPuzzles100ChemPuzzles"].toInt(), 0, 10000),
            StorageKey.draftPuzzles100ChemPuzzles
        )
        // The stored squads replace the current ones, so a missing list clears every saved squad.
        AppServices.savedSquadsHelper.setSquads(
            (yearData["savedSquads"] as? List<Map<String, Any?>> ?: listOf()).map {
                SavedSquad(
                    HashMap(it)
                )
            }
        )
        AppServices.savedSquadsHelper.save()
        PreferenceStore.putDefault(yearData["zenneTecBestScore"].toInt(), StorageKey.zenneTecBestScore)
        PreferenceStore.putDefault(yearData["zenneTecGamesPlayed"].toInt(), StorageKey.zenneTecGamesPlayed)
        // A missing list falls back to five zeros, the same default that backup writes.
        PreferenceStore.putDefault(
            (yearData["zenneTecLastFiveGames"] as? List<*> ?: listOf(0, 0, 0, 0, 0)).map { (it as Number).toInt() },
            StorageKey.zenneTecLastFiveGames
        )
        PreferenceStore.putDefault(yearData["zenneTecBestRank"].toInt(), StorageKey.zenneTecBestRank)
        PreferenceStore.putDefault(yearData["zenneTecFullBingos"].toInt(), StorageKey.zenneTecFullBingos)
        PreferenceStore.putDefault(
            yearData["zenneTecRanksWeeklyPoints"].toInt(),
            StorageKey.zenneTecRanksWeeklyPoints
        )
        PreferenceStore.putDefault(
            (yearData["zalbeDorLastFiveGames"] as? List<*> ?: listOf(0, 0, 0, 0, 0)).map { (it as Number).toInt() },
            StorageKey.zalbeDorLastFiveGames
        )
        PreferenceStore.putDefault(yearData["zalbeDorBestRank"].toInt(), StorageKey.zalbeDorBestRank)
        PreferenceStore.putDefault(
            yearData["zalbeDorRanksWeeklyPoints"].toInt(),
            StorageKey.zalbeDorRanksWeeklyPoints
        )
        // The value is stored as read, with no type check, and it may be null.
        PreferenceStore.putDefault(yearData["likesMyVotes"], StorageKey.likesMyVotes)
        PreferenceStore.putDefault(
            yearData["gensDraftCupsWithoutRewards"] as? Map<String, Boolean>
                ?: hashMapOf<String, Boolean>(), StorageKey.gensDraftCupsWithoutRewards
        )
        AppServices.evosHelper.pointsByLevel[AppState.level] =
            // Old values that were removed would not be found
            (yearData["evosPoints"] as? Map<*, *> ?: hashMapOf<Any?, Any?>()).entries
                .associate { it.key.toInt() to IntCounter((it.value as Number).toInt()) }
                .filterKeys { AppServices.evosHelper.evoIds().contains(it) }.toHashMap()
        // Because of generic erasure the cast checks only that the value is a Map, not its key and
        // value types.
        AppServices.evosHelper.pathsByLevel[AppState.level] =
            (yearData["evosPath"] as? Map<String, String>)?.toHashMap() ?: hashMapOf()
        // Keys come back as strings and are turned into ints, and each value is read as a Boolean.
        AppServices.evosHelper.withoutRewardsByLevel[AppState.level] =
            (yearData["evosWithoutRewards"] as? Map<*, *> ?: hashMapOf<Any?, Any?>()).entries
                .associate { it.key.toInt() to it.value.toBoolean() }.toHashMap()
        AppServices.evosHelper.save()
        PreferenceStore.putDefault(AppServices.evosHelper.getPaths(), StorageKey.evosPath)
        PreferenceStore.putDefault(AppServices.evosHelper.getWithoutRewards(), StorageKey.evosWithoutRewards)

        // Collects players to write to Realm in one step and to add to collections.
        val standardPlayers = arrayListOf<Player>()
        for ((key, players) in (yearData["evosStandardPlayers"] as? Map<String, List<Map<String, Any?>>>
            ?: hashMapOf())) {
            // Old values that were removed would not be found
            AppServices.evosHelper.getStandardSquads().find { it.id == key.toInt() }?.let {
                val newPlayers =
                    players.mapNotNull { map -> playerFromMap(map) }
                // A squad is restored only when all four stored players parse. If any one fails,
                // the squad's stored players are skipped.
                if (newPlayers.size == 4) {
                    it.setPlayers(ArrayList(newPlayers))
                    // The conditions are applied from the first player before playerAtTier is
                    // read, and that tier player is what gets inserted.
                    it.applyPlayerToConditions(it.players[0])
                    standardPlayers.add(it.playerAtTier())
                    PlayerCache.players().insertSortedByRating(it.playerAtTier())
                }
            }
        }
        // Evo players already added through a squad are skipped by id, so no player is inserted
        // twice.
        for (player in AppServices.evosHelper.evoPlayers()) {
            if (standardPlayers.any { it.id == player.id }) {
                continue
            }
            standardPlayers.add(player)
            PlayerCache.players().insertSortedByRating(player)
        }
        for (player in standardPlayers) {
            AppServices.collectionsHelper.addPlayer(player)
        }
        var hasNewCards = false
        // A current player that is not yet in the card cache gets a count of 0, so it shows up as
        // an owned card.
        for (squad in AppServices.evosHelper.getStandardSquads()) {
            if (squad.players.isNotEmpty() && squad.currentPlayer().isUncached()) {
                PlayerCache.cardCounts()[squad.currentPlayer().id] = IntCounter(0)
                hasNewCards = true
            }
        }
        // Counts are saved again only when a new card was added.
        if (hasNewCards) {
            AppServices.invalidateCards()
            DatabaseHelper.saveCounts()
        }
        AppServices.evosHelper.saveAll()
        // writeBlocking runs the write on the calling thread and returns only when the transaction
        // is done.
        PlayerCache.realm().writeBlocking(PlayerWriteAction(standardPlayers, 0))
        val leagueMaps = yearData["draftLeagues"] as? List<Map<String, Any?>> ?: listOf()
        for (league in AppServices.draftLeagues.leagues) {
            // Leagues are matched by id. A league absent from the backup keeps its win count.
            leagueMaps.firstOrNull { it["id"].toInt() == league.id }?.let {
                league.numberOfTimesWon = it["numberOfTimesWon"].toInt()
                league.refreshState()
            }
        }
        // Each value must be a map, or the cast throws. The all-time stats are replaced whole.
        AppServices.draftLeagues.allTimePlayerStats =
            (yearData["draftLeaguesAllTimePlayerStats"] as? Map<String, Any?>
                ?: mapOf()).mapValues {
                DraftLeaguePlayerStats(it.value as Map<String, Any?>)
            }.toHashMap()
        AppServices.draftLeagues.save()
        // Rebuilt after all the inserts above, leaving out uncached players.
        PlayerCache.allPlayers =
            ArrayList(PlayerCache.players().filter { !it.isUncached() })
        // Collections are refreshed first, then app state is reloaded, then XP levels (after the
        // clamped xp was written), and the current screen last.
        AppServices.collectionsHelper.refresh()
        AppState.reloadState()
        AppServices.xpLevels.update()
        AppServices.currentScreen?.refresh()
        // The document path uses the current user id and level.
        val ref =
            AppState.getFirestore().collection("backups").document(AppServices.appConfig.getUserId())
                .collection("years").document(AppState.level.toString())

        // A Firestore update fails when the document does not exist. Its result is not awaited, so
        // the callback below runs right away.
        ref.update(mapOf("numRestores" to FieldValue.increment(1L)))
        Log.i("blah", "Restore from backup completed")
        callback()
    }
}
