/*
 * Builds a snapshot of the player's progress and pushes it to Firestore at
 * backups/<userId>/years/26, and keeps a local copy of that document. The snapshot draws on
 * preference values and on the helper objects in AppServices. If a user is signed in when an
 * instance is created, it attaches a live listener and may start an automatic upload. The listener
 * and a successful upload both replace backupData, and getBackupTime and formatBackupTime read
 * only from that map. The upload merges into the existing document, so fields it does not write
 * keep their stored values.
 */
package app.squad

import android.util.Log
import app.model.StorageKey
import app.state.AppState
import app.squad.Squad
import app.ui3.PrefsStore
import app.draft.AppServices
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Each instance starts its own listener and automatic-backup check, so creating more than one can
 * attach extra listeners and start extra uploads.
 */
class BackupManager {
    var isAutoBackupPending = false
    var isBackupInProgress = false
    /**
     * Set before the listener is attached, so later calls to listenForBackups on this instance
     * return at once.
     */
    var hasLoadedListener = false
    var backupListener: ListenerRegistration? = null
    /**
     * Latest known backup fields. After an upload, "numBackups" here holds the pending increment
     * object, not a number, until the listener delivers the server copy.
     */
    var backupData: Map<String, Any> = mapOf()

    init {
        if (AppServices.authHelper.isSignedIn()) {
            listenForBackups()
            if (PrefsStore.getBoolean(StorageKey.backupIsAutomatic) &&
                AppState.getElapsedSeconds()-PrefsStore.getInt(StorageKey.backupLastTime) > 60*60*12) {
                // Automatic uploads need no follow-up, so the callback does nothing.
                uploadBackup(true) {}
            }
        }
    }

