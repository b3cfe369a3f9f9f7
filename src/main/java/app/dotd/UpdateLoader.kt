/*
 * Parses one remote Firestore update and installs it into the manager passed at construction,
 * acting as the callback that receives the DocumentSnapshot. The kind field picks the branch and
 * fixes the manager's runtime type, which the branch casts to: a DOTD week with its daily draft
 * cups, club series progress, one SBC group, or a vote. Each branch turns raw maps into model
 * objects, writes them to in-memory state and to PrefsStore, then refreshes whatever UI is
 * showing. Where the document lacks the expected data, a branch returns before storing anything.
 */
package app.dotd

import android.util.Log
import android.widget.TextView
import app.draft.AppServices
import app.sbc.SbcChallenge
import app.sbc.SbcCondition
import app.sbc.SbcChallenge2 as SbcGroup
import app.sbc.SbcRepository
import app.content.GaldeRex
import app.match.GaldeRexManager
import app.state.AppState
import app.state.Difficulty
import app.model.StorageKey
import app.cards.RewardItem2 as RewardItem
import app.ui3.PrefsStore
import app.ui5.refresh
import app.util.ArrayListFactory
import app.util.ValueConverter
import app.ui2.TextHelper
import app.vote.VoteHolder as VoteManager
import app.vote.SuccessCallback as VoteModel
import app.lineup.ClubProgress
import app.lineup.SeriesStore
import com.google.firebase.firestore.DocumentSnapshot

