/*
 * Implements a zero-argument function whose result depends on kind: 0 returns the backup_date
 * TextView, 1 restores game state or starts a backup, and any other value returns the
 * backup_status TextView. The restore reads one map of year data and works through it section by
 * section. Each section replaces a helper's in-memory state, keeps only ids the current helper
 * recognizes, clamps numbers to fixed ranges, and then persists the result through the helper's
 * save method or PrefsStore. PlayerCache.counts is replaced at the start and extended by the evo
 * step near the end. PlayerCache.allPlayers gets evo players inserted and is then filtered, after
 * which the UI is refreshed, a restore counter in Firestore is incremented and the fragment
 * redraws.
 */
package app.backup

import android.util.Log
import android.widget.TextView
import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.maps.freeze
import app.state.AppState
import app.model.StorageKey
import app.player.utils.insertSortedByRating
import app.player.utils.playerFromMap
import app.squad.Squad
import app.shared.storeAndRead
import app.squad.DatabaseHelper
import app.squad.PlayerCache
import app.squad.PlayerFilter
import kotlin.jvm.internal.Ref
import app.ui3.PrefsStore
import app.util.asBoolean
import app.util.asInt
import app.util.toIntOr
import app.lineup.TeldeRixSquad
import app.lineup.SeriesStore
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.realm.Player

/**
 * The kind passed at construction is fixed, so each instance always takes the same branch when
 * invoked.
 */