    fun uploadBackup(isAutomatic: Boolean, onComplete: () -> Unit) {
        // Returns without calling onComplete, so callers waiting on it get no signal.
        if (AppServices.authHelper.userId().isEmpty()) return // Currently not signed in
        Log.i("blah", "Backuping progress... isAutomatic: " + isAutomatic)
        // The time is stored before the write is sent, so a failed write still pushes the next
        // automatic backup 12 hours out.
        PrefsStore.put(AppState.getElapsedSeconds(), StorageKey.backupLastTime)
        val data = hashMapOf<String, Any>().apply {
            // Removes every "id" substring from each owned key, so keys "id12" and "id7" give
            // "12,7".
            put("ids", PlayerCache.ownedIds().keys.map{it.replace("id", "")}.joinToString(","))
            put("coins", PrefsStore.getInt(StorageKey.coins))
            put("xp", PrefsStore.getInt(StorageKey.xp))
            put("stats", AppServices.stats.stats.mapValues{it.value.value})
            put("didUsePseudoRewardedPackForConsent", PrefsStore.getBoolean(StorageKey.didUsePseudoRewardedPackForConsent))
            put("downloadNewAppRewardsSaved", PrefsStore.getBoolean(StorageKey.downloadNewAppRewardsSaved))
            // Firestore field names must be strings, so numeric or other keys are converted with
            // toString before storing.
            put("dotdAttempts", AppServices.dailyHelper.getAttemptCounts()
                .mapKeys { (d,_) -> d.toString() }
            )
            put("dotdCompleted", AppServices.dailyHelper.getCompletedIds().toList())
            put("sbcsCompleted",AppServices.sbcHelper.completionCounts
                .mapKeys { (f,_) -> f.toString() }
                .mapValues { (_,s) -> s.value }
            )
            put("sbcGroupsRewardsClaimed", AppServices.sbcHelper.claimedGroupIds.toList())
            put("fatalMyClubSeasonNumber", AppServices.fatalMyClubHelper.updateNumber)
            put("fatalMyClubSeries",AppServices.fatalMyClubHelper.series.map { entry ->
                mapOf(
                    "rating" to entry.rating.value,
                    "points" to entry.points.value,
                    "playerIds" to entry.players,
                    "formation" to entry.formation,
                    "wins" to entry.wins.value,
                    "draws" to entry.draws.value,
                    "losses" to entry.losses.value,
                    "allTimeWins" to entry.allTimeWins.value,
                    "allTimeDraws" to entry.allTimeDraws.value,
                    "allTimeLosses" to entry.allTimeLosses.value,
                    "skillRating" to entry.skillRating.value,
                    "trophies" to entry.trophies,
                    "isReceivedRewards" to entry.isReceivedRewards,
                    "lastFiveGames" to entry.lastFiveGames
                )
            })
            put("teldeRixSeasonNumber", AppServices.teldeRixHelper.updateNumber)
            put("teldeRixSeries",AppServices.teldeRixHelper.series.map { entry ->
                mapOf(
                    "rating" to entry.rating.value,
                    "points" to entry.points.value,
                    "playerIds" to entry.playerIds,
                    "formation" to entry.formation,
                    "wins" to entry.wins.value,
                    "draws" to entry.draws.value,
                    "losses" to entry.losses.value,
                    "allTimeWins" to entry.allTimeWins.value,
                    "allTimeDraws" to entry.allTimeDraws.value,
                    "allTimeLosses" to entry.allTimeLosses.value,
                    "trophies" to entry.trophies,
                    "isReceivedRewards" to entry.isReceivedRewards
                )
            })
            put("fatalDraftSeasonNumber", AppServices.fatalDraftHelper.season.number)
            // The stored all-time fields come from the season's wins, draws and losses counters.
            put("fatalDraftSeason", AppServices.fatalDraftHelper.season.let { x ->
                mapOf(
                    "division" to x.division,
                    "divPoints" to x.divPoints.map { it.value },
                    "allTimeWins" to x.wins.value,
                    "allTimeDraws" to x.draws.value,
                    "allTimeLosses" to x.losses.value,
                    "skillRating" to x.skillRating.value,
                    "isReceivedRewards" to x.isReceivedRewards,
                    "lastFiveGames" to x.lastFiveGames
                )
            })
            put("objectivesSoFarCounts", AppServices.objectivesHelper.soFarCounts
                .mapKeys { (n,_) -> n.toString() }
                .mapValues { (_,c) -> c.value }
            )
            put("objectivesGroupsRewardsClaimed", AppServices.objectivesHelper.claimedIds.toList())
            // Stored names differ from the properties: state goes to "price" and score goes to
            // "orderPriority", so readers must use the stored names.
            put("marketTokens", AppServices.marketHelper.tokens.map { mapOf(
                "rating" to it.rating,
                "numAvailable" to it.count,
                "isRewarded" to it.rewarded,
                "price" to it.state,
                "orderPriority" to it.score,
            )})
            // Only cups the user won are saved.
            put("draftCups", AppServices.draftCupsHelper.cups.filter { it.isChampion }.map {
                // f is the last match of the last round, or null if either list is empty.
                val f = it.rounds.lastOrNull()?.lastOrNull()
                // Squad whose id is the beaten side of the final; none on a draw
                val s = it.teams.firstOrNull { s ->
                    f != null && s.id == when ((f.getSecondEnd() - f.getFirstEnd()).coerceIn(-1, 1)) {
                        -1 -> f.second
                        1 -> f.first
                        else -> 0
                    }
                } ?: app.match.Team()
                mapOf(
                    "id" to it.id,
                    "isChampion" to it.isChampion ,
                    "cupStyle" to it.cupStyle.name,
                    "completedDateString" to it.completedDateString,
                    "backupFinalScore" to it.backupFinalScore.ifEmpty { if(f==null)"3 - 0" else "${f.getStartEnd()} - ${f.getOppositeEnd()}" },
                    "backupFinalOpponentBadgeName" to it.backupFinalOpponentBadgeName.ifEmpty { s.badge },
                    "backupPoints" to if (it.backupPoints > 0) it.backupPoints else it.userTeam.getPoints(),
                )
            })
            put("packOpenerAllTimeBestPoints", PrefsStore.getInt(StorageKey.packOpenerAllTimeBestPoints))
            put("ltmPoints", PrefsStore.getInt(StorageKey.ltmPoints))
            put("ltmPlayersPositionAndRating", AppServices.ltmHelper.currentPositionRatings())
            // Keeps ids of the current LTM players whose flag is set in PrefsStore.
            put("ltmPlayersMaxRating", AppServices.ltmHelper.currentPlayers().map{it.id}.filter{PrefsStore.getFlag(it)})
            put("puzzlesCompleted", PrefsStore.getInt(StorageKey.puzzlesCompleted))
            put("zallaLinWeeklyPoints", PrefsStore.getInt(StorageKey.zallaLinWeeklyPoints))
            // Badge values are read through PreferenceStore, not PrefsStore, keyed by each badge
            // id's name.
            put("specialBadges", AppServices.specialBadgesHelper.badges.associate{Pair(it.badgeId.name, app.ui5.PreferenceStore.getInt(it.badgeId, null, 6))})
            // Collects every finger flag except the zenneTec ones.
            put("fingers", StorageKey.entries.filter { it.name.contains("finger") && !it.name.contains("zenneTec") }.associate{Pair(it.name, PrefsStore.getBoolean(it))})
            // Stores every key whose name contains "tutorial", with its boolean, so new tutorial
            // keys are included without edits here.
            put("tutorials", StorageKey.entries.filter { it.name.contains("tutorial") }.associate{Pair(it.name, PrefsStore.getBoolean(it))})
            put("draftPuzzlesCompleted", PrefsStore.getInt(StorageKey.draftPuzzlesCompleted))
            put("draftPuzzles100ChemPuzzles", PrefsStore.getInt(StorageKey.draftPuzzles100ChemPuzzles))
            // These one-letter keys are the ones Squad(map) reads back, so both sides must
            // change together.
            put("savedSquads", AppServices.savedSquadsHelper.squads.map{mapOf(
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
                "n" to it.draftId,
            )})
            put("zenneTecBestScore", PrefsStore.getInt(StorageKey.zenneTecBestScore))
            put("zenneTecGamesPlayed", PrefsStore.getInt(StorageKey.zenneTecGamesPlayed))
            // Stored JSON list is parsed back to integers; if parsing yields null, five zeros are
            // sent instead.
            put("zenneTecLastFiveGames", Gson().fromJson<ArrayList<Int>>(PrefsStore.getString2(StorageKey.zenneTecLastFiveGames), object : TypeToken<ArrayList<Int>>() {}.type) as? ArrayList<Int> ?: arrayListOf(0,0,0,0,0))
            put("zenneTecBestRank", PrefsStore.getInt(StorageKey.zenneTecBestRank))
            put("zenneTecFullBingos", PrefsStore.getInt(StorageKey.zenneTecFullBingos))
            put("zenneTecRanksWeeklyPoints", PrefsStore.getInt(StorageKey.zenneTecRanksWeeklyPoints))
            // Parsed votes, or an empty map if parsing yields null, with any empty-string key
            // dropped before upload.
            put("likesMyVotes", (Gson().fromJson<HashMap<String, Any?>>(PrefsStore.getString2(StorageKey.likesMyVotes), object : TypeToken<HashMap<String, Any?>>() {}.type) ?: HashMap()).filterKeys{it.isNotEmpty()})
            put("evosPoints", AppServices.evosHelper.getPoints()
                .mapKeys { (n,_) -> n.toString() }
                .mapValues { (_,c) -> c.value }
            )
            put("evosPath", AppServices.evosHelper.getPaths())
            // Only squads that have players are kept, keyed by challenge id as a string; each
            // player is stored through toMap.
            put("evosStandardPlayers", AppServices.evosHelper.getStandardSquads().filter{it.players.isNotEmpty()}.associate{Pair(it.challengeId.toString(), it.players.map{it.toMap()})})
            // Client clock time; getBackupTime reads this field back.
            put("time", Timestamp(Date()))
            put("isAutomatic", isAutomatic)
            // Server-side increment, so the stored count grows by one per successful write
            // whatever its current value.
            put("numBackups", FieldValue.increment(1L))
            put("numCards", PlayerCache.ownedIds().size)
            put("numObjectives", AppServices.objectivesHelper.groups.sumOf{it.objectives.size})
            put("numSBCs", AppServices.sbcHelper.sbcGroups.sumOf{it.sbcs.size})
            put("numPacks", AppServices.packsHelper.getSavedPacks().sumOf{it.count})
            put("numTokens", AppServices.marketHelper.tokens.sumOf{it.count})
        }
        // Merge keeps any existing fields that this map does not set.
        AppState.getFirestore().collection("backups")
            .document(AppServices.authHelper.userId())
            .collection("years")
            .document(26.toString())
            .set(data, SetOptions.merge())
            .addOnSuccessListener {
                // Runs only on success; no failure listener is attached, so onComplete is never
                // called when the write fails.
                backupData = data
                onComplete()
            }
    }
    

    fun getBackupTime(): Date? {
        // Joins whole seconds and nanoseconds into milliseconds: 10 seconds and 250000000
        // nanoseconds give 10250 ms. Returns null when "time" is absent or not a Timestamp.
        return (backupData["time"] as? Timestamp)?.let { Date(it.seconds * 1000 + it.nanoseconds / 1000000) }
    }

    fun formatBackupTime(pattern: String): String {
        // Uses the default locale; returns "" when there is no backup time.
        return getBackupTime()?.let { SimpleDateFormat(pattern).format(it) } ?: ""
    }

    /**
     * Keeps backupData in step with the same document path that uploadBackup writes to.
     */
    fun listenForBackups() {
        if (hasLoadedListener) return
        hasLoadedListener = true
        // Removes any earlier registration before a new one replaces it.
        backupListener?.remove()
        backupListener =
            AppState.getFirestore().collection("backups")
                .document(AppServices.authHelper.userId())
                .collection("years")
                .document(26.toString())
                .addSnapshotListener { snapshot, ex ->
                    if (ex != null) return@addSnapshotListener
                    // A missing document gives an empty map, so getBackupTime then returns null.
                    backupData = snapshot?.data ?: mapOf()
                }
    }
}
