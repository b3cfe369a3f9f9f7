/*
 * Feeds a ListView with statistics grouped into sections, each a header followed by one row per
 * stat. resolvePosition maps each flat position back to a section and row, and getItem,
 * getItemViewType, getView and isEnabled all go through it, so no flat index is stored. Headers
 * use view type 0 and are disabled. Rows use type 1 and show a title and a formatted value. Most
 * values come straight from the stat tracker. The mode-specific values are computed from helpers
 * on AppServices each time a row is bound.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.draft.AppServices
import app.model.StorageKey
import app.backup2.StatTracker
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import app.util.RandomUtils
import com.google.protobuf.n0_2
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class SectionedStatsAdapter(
    activity: MainActivity,
    val sections: List<MarketSection>,
) : BaseAdapter() {

    val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Maps a flat position (headers + rows) to (sectionIndex, isHeader, rowIndex).
     */
    fun resolvePosition(position: Int): Triple<Int, Boolean, Int> {
        // Walks the sections in order, subtracting each header and its rows, so every call takes
        // time that grows with the number of sections. With row counts [2, 3], position 4 passes
        // header 0, two rows and header 1, which leaves 0 and returns (1, false, 0).
        var remaining = position
        sections.forEachIndexed { sectionIndex, section ->
            // Header item
            if (remaining == 0) return Triple(sectionIndex, true, -1)
            remaining--
            // Rows inside this section
            if (remaining < section.rows.size) {
                return Triple(sectionIndex, false, remaining)
            }
            remaining -= section.rows.size
        }
        // Reached for a position at or beyond getCount, such as 7 in the example above, and for
        // any position when there are no sections.
        throw IndexOutOfBoundsException()
    }

    /**
     * Returning false makes the ListView ask isEnabled per position, where headers come back
     * disabled.
     */
    override fun areAllItemsEnabled(): Boolean = false

    /**
     * Each section adds one header plus its rows, so [2, 3] gives 7; a section with no rows still
     * adds its header.
     */
    override fun getCount(): Int = sections.sumOf { 1 + it.rows.size }

    override fun getItem(position: Int): Any {
        val (sectionIndex, isHeader, rowIndex) = resolvePosition(position)
        val section = sections[sectionIndex]
        return if (isHeader) section.title else section.rows[rowIndex]
    }

    /**
     * The flat position doubles as the id, so ids shift whenever the sections change.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returns 0 for headers and 1 for rows, within the range 0 until getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int =
        if (!resolvePosition(position).second) 1 else 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewType = getItemViewType(position)
        // A recycled view is reused as it is, relying on the list to hand back only views of this
        // position's type.
        val view: View = convertView ?: if (viewType == 0) {
            inflater.inflate(R.layout.item_settings_header, parent, false)
        } else {
            inflater.inflate(R.layout.item_settings_row, parent, false)
        }

        val (sectionIndex, isHeader, rowIndex) = resolvePosition(position)
        val section = sections[sectionIndex]

        if (isHeader) {
            (view.findViewById<TextView>(R.id.sectionTitleText)).text = section.title
        } else {
            val stat = section.rows[rowIndex]

            val valueText = view.findViewById<TextView>(R.id.valueText)
            // The divider's visibility is set both ways on every bind, because a recycled row may
            // come from a last row or a middle one.
            val dividerView = view.findViewById<View>(R.id.divider)

            // Hide bottom divider on the last row of each section
            ViewExtensions.setInvisible(dividerView, rowIndex == section.rows.size - 1)

            // Title
            (view.findViewById<TextView>(R.id.titleText)).text = stat.title

            // Value, with per-type formatting
            var formatted: String
            // Each branch assigns formatted, and else covers the remaining stats, so it is always
            // set before use. Ratios, sums over seasons and stats from other sources get their own
            // branch; the rest read the tracker directly.
            when (stat) {
                // Counts the cups whose completed flag is set instead of reading a tracker
                // counter.
                StatTracker.StatType.draftCupsCompleted ->
                    formatted = RandomUtils.formatNumber(
                        AppServices.getDraftCupsHelper().cups.filter { it.completed }.size
                    )

                // The zero check guards the division. Multiplying by 100f first makes the division
                // floating-point: 7 wins in 20 games gives 100f * 7 / 20 = 35.0, not a truncated
                // 0. That value is passed to n0_2.v with 1 before the percent sign is appended.
                // Zero games shows N/A.
                StatTracker.StatType.draftCupsWinPercent -> {
                    val games = AppServices.getStats().getStat(StatTracker.StatType.draftCupsGamesPlayed)
                    formatted = if (games != 0) {
                        n0_2.v(
                            100f * AppServices.getStats().getStat(StatTracker.StatType.draftCupsWins) /
                                    AppServices.getStats().getStat(StatTracker.StatType.draftCupsGamesPlayed),
                            1
                        ).toString() + "%"
                    } else {
                        "N/A"
                    }
                }

                // Same pattern as the win percentage, with attempts as both the zero guard and the
                // divisor.
                StatTracker.StatType.draftCupsSaveChanceConversionRate -> {
                    val attempts = AppServices.getStats().getStat(StatTracker.StatType.draftCupsSaveChanceAttempts)
                    formatted = if (attempts != 0) {
                        n0_2.v(
                            100f * AppServices.getStats().getStat(StatTracker.StatType.draftCupsSaveChanceSuccessful) /
                                    AppServices.getStats().getStat(StatTracker.StatType.draftCupsSaveChanceAttempts),
                            1
                        ).toString() + "%"
                    } else {
                        "N/A"
                    }
                }

                StatTracker.StatType.draftCupsGoalChanceConversionRate -> {
                    val attempts = AppServices.getStats().getStat(StatTracker.StatType.draftCupsGoalChanceAttempts)
                    formatted = if (attempts != 0) {
                        n0_2.v(
                            100f * AppServices.getStats().getStat(StatTracker.StatType.draftCupsGoalChanceSuccessful) /
                                    AppServices.getStats().getStat(StatTracker.StatType.draftCupsGoalChanceAttempts),
                            1
                        ).toString() + "%"
                    } else {
                        "N/A"
                    }
                }

                // The average streak is the total streak divided by games played, with no percent
                // sign, and shows 0.0 instead of N/A when no games were played. For example, a
                // total of 9 over 4 games gives 2.25 before n0_2.v.
                StatTracker.StatType.jalveToAverageStreak -> {
                    val games = AppServices.getStats().getStat(StatTracker.StatType.jalveToGamesPlayed)
                    formatted = if (games != 0) {
                        n0_2.v(
                            AppServices.getStats().getStat(StatTracker.StatType.jalveToTotalStreak).toFloat() /
                                    AppServices.getStats().getStat(StatTracker.StatType.jalveToGamesPlayed),
                            1
                        ).toString()
                    } else {
                        "0.0"
                    }
                }

                // Shows the smaller of the tracker value and the helper's record; for example, 5
                // and 3 give 3.
                StatTracker.StatType.fatalDraftSeasonsCompleted ->
                    formatted = RandomUtils.formatNumber(
                        minOf(
                            AppServices.getStats().getStat(stat),
                            AppServices.getFatalDraftHelper().record.seasonsCompleted
                        )
                    )

                // The fatal draft games, wins, draws and losses come from the helper and its
                // record, not from the tracker.
                StatTracker.StatType.fatalDraftGamesPlayed ->
                    formatted = RandomUtils.formatNumber(AppServices.getFatalDraftHelper().totalGamesPlayed())

                StatTracker.StatType.fatalDraftWins ->
                    formatted = RandomUtils.formatNumber(AppServices.getFatalDraftHelper().record.wins.total())

                StatTracker.StatType.fatalDraftDraws ->
                    formatted = RandomUtils.formatNumber(AppServices.getFatalDraftHelper().record.draws.total())

                StatTracker.StatType.fatalDraftLosses ->
                    formatted = RandomUtils.formatNumber(AppServices.getFatalDraftHelper().record.losses.total())

                StatTracker.StatType.fatalDraftWinPercent -> {
                    val games = AppServices.getFatalDraftHelper().totalGamesPlayed()
                    formatted = if (games != 0) {
                        n0_2.v(
                            100f * AppServices.getFatalDraftHelper().record.wins.total() /
                                    AppServices.getFatalDraftHelper().totalGamesPlayed(),
                            1
                        ).toString() + "%"
                    } else {
                        "N/A"
                    }
                }

                // Read from the preference store, not from the tracker.
                StatTracker.StatType.bestFreePack ->
                    formatted = RandomUtils.formatNumber(PrefsStore.getInt(6, StorageKey.packOpenerAllTimeBestPoints))

                StatTracker.StatType.fatalMyClubGamesPlayed ->
                    formatted = RandomUtils.formatNumber(AppServices.getFatalMyClubHelper().totalGamesPlayed())

                StatTracker.StatType.fatalMyClubWins ->
                    formatted = RandomUtils.formatNumber(AppServices.getFatalMyClubHelper().totalWins())

                // Draws are summed over the all-time draws of every season, so an empty season
                // list gives 0.
                StatTracker.StatType.fatalMyClubDraws -> {
                    var total = 0
                    for (season in AppServices.getFatalMyClubHelper().seasons) {
                        total += season.allTimeDraws.total()
                    }
                    formatted = RandomUtils.formatNumber(total)
                }

                StatTracker.StatType.fatalMyClubLosses -> {
                    var total = 0
                    for (season in AppServices.getFatalMyClubHelper().seasons) {
                        total += season.allTimeLosses.total()
                    }
                    formatted = RandomUtils.formatNumber(total)
                }

                // The same guarded percentage, using the helper's totals for both wins and games.
                StatTracker.StatType.fatalMyClubWinPercent -> {
                    val games = AppServices.getFatalMyClubHelper().totalGamesPlayed()
                    formatted = if (games != 0) {
                        n0_2.v(
                            100f * AppServices.getFatalMyClubHelper().totalWins() /
                                    AppServices.getFatalMyClubHelper().totalGamesPlayed(),
                            1
                        ).toString() + "%"
                    } else {
                        "N/A"
                    }
                }

                StatTracker.StatType.teldeRixGamesPlayed ->
                    formatted = RandomUtils.formatNumber(AppServices.getTeldeRixHelper().totalGamesPlayed())

                StatTracker.StatType.teldeRixWins ->
                    formatted = RandomUtils.formatNumber(AppServices.getTeldeRixHelper().totalWins())

                // Summed across seasons like the club draws and losses above.
                StatTracker.StatType.teldeRixDraws -> {
                    var total = 0
                    for (season in AppServices.getTeldeRixHelper().seasons) {
                        total += season.allTimeDraws.total()
                    }
                    formatted = RandomUtils.formatNumber(total)
                }

                StatTracker.StatType.teldeRixLosses -> {
                    var total = 0
                    for (season in AppServices.getTeldeRixHelper().seasons) {
                        total += season.allTimeLosses.total()
                    }
                    formatted = RandomUtils.formatNumber(total)
                }

                StatTracker.StatType.teldeRixWinPercent -> {
                    val games = AppServices.getTeldeRixHelper().totalGamesPlayed()
                    formatted = if (games != 0) {
                        n0_2.v(
                            100f * AppServices.getTeldeRixHelper().totalWins() /
                                    AppServices.getTeldeRixHelper().totalGamesPlayed(),
                            1
                        ).toString() + "%"
                    } else {
                        "N/A"
                    }
                }

                // A stored 0 shows 0. Any other value is shown minus 33 and without formatNumber,
                // so a stored 120 shows 87.
                StatTracker.StatType.draftHighestRated ->
                    formatted = if (AppServices.getStats().getStat(stat) == 0) {
                        "0"
                    } else {
                        (AppServices.getStats().getStat(stat) - 33).toString()
                    }

                else ->
                    formatted = RandomUtils.formatNumber(AppServices.getStats().getStat(stat))
            }
            // Every branch ends here, so a recycled row's old value is always replaced.
            valueText.text = formatted
        }

        return view
    }

    /**
     * Two types, matching the 0 and 1 returned by getItemViewType.
     */
    override fun getViewTypeCount(): Int = 2

    /**
     * Only rows are enabled, so headers do not respond to taps.
     */
    override fun isEnabled(position: Int): Boolean =
        !resolvePosition(position).second
}
