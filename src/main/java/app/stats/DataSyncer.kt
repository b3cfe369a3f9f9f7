/*
 * Turns lists of JSON-derived maps into the current level's daily, draft cup, evolution, objective
 * and SBC records, and starts archive downloads whose results come back through DownloadHandler.
 * Every save except saveDotds first has its repository dropped and reloaded from storage by the
 * private clear extensions at the end. It then builds fresh objects and, for cups, standard
 * evolutions and SBC groups, merges in state from the reloaded copies before handing the list to
 * its helper and persisting it. downloadFile reuses one DownloadRequest and points its result at a
 * DownloadHandler, which for the content archive calls these save functions and then asks this
 * same instance for the card archive.
 */
package app.stats

import android.util.Log
import app.challenge2.SquadChallenge as SbcChallenge
import app.dotd.DotdDay
import app.download.DownloadListener
import app.download.DownloadRequest
import app.draft.AppServices
import challenge.SbcChallenge as Evolution
import app.content.GaldeRex
import app.sbc.SbcChallenge2
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.util.ArrayListFactory
import com.jaldavan.madfut.R

/**
 * The save functions live in the companion so DownloadHandler can call them without an instance;
 * an instance is only needed to start downloads.
 */
internal class DataSyncer {
    internal companion object {
        /**
         * Wraps each map in a DotdDay and stores the list under the current level with no merge,
         * dedupe or sort, replacing what the daily helper held for that level; unlike the other
         * saves, no repository clear runs first.
         */
        fun saveDotds(value: List<Map<String, Any?>>) {
            value
                .map { DotdDay(HashMap(it)) }
                .let { mutlableList ->
                    AppServices.dailyHelper
                        .dotdsByUser[AppState.level] = ArrayListFactory.copy(mutlableList)
                    AppServices.dailyHelper.saveDotds()
                    Log.i("blah", "DOTDs saved: ${AppServices.dailyHelper.getDotdsForUser().size}")
                }
        }

        fun saveDraftCups(value: List<Map<String, Any?>>) {
            AppServices.galdeRexRepository.clear()
            // One cup per cupId survives, the one with the highest selectedIndex: both sorts are
            // stable, so after the second sort each cupId's entries stay in descending
            // selectedIndex order and distinctBy keeps the first. For example (cupId,
            // selectedIndex) pairs (5, 1), (5, 3), (2, 0) become (5, 3), (5, 1), (2, 0), then (2,
            // 0), (5, 3), (5, 1), and end as (2, 0), (5, 3).
            value
                .map { GaldeRex(HashMap(it)) }
                .sortedWith(compareByDescending { it.selectedIndex })
                .sortedWith(compareBy { it.cupId })
                .distinctBy { it.cupId }
                .let { mutableList ->
                    ArrayListFactory.copy(mutableList)
                }.also { freshCups ->
                    val cachedKeys = AppServices.draftCupsHelper.cups.map { it.cupId }.toSet()
                    // For a cup already held, the held object is kept: it takes the fresh display,
                    // expiry and reward fields and then replaces the fresh cup in the list, so any
                    // field not copied here keeps its held value. Cups not held stay as built.
                    for (i in freshCups.indices) {
                        val fresh = freshCups[i]
                        if (fresh.cupId !in cachedKeys) continue
                        val existingPosition =
                            AppServices.draftCupsHelper.cups.indexOfFirst {
                                it.cupId == fresh.cupId
                            }
                        if (existingPosition == -1) continue
                        AppServices.draftCupsHelper
                            .cups[existingPosition]
                            .apply {
                                name = fresh.name
                                badgeUrl = fresh.badgeUrl
                                cellBackgroundUrl = fresh.cellBackgroundUrl
                                bracketHeaderUrl = fresh.bracketHeaderUrl
                                bracketWinnerUrl = fresh.bracketWinnerUrl
                                squadsHeaderUrl = fresh.squadsHeaderUrl
                                squadsHeaderFinalUrl = fresh.squadsHeaderFinalUrl
                                expireAt = fresh.expireAt
                                boostCondition = fresh.boostCondition
                                rewardPlayer = fresh.rewardPlayer
                                rewards = fresh.rewards
                            }.also { freshCups[i] = it }
                    }
                    // The held cups were read above, before this assignment overwrites the level's
                    // list.
                    AppServices.draftCupsHelper
                        .cupsByAccount[AppState.level] = freshCups
                }
            // Sorts the helper's cups in place by descending cupId before saving; with one cup or
            // none, takeIf yields null and nothing is sorted.
            AppServices.draftCupsHelper
                .cups
                .takeIf { it.size > 1 }
                ?.sortByDescending { it.cupId }
            AppServices.draftCupsHelper.saveCups()
            Log.i("blah", "Draft Cups saved: ${AppServices.draftCupsHelper.cups.size}")
        }

        /**
         * Stores every evolution from the payload with no dedupe or merge, ordered by descending
         * challengeId.
         */
        fun saveEvosElite(value: List<Map<String, Any?>>) {
            AppServices.evoRepository.clear()
            value
                .map { Evolution(HashMap(it) as HashMap<String, Any>) }
                .let { mutableList -> ArrayListFactory.copy(mutableList) }
                .sortedWith(compareByDescending { it.challengeId })
                .let { AppServices.evosHelper.setEvoSquads(it) }
            AppServices.evosHelper.saveEvoElite()
            Log.i("blah", "Evos Elite saved: ${AppServices.evosHelper.getEvoSquads().size}")
        }

        /**
         * Same build as the elite save, but each fresh challenge whose id matches a reloaded
         * standard squad with a non-null players list takes that list, and when the list is
         * non-empty its first player is applied to the challenge's conditions. associateBy keeps
         * the last squad for a repeated id. Challenges with no match keep the players they were
         * built with.
         */
        fun saveEvosStandard(value: List<Map<String, Any?>>) {
            AppServices.evoRepository.clear()
            value
                .map { Evolution(HashMap(it) as HashMap<String, Any>) }
                .let { mutableList -> ArrayListFactory.copy(mutableList) }
                .also { freshChallenges ->
                    AppServices.evosHelper
                        .getStandardSquads()
                        .associateBy { it.challengeId }
                        .let { existingMap ->
                            for (fresh in freshChallenges) {
                                val existing = existingMap[fresh.challengeId] ?: continue
                                val players = existing.players ?: continue
                                fresh.players = players
                                if (players.isNotEmpty()) fresh.applyPlayerToConditions(players[0])
                            }
                        }
                }.sortedWith(compareByDescending { it.challengeId })
                .let { AppServices.evosHelper.setStandardSquads(it) }
            AppServices.evosHelper.saveStandard()
            Log.i("blah", "Evos Standard saved: ${AppServices.evosHelper.getStandardSquads().size}")
        }

        /**
         * Dedupes by id the same way as the cup save, keeping the highest selectedIndex, then
         * replaces the groups outright with nothing carried over from the reloaded ones.
         */
        fun saveObjectives(value: List<Map<String, Any?>>) {
            AppServices.objectiveRepository.clear()
            value.map { SbcChallenge(HashMap(it)) }
                .sortedWith(compareByDescending { it.selectedIndex })
                .sortedWith(compareBy { it.id })
                .distinctBy { it.id }
                .let { mutableList ->
                    ArrayListFactory.copy(mutableList)
                }.let { freshGroups ->
                    AppServices.objectivesHelper
                        .groups = freshGroups
                }
            // Dedupe leaves ascending id order; with at least two groups it is reversed to
            // descending before saving.
            val existingGroups = AppServices.objectivesHelper.groups
            if (existingGroups.size > 1) existingGroups.sortByDescending { it.id }
            AppServices.objectivesHelper.saveGroups()
            Log.i("blah", "Objectives Groups saved: ${AppServices.objectivesHelper.groups.size}")
        }

        /**
         * Dedupes by challengeId the same way as the cup save, then carries selections over from
         * groups already held.
         */
        fun saveSbcGroups(value: List<Map<String, Any?>>) {
            AppServices.sbcGroupRepository.clear()
            value
                .map { SbcChallenge2(HashMap(it)) }
                .sortedWith(compareByDescending { it.selectedIndex })
                .sortedWith(compareBy { it.challengeId })
                .distinctBy { it.challengeId }
                .let { mutableList ->
                    ArrayListFactory.copy(mutableList)
                }.also { freshGroups ->
                    val cachedIds = AppServices.sbcHelper.sbcGroups.map { it.challengeId }.toSet()
                    for (i in freshGroups.indices) {
                        val fresh = freshGroups[i]
                        val freshId = fresh.challengeId
                        if (freshId !in cachedIds) continue
                        val existingPosition = AppServices.sbcHelper.sbcGroups.indexOfFirst { it.challengeId == freshId }
                        if (existingPosition == -1) continue
                        // A held SBC counts as selected when hasEnoughCards is true; if a held
                        // group repeats an SBC id, associate keeps the last one's playerIds.
                        val selectedByExistingSbc =
                            AppServices.sbcHelper
                                .sbcGroups[existingPosition]
                                .sbcs
                                .filter {
                                    it.hasEnoughCards()
                                }.map { it.id }
                                .toSet()
                        val existingPlayers =
                            AppServices.sbcHelper
                                .sbcGroups[existingPosition]
                                .sbcs
                                .associate { it.id to it.playerIds }
                        // Only fresh SBCs whose id matches a held SBC change: they take its
                        // playerIds and setAvailable(0) if it was selected, else setAvailable(1).
                        // Example: held SBC 10 has enough cards and 11 does not; fresh SBCs 10, 11
                        // and 12 end with 0, 1 and untouched.
                        fresh.sbcs.forEach { sbc ->
                            existingPlayers[sbc.id]?.let { playerIds ->
                                sbc.setAvailable(if (sbc.id in selectedByExistingSbc) 0 else 1)
                                sbc.playerIds = playerIds
                            }
                        }
                        freshGroups[i] = fresh
                    }
                    // The held groups were read above, before this assignment overwrites the
                    // level's list.
                    AppServices.sbcHelper
                        .groupsByUser[AppState.level] = freshGroups
                }
            // Sorted in place by descending challengeId only when there are at least two groups.
            AppServices.sbcHelper
                .sbcGroups
                .takeIf { it.size > 1 }
                ?.sortByDescending { it.challengeId }
            AppServices.sbcHelper.saveSbcGroups()
            Log.i("blah", "SBC Groups saved: ${AppServices.sbcHelper.sbcGroups.size}")
        }
    }

