/*
 * Applies a Firestore snapshot of club series, as a callback that takes a nullable document. It
 * parses each entry of the "series" list into a ClubProgress. When the app's last value is "Fatal"
 * or "FatalMyClubSquad", the parsed list is only stored aside; otherwise it is merged into the
 * SeriesStore and persisted. Either way it then records the update number, may flag new series and
 * refreshes the section, and it rebinds the list when the club menu is showing.
 */
package app.lineup

import android.util.Log
import app.cards.RewardItem2
import app.draft.AppServices
import app.sbc.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.ui2.TextHelper
import app.ui5.PreferenceStore
import app.ui5.fadeInLoadingDefault
import com.google.firebase.firestore.DocumentSnapshot
import app.util.ValueConverter

class FatalMyClubLoader(val model: SeriesStore, val updateNumber: Int) :
    (DocumentSnapshot?) -> Unit {

    override fun invoke(query: DocumentSnapshot?) {
        val series = model.series
        // Nothing is parsed or stored unless AppState reports the latest level.
        if (!AppState.isLatestLevel()) return

        // A null snapshot, or one without a list under "series", ends the call with nothing
        // changed.
        val seriesData = query?.data?.get("series") as? List<HashMap<String, Any>> ?: return

        val newSeries = seriesData.mapIndexed { _, map ->
            ClubProgress().apply {
                val rating = ValueConverter.toInt(0, map["rating"])
                this.rating.setValue(rating)
                expireAt = ValueConverter.toInt(0, map["expireAt"])
                val pointsNeeded = ValueConverter.toInt(0, map["pointsNeeded"])
                this.pointsNeeded.setValue(pointsNeeded)
                // Missing rewards, conditions or boost amounts become empty lists, so every
                // ClubProgress built here has these fields set.
                val rewardsData = map["rewards"] as? List<HashMap<String, Any>> ?: emptyList()
                rewards = rewardsData.mapIndexed { _, rewards -> RewardItem2(rewards) }
                val boostConditionsRaw = map["boostConditions"] as? List<HashMap<String, Any>> ?: emptyList()
                boostConditions = boostConditionsRaw.mapIndexed { _, conditions -> SbcCondition(conditions) }
                val b1 = map["boostAmountOne"] as? List<String> ?: emptyList()
                val b2 = map["boostAmountTwo"] as? List<String> ?: emptyList()
                // The order is fixed: index 0 holds boostAmountOne and index 1 holds
                // boostAmountTwo.
                boostAmounts = listOf(b1, b2)
            }
        }

        if (AppState.lastValue == "Fatal" || AppState.lastValue == "FatalMyClubSquad") {
            PreferenceStore.putDefault(newSeries.map { it.toMap() }, StorageKey.fatalMyClubNewSeries)
        } else {
            // Refresh the stored series that came back in the update.
            for (newItem in newSeries) {
                // Entries match by rating. An incoming rating with no stored series is not added
                // here and only takes part in the active ids below.
                series.firstOrNull { it.rating.value == newItem.rating.value }?.copyFrom(newItem)
            }
            model.activeIds = newSeries.map { it.rating.value }
            // Keeps the stored order. For example, stored ratings 80, 85, 90 with incoming 90, 80
            // give visible series 80, 90.
            model.visibleSeries = series.filterIndexed { i, _ -> model.activeIds.contains(series[i].rating.value) }
            PreferenceStore.putDefault(model.activeIds, StorageKey.fatalMyClubSeriesRatings)
            model.saveSeries()
        }

        Log.i("blah", "Loaded Fatal My Club update $updateNumber")
        PreferenceStore.putDefault(updateNumber, StorageKey.fatalMyClubUpdateNumber)

        if (PreferenceStore.getInt(StorageKey.launchTimes, null, 6) > 1) {
            PreferenceStore.putDefault(true, StorageKey.fatalMyClubIsNewSeries)
        }

        AppServices.sectionRefresher().refresh("fatalMyClub")

        AppServices.mainMenuFragment?.updateSeriesCounts()
        if (AppState.lastValue == "FatalMyClubMenu") {
            AppServices.fatalMyClubMenuFragment.adapter.series = series
            with(AppServices.fatalMyClubMenuFragment) {
                recyclerView.fadeInLoadingDefault()
                titleLabel.text =
                    TextHelper.formatLabel(model.getMaxLevel(), 15, null).uppercase()
            }
        }
    }
}