class RestoreBackupAction(
    val fragment: BackupConfirmFragment,
    val kind: Int,
) : () -> Any {
    /**
     * Returns a TextView for kind 0 and for any kind other than 0 or 1, and Unit for kind 1.
     */
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireView().findViewById<TextView>(R.id.backup_date)
        1 -> {
            // The restore runs only when isRestore is true; otherwise the else branch at the end
            // starts a backup instead.
            if (AppServices.backupManager.isRestore) {
                val backup = AppServices.backupManager
                val b = backup.getYearData()
                // The ids string is parsed as a comma list, for example "12,,7" becomes ["12",
                // "7"] and then ["id12", "id7"]. Empty pieces are dropped, and a missing key
                // yields an empty list. Each id is kept only if Player.findById returns non-null
                // for it.
                val ids = (b["ids"] as? String).orEmpty().split(",").filter { it.isNotEmpty() }.map { "id$it" }.filter { Player.findById(it) != null }
                // Replaces the whole counts map rather than merging into it, so any player missing
                // from the backup loses its count. Every restored id starts with a count of 0.
                PlayerCache.counts = HashMap(ids.associateWith { XorMaskedInt(0) })
                run {
                    // Persists the fresh counts immediately. The evo step below may add more
                    // entries and save a second time.
                    DatabaseHelper.saveCounts()
                }
                // Coins are reset to 0 and are never read from the backup.
                PrefsStore.put(0, StorageKey.coins)
                val xp = b["xp"].toIntOr(0)
                AppServices.customViews
                LevelProgressBar.levelXp
                // XP is clamped to the range 0..672650, so a negative value such as -5 is stored
                // as 0.
                PrefsStore.put(RandomUtils.clamp(xp, 0, 672650), StorageKey.xp)
                // A missing or non-map stats entry leaves an empty stats map. Each value goes
                // through toIntOr with 0 as the fallback and is wrapped in XorMaskedInt.
                AppServices.stats.stats = HashMap((b["stats"] as? HashMap<String, Any?> ?: HashMap()).mapValues { (_, v) -> XorMaskedInt(v.toIntOr(0)) })
                AppServices.stats.saveStats()
                PrefsStore.put(b["didUsePseudoRewardedPackForConsent"].asBoolean(), StorageKey.didUsePseudoRewardedPackForConsent)
                PrefsStore.put(b["downloadNewAppRewardsSaved"].asBoolean(), StorageKey.downloadNewAppRewardsSaved)
                // Attempt counts are stored per AppState.level. Keys go through toIntOr(0), so
                // different keys that fall back to 0 collapse into one entry, and the last one
                // wins. A value that is not a Number throws ClassCastException.
                AppServices.dailyHelper.attemptCounts[AppState.level] = HashMap((b["dotdAttempts"] as? HashMap<*, *> ?: HashMap<Any?, Any?>()).entries.associateBy({ it.key.toIntOr(0) }, { (it.value as Number).toInt() }))
                // Completed ids are kept only if getDotdIds still contains them.
                AppServices.dailyHelper.completedIds[AppState.level] = (b["dotdCompleted"] as? List<*> ?: emptyList<Any>()).map { (it as Number).toInt() }
                    .filter { id -> AppServices.dailyHelper.getDotdIds().contains(id) }.toHashSet()
                // Both daily maps are persisted after they have been rebuilt.
                PrefsStore.put(AppServices.dailyHelper.getAttemptCounts(), StorageKey.dotdAttempts)
                PrefsStore.put(AppServices.dailyHelper.getCompletedIds(), StorageKey.dotdCompleted)
                // Completion counts are kept only for ids that belong to an sbc inside some group
                // of sbcGroups. The map is then frozen.
                AppServices.sbcHelper.completionCountsByUser[AppState.level] = (b["sbcsCompleted"] as? HashMap<*, *> ?: HashMap<Any?, Any?>()).entries
                    .associate { it.key.toIntOr(0) to XorMaskedInt((it.value as Number).toInt()) }
                    .filterKeys { key -> AppServices.sbcHelper.sbcGroups.map { it.sbcs }.flatten().map { it.id }.toSet().contains(key) }
                    .freeze()
                // Claimed ids are matched against each group's challengeId, not against the sbc
                // ids used above.
                AppServices.sbcHelper.claimedGroupIdsByUser[AppState.level] = (b["sbcGroupsRewardsClaimed"] as? List<*> ?: emptyList<Any>()).map { (it as Number).toInt() }
                    .filter { id -> AppServices.sbcHelper.sbcGroups.map { it.challengeId }.toSet().contains(id) }.toHashSet()
                AppServices.sbcHelper.saveCompletionCounts()
                PrefsStore.putValue(AppServices.sbcHelper.claimedGroupIds, StorageKey.sbcGroupsRewardsClaimed)
                // Wait items are cleared and saved empty; they are not taken from the backup.
                AppServices.waitHelper.items = ArrayList()
                AppServices.waitHelper.save()
                // Full series state is restored only for the current season; otherwise only the all-time totals.
                (b["fatalMyClubSeries"] as? List<*> ?: emptyList<Any>()).forEach {
                    // Each list element must be a HashMap, or the cast throws.
                    val seriesMap = it as HashMap<String, Any?>
                    // A missing rating becomes -1, which matches a series only if one has rating
                    // -1.
                    val rating = seriesMap["rating"].toIntOr(-1)
                    AppServices.fatalMyClubHelper
                    // Full series state is loaded only when both checks pass: the stored season
                    // number equals SeriesStore.getUpdateNumber(), and activeIds contains the
                    // rating.
                    if (SeriesStore.getUpdateNumber() == b["fatalMyClubSeasonNumber"].asInt() && AppServices.fatalMyClubHelper.activeIds.contains(rating)) {
                        AppServices.fatalMyClubHelper.series.firstOrNull { it.rating.value == rating }?.loadFrom(seriesMap)
                    } else {
                        AppServices.fatalMyClubHelper.series.firstOrNull { it.rating.value == rating }?.let {
                            val wins = RandomUtils.clamp(seriesMap["allTimeWins"].toIntOr(0), 0, 5000)
                            // The clamped result of each storeAndRead call is passed on as the
                            // value for the next call. Wins, draws and losses are limited to
                            // 0..5000 and trophies to 0..80.
                            val draws = RandomUtils.clamp(storeAndRead(it.allTimeWins, wins, seriesMap, "allTimeDraws", 0), 0, 5000)
                            val losses = RandomUtils.clamp(storeAndRead(it.allTimeDraws, draws, seriesMap, "allTimeLosses", 0), 0, 5000)
                            it.trophies = RandomUtils.clamp(storeAndRead(it.allTimeLosses, losses, seriesMap, "trophies", 0), 0, 80)
                            // When the key is missing, toString on null stores the text "null".
                            it.lastFiveGames = seriesMap["lastFiveGames"].toString()
                        }
                    }
                }
                // Saved once, after every series entry has been processed.
                AppServices.fatalMyClubHelper.saveSeries()
                (b["teldeRixSeries"] as? List<*> ?: emptyList<Any>()).forEach {
                    val seriesMap = it as HashMap<String, Any?>
                    val rating = seriesMap["rating"].toIntOr(-1)
                    AppServices.teldeRixHelper
                    // Follows the same pattern as the series loop above, but checks
                    // TeldeRixSquad.currentUpdateNumber and ratedIds. In the fallback branch,
                    // lastFiveGames is not restored.
                    if (TeldeRixSquad.currentUpdateNumber == b["teldeRixSeasonNumber"].asInt() && AppServices.teldeRixHelper.ratedIds.contains(rating)) {
                        AppServices.teldeRixHelper.series.firstOrNull { it.rating.value == rating }?.restoreSeasonProgress(seriesMap)
                    } else {
                        AppServices.teldeRixHelper.series.firstOrNull { it.rating.value == rating }?.let {
                            val wins = RandomUtils.clamp(seriesMap["allTimeWins"].toIntOr(0), 0, 5000)
                            val draws = RandomUtils.clamp(storeAndRead(it.allTimeWins, wins, seriesMap, "allTimeDraws", 0), 0, 5000)
                            val losses = RandomUtils.clamp(storeAndRead(it.allTimeDraws, draws, seriesMap, "allTimeLosses", 0), 0, 5000)
                            it.trophies = RandomUtils.clamp(storeAndRead(it.allTimeLosses, losses, seriesMap, "trophies", 0), 0, 80)
                        }
                    }
                }
                AppServices.teldeRixHelper.saveSeries()
                // A missing or non-map draft entry becomes an empty map, so every lookup below
                // falls back to its default.
                val fdb = b["fatalDraftSeason"] as? HashMap<String, Any?> ?: HashMap()
                // The draft progress is loaded in full only when its id equals the stored season
                // number.
                if (AppServices.fatalDraftHelper.draftProgress.id == b["fatalDraftSeasonNumber"].asInt()) {
                    AppServices.fatalDraftHelper.draftProgress.loadFromMap(fdb)
                } else {
                    AppServices.fatalDraftHelper.draftProgress.let {
                        val wins = RandomUtils.clamp(fdb["allTimeWins"].toIntOr(0), 0, 5000)
                        val draws = RandomUtils.clamp(storeAndRead(it.wins, wins, fdb, "allTimeDraws", 0), 0, 5000)
                        val losses = RandomUtils.clamp(storeAndRead(it.draws, draws, fdb, "allTimeLosses", 0), 0, 5000)
                        // In this branch, losses are written through setValue on the draft
                        // progress's losses property.
                        it.losses.setValue(losses)
                        it.lastFiveGames = fdb["lastFiveGames"].toString()
                    }
                }
                AppServices.fatalDraftHelper.saveDraft()
                // Objective counts are kept only for ids returned by objectiveIds(), and claimed
                // ids only for those returned by groupIds().
                AppServices.objectivesHelper.soFarCounts = (b["objectivesSoFarCounts"] as? HashMap<*, *> ?: HashMap<Any?, Any?>()).entries
                    .associate { it.key.asInt() to XorMaskedInt((it.value as Number).toInt()) }
                    .filterKeys { AppServices.objectivesHelper.objectiveIds().contains(it) }
                    .freeze()
                AppServices.objectivesHelper.claimedIds = (b["objectivesGroupsRewardsClaimed"] as? List<*> ?: emptyList<Any>()).map { (it as Number).toInt() }
                    .filter { AppServices.objectivesHelper.groupIds().contains(it) }.toHashSet()
                AppServices.objectivesHelper.saveSoFarCounts()
                PrefsStore.putValue(AppServices.objectivesHelper.claimedIds, StorageKey.objectivesGroupsRewardsClaimed)
                // Market tokens are cleared and saved empty.
                AppServices.marketHelper.tokens = ArrayList()
                AppServices.marketHelper.save()
                (b["draftCups"] as? List<*> ?: emptyList<Any>()).let { list ->
                    AppServices.draftCupsHelper.cups.filter { !it.isChampion }.forEach { cup ->
                        (list.find { (it as HashMap<*, *>)["id"].asInt() == cup.id } as HashMap<String, Any?>?)?.let {
                            cup.updateFromMap(it)
                        }
                    }
                    // Saves even when no cup matched.
                    AppServices.draftCupsHelper.save()
                }
                PrefsStore.putValue(b["packOpenerAllTimeBestPoints"].asInt(), StorageKey.packOpenerAllTimeBestPoints)
                // LTM points are reset to 0 rather than restored.
                PrefsStore.putValue(0, StorageKey.ltmPoints)
                AppServices.ltmHelper.positionRatingsBySlot[AppState.level] = (b["ltmPlayersPositionAndRating"] as? HashMap<String, Any?> ?: HashMap()).mapValues { it.value.asInt() }.freeze()
                PrefsStore.putValue(AppServices.ltmHelper.currentPositionRatings(), StorageKey.ltmPlayersPositionAndRating)
                (b["ltmPlayersMaxRating"] as? List<*> ?: emptyList<Any>()).forEach { PrefsStore.putSerializable(true, it as String) }
                AppServices.ltmHelper.refresh()
                // Puzzle count is clamped to 0..10,000, and weekly points on the next line to
                // 0..1,000,000.
                PrefsStore.putValue(RandomUtils.clamp(b["puzzlesCompleted"].asInt(), 0, 10_000), StorageKey.puzzlesCompleted)
                PrefsStore.putValue(RandomUtils.clamp(b["zallaLinWeeklyPoints"].asInt(), 0, 1_000_000), StorageKey.zallaLinWeeklyPoints)
                (b["specialBadges"] as? HashMap<String, Number> ?: HashMap()).forEach { (keyName, value) ->
                    val storageKey = try {
                        // A name that is not a StorageKey constant throws IllegalArgumentException
                        // and becomes null, so that entry is skipped.
                        StorageKey.valueOf(keyName)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    if (storageKey != null) {
                        // The badge's progress counter is set only if a badge with the same name
                        // exists. The preference below is written for every valid key either way.
                        AppServices.specialBadgesHelper.badges.find { it.badgeId.name == storageKey.name }?.let { badge ->
                            badge.progressCounter.setValue(value.toInt())
                        }
                        PrefsStore.putValue(value, storageKey)
                    }
                }
                (b["fingers"] as? HashMap<*, *> ?: HashMap<Any?, Any?>()).forEach { (keyName, value) ->
                    val flag = value as Boolean
                    // Unknown key names are skipped, the same way as for badges.
                    val storageKey = try {
                        StorageKey.valueOf(keyName as String)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    if (storageKey != null) {
                        PrefsStore.putValue(flag, storageKey)
                    }
                }
                (b["tutorials"] as? HashMap<*, *> ?: HashMap<Any?, Any?>()).forEach { (keyName, value) ->
                    val flag = value as Boolean
                    val storageKey = try {
                        StorageKey.valueOf(keyName as String)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    if (storageKey != null) {
                        PrefsStore.putValue(flag, storageKey)
                    }
                }
                PrefsStore.putValue(RandomUtils.clamp(b["draftPuzzlesCompleted"].asInt(), 0, 10_000), StorageKey.draftPuzzlesCompleted)
                PrefsStore.putValue(RandomUtils.clamp(b["draftPuzzles100ChemPuzzles"].asInt(), 0, 10_000), StorageKey.draftPuzzles100ChemPuzzles)
                // Saved squads are replaced wholesale. Each element must be a map that the Squad
                // constructor accepts.
                AppServices.savedSquadsHelper.setSquads((b["squads"] as? List<*> ?: emptyList<Any>()).map { Squad(it as HashMap<String, Any?>) })
                AppServices.savedSquadsHelper.saveSquads()
                PrefsStore.putValue(b["zenneTecBestScore"].asInt(), StorageKey.zenneTecBestScore)
                PrefsStore.putValue(b["zenneTecGamesPlayed"].asInt(), StorageKey.zenneTecGamesPlayed)
                // A missing list is stored as five zeros.
                PrefsStore.putValue((b["zenneTecLastFiveGames"] as? List<*> ?: listOf(0, 0, 0, 0, 0)).map { (it as Number).toInt() }, StorageKey.zenneTecLastFiveGames)
                PrefsStore.putValue(b["zenneTecBestRank"].asInt(), StorageKey.zenneTecBestRank)
                PrefsStore.putValue(b["zenneTecFullBingos"].asInt(), StorageKey.zenneTecFullBingos)
                PrefsStore.putValue(b["zenneTecRanksWeeklyPoints"].asInt(), StorageKey.zenneTecRanksWeeklyPoints)
                // Stored exactly as found in the backup, including null, with no type conversion.
                PrefsStore.putValue(b["likesMyVotes"], StorageKey.likesMyVotes)
                // Evo points are kept only for ids returned by collectIds(), and stored per level.
                AppServices.evosHelper.points[AppState.level] = (
                    (b["evosPoints"] as? HashMap<*, *> ?: HashMap<Any?, Any?>()).entries
                        .associate { it.key.asInt() to XorMaskedInt((it.value as Number).toInt()) }
                        .filterKeys { AppServices.evosHelper.collectIds().contains(it) }.freeze()
                )
                AppServices.evosHelper.paths[AppState.level] = b["evosPath"] as? HashMap<String, String> ?: HashMap()
                AppServices.evosHelper.savePoints()
                PrefsStore.putValue(AppServices.evosHelper.getPaths(), StorageKey.evosPath)
                // Collects every evo player so they can be handed to collections and written to
                // Realm below.
                val evoPlayers = ArrayList<Player>()
                (b["evosStandardPlayers"] as? HashMap<*, *> ?: HashMap<Any?, Any?>()).forEach { (id, data) ->
                    val key = id as String
                    val squadData = data as List<*>
                    // Each key is parsed with asInt and matched to a standard squad's challengeId.
                    // Keys with no matching squad are ignored.
                    AppServices.evosHelper.getStandardSquads().find { it.challengeId == key.asInt() }?.let {
                        val ps = squadData.mapNotNull { playerFromMap(it as HashMap<String, Any?>) }
                        // mapNotNull drops entries that playerFromMap cannot build, so a single
                        // bad entry leaves fewer than 4 players and the whole squad is skipped.
                        if (ps.size == 4) {
                            it.setPlayers(ArrayList(ps))
                            // Conditions are applied from the first player before playerAtTier is
                            // read, and that player is then added to both lists.
                            it.applyPlayerToConditions(it.players[0])
                            evoPlayers.add(it.playerAtTier())
                            insertSortedByRating(PlayerCache.allPlayers, it.playerAtTier())
                        }
                    }
                }
                // Players from getMissingPlayers are added only if no player with the same id was
                // collected above, which prevents duplicates.
                AppServices.evosHelper.getMissingPlayers().forEach { player ->
                    if (evoPlayers.none { it.id == player.id }) {
                        evoPlayers.add(player)
                        insertSortedByRating(PlayerCache.allPlayers, player)
                    }
                }
                AppServices.collectionsHelper.setEvoPlayers(evoPlayers)
                var hasChanged = false
                AppServices.evosHelper.getStandardSquads().forEach {
                    // The base player of each incomplete evo that is missing from the map gets a
                    // count of 0. Counts are saved once, and only if something changed.
                    // A squad with no players has no base card (its empty player has no id).
                    if (it.players.isNotEmpty() && it.isComplete().not() && it.firstPlayer().isNotInMap()) {
                        PlayerCache.counts.put(it.firstPlayer().id, XorMaskedInt(0))
                        hasChanged = true
                    }
                }
                if (hasChanged) {
                    run {
                        DatabaseHelper.saveCounts()
                    }
                }
                AppServices.evosHelper.refresh()
                // Performs a blocking Realm write using a PlayerFilter built from the collected
                // evo players. The Ref wrapper carries the list to it.
                AppState.realm.writeBlocking(PlayerFilter(Ref.ObjectRef<ArrayList<Player>>().apply { element = evoPlayers }, 0))
                // Keeps only players for which isNotInMap() is false. This runs after the evo
                // inserts and the count additions above.
                PlayerCache.allPlayers = RandomUtils.toArrayList(PlayerCache.allPlayers.filter { it.isNotInMap().not() })
                AppServices.collectionsHelper.refresh()
                // From here on the restored state is pushed to app state and visible views.
                AppState.markShown()
                AppServices.customViews.initAppState()
                AppServices.mainMenuFragment?.updateBigCards()
                // Atomically increments numRestores on backups/{userId}/years/{level}. The
                // returned task is not awaited, and a Firestore update fails if the document does
                // not exist.
                AppState.getFirestore().collection("backups").document(AppServices.authHelper.userId()).collection("years").document(AppState.level.toString()).update(
                    mapOf("numRestores" to com.google.firebase.firestore.FieldValue.increment(1L)),
                )
                Log.i("blah", "Restore from backup completed")
                // The fragment redraws after all restore steps have run.
                fragment.updateUi()
            } else {
                // When isRestore is false, this starts a backup for the current level. Its
                // callback invokes RestoreDialogLazy(fragment, 3).
                AppServices.backupManager.backup(false, AppState.level) { RestoreDialogLazy(fragment, 3).invoke() }
            }
            // Unit is the result of the kind 1 branch in both of its paths.
            Unit
        }
        else -> fragment.requireView().findViewById<TextView>(R.id.backup_status)
    }
}