    /**
     * One request object serves every download from this instance; each downloadFile call
     * overwrites its listener, result handler and tag before passing it to the task.
     */
    val request =
        DownloadRequest().apply {
            tag = ""
        }

    /**
     * The URL is host/level/fileName, with the host taken from preferences or else the bundled
     * string resource; for level 3 and "zip_cards.zip" that is <host>/3/zip_cards.zip.
     */
    fun downloadFile(fileName: String) {
        val host = PreferenceStore.getStringValue(StorageKey.downloadHost) ?: AppServices.mainActivity.getString(R.string.download_host)
        val url = host + "/${AppState.level}/$fileName"
        // Only the content archive ("zip_content.zip") is a database archive, which DownloadHandler
        // reads; all other archives are extracted beside the downloaded file.
        val isZip = fileName.removePrefix("zip_").startsWith("content")
        AppServices.downloadProgressView.label.text = if (isZip) "Downloading Database" else "Downloading Assets"
        AppServices.downloadProgressView.percent.text = "0%"
        AppServices.downloadProgressView.progressBar.progress = 0
        // The content archive is fetched with replaceExisting false and every other archive with
        // true; the tag drops the "zip_" prefix and ".zip" suffix, so "zip_cards.zip" is tagged
        // "cards".
        val downloadTask =
            FileDownloadTask(
                url = url,
                fileName = fileName,
                replaceExisting = !isZip,
                callback =
                    request.apply {
                        listener = DownloadListener()
                        onResult = DownloadHandler(isZip, this@DataSyncer)
                        tag = fileName.substringAfter("zip_").removeSuffix(".zip")
                    },
            )
        // downloadFile returns as soon as the thread starts; progress and the result come back
        // through the listener and DownloadHandler set on the request.
        Thread(downloadTask).start()
    }
}

// A repository's clear, run before a downloaded list is stored: the level's lists are dropped from
// memory and read again from storage, so the merges above carry over what was last saved.
private fun app.match.GaldeRexManager.clear() = reload()
/**
 * Both the elite and standard lists for the level are dropped before load, so either evolution
 * save also reloads the other list from storage, losing any unsaved in-memory change to it.
 */
private fun challenge.SquadEvoManager.clear() {
    evoSquads.remove(AppState.level)
    standardSquads.remove(AppState.level)
    load()
}
private fun app.challenge2.ObjectiveManager.clear() = loadObjectives()
private fun app.sbc.SbcRepository.clear() {
    groupsByUser.remove(AppState.level)
    loadFromStorage()
}