// kind: 0 = DOTD week, 1 = Fatal My Club series, 2 = SBC group, anything else = vote
@Suppress("UNCHECKED_CAST")
class UpdateLoader(
    @JvmField val updateId: Int,
    @JvmField val manager: Any?,
    @JvmField val kind: Int
) : (DocumentSnapshot?) -> Unit {

    /**
     * Same as the primary constructor, with the first two arguments in the other order so the
     * manager can be passed first.
     */
    constructor(manager: Any?, updateId: Int, kind: Int) : this(updateId, manager, kind)

    /**
     * Each branch casts manager with `as`, so a manager of the wrong type for kind throws
     * ClassCastException.
     */
    override fun invoke(result: DocumentSnapshot?) {
        if (kind == 0) {
            val dotdManager = manager as DotdManager
            // Both lists are required. If either is missing, the method returns with nothing
            // stored and isFetching still set.
            val dotds = result?.data?.get("dotds") as? List<HashMap<String, Any?>> ?: return
            val dailyCups = result?.data?.get("dailyCups") as? List<HashMap<String, Any?>> ?: return
            val dotdDays = dotds.map { json ->
                DotdDay().apply {
                    dotdId = ValueConverter.toInt(0, json["id"])
                    dayIndex = ValueConverter.toInt(0, json["dayIndex"])
                    conditions = (json["conditions"] as? List<HashMap<String, Any?>> ?: listOf()).map { SbcCondition(it) }
                    rewards = (json["rewards"] as? List<HashMap<String, Any>> ?: listOf()).map { RewardItem(it) }
                    // A value that names no Difficulty constant makes valueOf throw; that is
                    // caught and the day gets Difficulty.none.
                    difficulty = (try {
                        Difficulty.valueOf(json["difficulty"].toString())
                    } catch (e: IllegalArgumentException) {
                        null
                    }) ?: Difficulty.none
                }
            }
            val draftCups = dailyCups.map { GaldeRex(it) }
            // Cup ids are derived from the week, e.g. updateId 12 gives 12000, 12001, 12002, so
            // ids from different weeks differ while a week has fewer than 1000 cups.
            draftCups.forEachIndexed { index, cup -> cup.id = 1000 * updateId + index }

            Log.i("blah", "Loaded DOTD $updateId, dotd ids: ${dotdDays.map { it.dotdId }}")
            // The full list is kept per AppState.level, while dotds gets only the first seven days
            // (all of them if there are fewer).
            dotdManager.dotdsByUser[AppState.level] = dotdDays
            dotdManager.dotds = dotdDays.take(7)
            // dotds must be long enough for getDayIndex(), or this index throws before
            // anything is saved.
            AppState.currentDotd = dotdManager.dotds[DotdManager.getDayIndex()]
            // All parsed days are persisted, not just the seven kept in dotds.
            PrefsStore.put(dotdDays.map { it.toMap() }, StorageKey.dotds)
            dotdManager.weekId = updateId
            AppServices.draftCupsHelper.dailyCupsByAccount[AppState.level] = ArrayListFactory.copyOf(draftCups)
            PrefsStore.put(draftCups.map { it.toMap() }, StorageKey.dailyDraftCups)
            // Runs only after the new cups are stored both in dailyCupsByAccount and in prefs.
            GaldeRexManager.checkDayChange()
            PrefsStore.put(updateId, StorageKey.dotdWeekId)
            PrefsStore.put(dotdManager.emergencyUpdateNumber, StorageKey.dotdEmergencyUpdateNumber)
            AppServices.firebaseHelper.markLoaded("dotd")

            // Records the id of the day just selected by getDayIndex().
            PrefsStore.put(AppState.currentDotd.dotdId, StorageKey.dotdLastSeenId)
            // isFetching is cleared only on this path, after every store above has succeeded.
            dotdManager.isFetching = false
            // If isRefreshing was set while this load was in flight, it is cleared and the current week
            // is requested again. Otherwise only the menus refresh.
            if (dotdManager.isRefreshing) {
                dotdManager.isRefreshing = false
                dotdManager.fetchFromFirestore(DotdManager.getWeekIndex())
            } else if (AppServices.mainMenuFragment != null) {
                DotdManager.resetScreens()
            }
        } else if (kind == 1) {
            val seriesManager = manager as SeriesStore
            // Without a "series" list, nothing is saved and the update number stays unchanged.
            val mapList = result?.data?.get("series") as? List<HashMap<String, Any?>> ?: return
            val updatedSeries = mapList.map { json ->
                ClubProgress().apply {
                    rating.value = ValueConverter.toInt(0, json["rating"]); expireAt = ValueConverter.toInt(0, json["expireAt"])
                    pointsNeeded.set(ValueConverter.toInt(0, json["pointsNeeded"]))
                    rewards = (json["rewards"] as? List<HashMap<String, Any?>> ?: listOf()).map { app.cards.RewardItem2(it) }
                    boostConditions = (json["boostConditions"] as? List<HashMap<String, Any?>> ?: listOf()).map { app.sbc.SbcCondition(it) }
                    // A missing boost list becomes empty, so boostAmounts always holds exactly two
                    // lists, first from boostAmountOne and second from boostAmountTwo.
                    val firstBoost = json["boostAmountOne"] as? List<String> ?: listOf()
                    val secondBoost = json["boostAmountTwo"] as? List<String> ?: listOf()
                    boostAmounts = listOf(firstBoost, secondBoost)
                }
            }

            // On these screens the new series are only saved under fatalMyClubNewSeries; the
            // in-memory series, activeIds and visibleSeries are left untouched.
            if (AppState.lastValue == "Fatal" || AppState.lastValue == "FatalMyClubSquad")
                PrefsStore.put(updatedSeries.map { it.toMap() }, StorageKey.fatalMyClubNewSeries)
            else {
                for (it in updatedSeries) {
                    // Series are matched by rating; an incoming rating with no existing entry is
                    // not added. Example: existing 80 and 85, update 85 and 90 copies into 85,
                    // activeIds becomes [85, 90], visibleSeries holds only 85.
                    seriesManager.series.find { existing -> existing.rating.value == it.rating.value }?.copyFrom(it)
                }
                seriesManager.activeIds = updatedSeries.map { it.rating.value }
                seriesManager.visibleSeries = seriesManager.series.filter { it.rating.value in seriesManager.activeIds }
                PrefsStore.put(seriesManager.activeIds, StorageKey.fatalMyClubSeriesRatings)
                seriesManager.saveSeries()
            }

            Log.i("blah", "Loaded Fatal My Club update $updateId")
            PrefsStore.put(updateId, StorageKey.fatalMyClubUpdateNumber)
            // The new-series flag is set only when the stored launch count is above 1.
            if (PrefsStore.getInt(6, StorageKey.launchTimes) > 1)
                PrefsStore.put(true, StorageKey.fatalMyClubIsNewSeries)
            AppServices.firebaseHelper.markLoaded("fatalMyClub")
            AppServices.mainMenuFragment?.updateSeriesCounts()
            // The open menu is rebuilt only when FatalMyClubMenu is the current screen, using the
            // freshly filtered visibleSeries.
            if (AppState.lastValue == "FatalMyClubMenu") {
                val menu = AppServices.fatalMyClubMenuFragment
                menu.adapter.series = seriesManager.visibleSeries
                menu.recyclerView.refresh()
                menu.titleLabel.text =
                    TextHelper.formatLabel(AppServices.fatalMyClubHelper.getMaxLevel(), 15, null).uppercase()
            }
        } else if (kind == 2) {
            val sbcRepository = manager as SbcRepository
            // seenIds works as the set of outstanding group requests: each response removes its
            // own id, whether or not the document has data.
            sbcRepository.seenIds.remove(updateId)
            // A missing document returns at the next step, so if it was the last outstanding
            // request the groups are updated here instead. A null result skips both calls.
            if (result != null && !result.exists() && sbcRepository.seenIds.isEmpty()) {
                sbcRepository.updateSbcGroups()
            }
            val map = result?.data as? HashMap<String, Any?> ?: return

            val group = SbcGroup().apply {
                challengeId = ValueConverter.toInt(0, map["id"])
                name = map["name"].toString()
                description = map["description"].toString()
                url = map["url"].toString()
                // Unrecognised raw values fall back to the standard category and purple cell
                // colour.
                category = SbcGroup.Category.fromRaw(map["category"].toString()) ?: SbcGroup.Category.standard
                cellColor = SbcGroup.CellColor.fromRaw(map["cellColor"].toString()) ?: SbcGroup.CellColor.purple
                players = (map["players"] as? List<Map<String, Any?>> ?: listOf()).map { HashMap(it) }
                sbcs = (map["sbcs"] as? List<HashMap<String, Any?>> ?: listOf()).map { SbcChallenge(it) }

                rewards = (map["rewards"] as? List<HashMap<String, Any?>> ?: listOf()).map { app.cards.RewardItem2(it) }
                // selectedIndex records which request produced this group.
                selectedIndex = updateId
            }

            sbcRepository.pendingSbcGroups.add(group)

            Log.i("blah", "Loaded sbc groups ${group.name}")
            // Only the response that empties seenIds calls updateSbcGroups, after its own group is
            // already in pendingSbcGroups.
            if (sbcRepository.seenIds.isEmpty()) {
                sbcRepository.updateSbcGroups()
            }
        } else {
            val voteManager = manager as VoteManager
            var dummy = (result?.data as? HashMap<String, Any?>) ?: return
            Log.i("blah", "Loaded vote update $updateId, $dummy")
            voteManager.vote = VoteModel().apply {
                url = dummy["url"].toString()
                id = ValueConverter.toInt(0, dummy["id"])
                nameLeft = dummy["nameLeft"] as? String ?: ""
                nameMiddle = dummy["nameMiddle"] as? String ?: ""
                nameRight = dummy["nameRight"] as? String ?: ""
                expireAt = ValueConverter.toInt(0, dummy["expireAt"])
                showResults = ValueConverter.toBoolean(dummy["showResults"])
            }

            // An expired vote is dropped and its stored copy removed; otherwise the vote is saved
            // as a map.
            if (voteManager.vote?.isExpired() == true) {
                voteManager.vote = null
                PrefsStore.remove2(StorageKey.vote)
            } else {
                // isVoted is not read from the document, so the saved value is whatever the new
                // VoteModel starts with.
                PrefsStore.put(voteManager.vote?.let {
                    mapOf(
                        "id" to it.id,
                        "url" to it.url,
                        "nameLeft" to it.nameLeft,
                        "nameMiddle" to it.nameMiddle,
                        "nameRight" to it.nameRight,
                        "expireAt" to it.expireAt,
                        "isVoted" to it.isVoted,
                        "showResults" to it.showResults
                    )
                }, StorageKey.vote)
            }

            // Saves the manager's voteUpdateNumber, not updateId.
            PrefsStore.put(voteManager.voteUpdateNumber, StorageKey.voteUpdateNumber)
            AppServices.firebaseHelper.markLoaded("votes")
            AppServices.mainMenuFragment?.updateButtons()
        }
    }
}
