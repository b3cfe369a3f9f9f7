/*
 * Applies a loaded Firestore document to app state, and does nothing unless
 * AppState.isLatestLevel() holds. For kind 0 it parses the document's series list into
 * SeasonProgress items. It then either merges them into the squad's existing series and saves
 * their ratings, or stores them whole as new series. Either way it records the update number,
 * flags and an analytics event, and refreshes the menus. For any other kind it clears updateId
 * from the manager's pending ids, builds a PromotionItem from the document fields, adds it to the
 * eligible list, and refreshes the manager once no ids are pending.
 */
package app.lineup

import android.util.Log
import android.widget.TextView
import app.cards.RewardItem2
import app.draft.AppServices
import app.promotions.PromotionItem
import app.promotions.PromotionManager
import app.sbc.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.ui2.TextHelper
import app.ui5.PreferenceStore
import app.ui5.fadeInLoadingDefault
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Locale

/**
 * Snapshot callback: kind 0 treats target as a TeldeRixSquad, and any other kind treats it as a
 * PromotionManager.
 */
class UpdateCallback(
    val updateId: Int,
    val kind: Int,
    val target: Any
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val snapshot = p1 as DocumentSnapshot?
        if (!AppState.isLatestLevel()) return
        when (kind) {
            0 -> {
                val squad = target as TeldeRixSquad
                val series = squad.series
                val data = if (snapshot == null) null else snapshot.data
                // A missing snapshot, missing data or a series field that is not a list ends the
                // callback here, so nothing is saved, logged or refreshed for this update.
                val seriesData = data?.get("series") as? List<*> ?: return
                val newSeries = seriesData.map { element ->
                    val json = element as HashMap<String, Any?>
                    val item = SeasonProgress()
                    item.rating.set(ValueConverter.toInt(0, json["rating"]))
                    item.expireAt = ValueConverter.toInt(0, json["expireAt"])
                    item.pointsNeeded.set(ValueConverter.toInt(0, json["pointsNeeded"]))
                    // A missing or non-list rewards or boostConditions field becomes an empty list
                    // instead of failing.
                    item.rewards = (json["rewards"] as? List<*> ?: emptyList<Any>()).map { reward ->
                        RewardItem2(reward as HashMap<String, Any?>)
                    }
                    item.boostConditions = (json["boostConditions"] as? List<*> ?: emptyList<Any>()).map { condition ->
                        SbcCondition(condition as HashMap<String, Any?>)
                    }
                    val boostAmountOneList = json["boostAmountOne"] as? List<String> ?: emptyList()
                    val boostAmountTwoList = json["boostAmountTwo"] as? List<String> ?: emptyList()
                    // boostAmounts always holds exactly two lists, the one-list first, and each is
                    // empty when its field is absent or not a list.
                    item.boostAmounts = listOf(boostAmountOneList, boostAmountTwoList)
                    item
                }
                // Outside the Fatal Sim screens the loaded series update the existing ones;
                // inside them they are stored as new series
                if (AppState.lastValue != "TeldeRix" && AppState.lastValue != "TeldeRixSquad") {
                    for (item in newSeries) {
                        // Matching is by rating value. A loaded item with no existing series of
                        // the same rating is skipped, and only the first series with that rating
                        // gets startNewSeason.
                        series.firstOrNull { it.rating.get() == item.rating.get() }?.startNewSeason(item)
                    }
                    squad.ratedIds = newSeries.map { it.rating.get() }
                    // Keeps only existing series whose rating appears in the update. For example,
                    // existing ratings 80, 85 and 90 with loaded ratings 85 and 90 leave the 85
                    // and 90 series.
                    squad.filteredSeries = series.filter { squad.ratedIds.contains(it.rating.get()) }
                    PreferenceStore.putDefault(
                        squad.ratedIds,
                        StorageKey.teldeRixSeriesRatings,
                    )
                    squad.saveSeries()
                } else {
                    val newSeriesList = newSeries.map { it.toMap() }
                    PreferenceStore.putDefault(newSeriesList, StorageKey.teldeRixNewSeries)
                }
                Log.i("blah", "Loaded Fatal Sim update $updateId")
                PreferenceStore.putDefault(updateId, StorageKey.teldeRixUpdateNumber)
                val launchCount = PreferenceStore.getInt(StorageKey.launchTimes, null, 6)
                // Only flag new series after the first launch
                if (launchCount > 1) {
                    PreferenceStore.putDefault(true, StorageKey.teldeRixIsNewSeries)
                }
                AppServices.getTracker().logEvent("teldeRix")
                val mainMenu = AppServices.mainMenuFragment
                mainMenu?.updateSeriesCounts()
                // The Fatal Sim menu is redrawn only when it is the current screen. Each fragment
                // lookup may be null, so every access is null-safe.
                if (AppState.lastValue == "TeldeRixMenu") {
                    val menu = AppServices.teldeRixMenuFragment
                    menu?.adapter?.seriesList = squad.filteredSeries
                    AppServices.teldeRixMenuFragment?.recyclerView?.fadeInLoadingDefault()
                    val title = AppServices.teldeRixMenuFragment?.titleView
                    title?.text =
                        TextHelper.formatLabel(
                            squad.maxRound,
                            15,
                            null,
                        ).uppercase(Locale.ROOT)
                }
            }
            else -> {
                val mgr = target as PromotionManager
                // The id is removed before any check, so the emptiness tests below count this
                // update as done.
                mgr.seenIds.remove(updateId)
                // A document that does not exist adds no item below, so it still needs to trigger
                // the refresh here when it was the last pending update.
                if (snapshot != null && !snapshot.exists() && mgr.seenIds.isEmpty()) {
                    mgr.refresh()
                }
                // Data that is null or not a HashMap adds no item.
                val data = (if (snapshot == null) null else snapshot.data) as? HashMap<*, *>
                if (data != null) {
                    val pr = PromotionItem()
                    // String templates turn a missing field into the text "null" rather than an
                    // empty value.
                    pr.url = "${data["url"]}"
                    pr.minVersion = "${data["minVersion"]}"
                    pr.maxVersion = "${data["maxVersion"]}"
                    pr.expireAt = ValueConverter.toInt(0, data["expireAt"])
                    pr.updateNumber = ValueConverter.toInt(0, data["updateNumber"])
                    pr.urgent = ValueConverter.toBoolean(data["urgent"])
                    pr.clicker = ValueConverter.toBoolean(data["android"])
                    pr.updateNumber = updateId
                    Log.i("blah", "Loaded promotions update $updateId, $data")
                    mgr.eligible.add(pr)
                    // The refresh waits for the last pending update. With ids 3 and 4 pending, the
                    // first arrival only adds its item, and the second adds its own and refreshes.
                    if (mgr.seenIds.isEmpty()) {
                        mgr.refresh()
                    }
                }
            }
        }
    }
}
