/*
 * Shows statistics as one flat ListView built from sections, where each section is a title header
 * followed by its stat rows. findPosition maps a flat position to a section, a header flag and a
 * row index. getCount, getItem, the view type, the enabled state and getView all rely on it, so
 * they agree only while sections stays unchanged between calls. Headers use one layout and are
 * disabled; rows use another and show a value formatted for their stat type. Most values come from
 * the stats tracker in AppServices, but some are derived from the cups, sim, club and draft
 * helpers or from the preference store.
 */
package app.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.backup2.StatTracker.StatType
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.roundToDecimals
import app.ui5.setInvisible
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class StatsListAdapter(activity: MainActivity, var sections: List<Section>) : BaseAdapter() {

    val inflater: LayoutInflater = LayoutInflater.from(activity)

    // Takes a position in the flat list (header/rows of all of the sections) and returns the
    // corresponding section (index), whether the row is a header, and the row's index in the
    // section (or -1 if it's a header)
    fun findPosition(position: Int): Triple<Int, Boolean, Int> {
        // Example with sections of 2 and 3 rows: position 4 goes 4→3 in section 0, which is not
        // below 2, so 1 is left; in section 1 it drops to 0 and returns (1, false, 0). Position 3
        // returns (1, true, -1), and position 7 runs off the end.
        var flatPosition = position
        for ((i, section) in sections.withIndex()) {
            if (flatPosition == 0) {
                // It's a header
                return Triple(i, true, -1)
            }
            // Step past this section's header before testing whether the position falls among its
            // rows.
            flatPosition--
            if (flatPosition < section.rows.size) {
                // It's a row
                return Triple(i, false, flatPosition)
            }
            flatPosition -= section.rows.size
        }
        // Reached for any position at or beyond getCount, and for every position when sections is
        // empty.
        throw IndexOutOfBoundsException()
    }

    /**
     * One extra item per section for its header, so sections of 2 and 3 rows give 7.
     */
    override fun getCount(): Int = sections.sumOf { it.rows.size + 1 }

    override fun getItem(position: Int): Any {
        val (section, isHeader, index) = findPosition(position)
        return if (isHeader) {
            sections[section].title
        } else {
            sections[section].rows[index]
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    /**
     * Headers are type 0 and rows are type 1, matching the two layouts inflated in getView.
     */
    override fun getItemViewType(position: Int): Int = if (findPosition(position).second) 0 else 1

    /**
     * Headers cannot be clicked; because areAllItemsEnabled returns false, ListView checks
     * isEnabled for each position.
     */
    override fun isEnabled(position: Int): Boolean = !findPosition(position).second

    override fun areAllItemsEnabled(): Boolean = false

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as is, because ListView only hands back a view of the same
        // type, which already has the matching layout.
        val view = convertView ?: if (getItemViewType(position) == 0) {
            inflater.inflate(R.layout.list_item_section_header, parent, false)
        } else {
            inflater.inflate(R.layout.list_item_stat_row, parent, false)
        }
        val (section, isHeader, index) = findPosition(position)
        if (isHeader) {
            view.findViewById<TextView>(R.id.headerLabel).text = sections[section].title
            view.findViewById<TextView>(R.id.headerLabel).setTextColor(
                ResourceUtils.parseColor(if (AppState.level == 26) "#FFFFD6" else "#FFFFFF")
            )
            val backgroundId = ResourceUtils.getDensityDrawableId("stats_header")
            // Any Error thrown while applying the density-specific drawable is swallowed, so the
            // header keeps its label with its existing background.
            try {
                view.setBackgroundResource(backgroundId)
            } catch (_: Error) {}
        } else {
            val stat = sections[section].rows[index]
            val statsText = view.findViewById<TextView>(R.id.stats)
            // Hide the divider under the last row of each section.
            view.findViewById<View>(R.id.divider).setInvisible(index == sections[section].rows.size - 1)
            view.findViewById<TextView>(R.id.statsLabel).text = stat.getTitle()
            val naString = "N/A"
            val stats = AppServices.stats
            // Each branch builds the display text; any stat not listed falls through to its stored
            // count with thousands separators.
            statsText.text = when (stat) {
                // Counts the cups with isChampion set instead of reading a stored stat.
                StatType.draftCupsCompleted -> AppUtils.formatWithCommas(AppServices.draftCups.cups.filter { it.isChampion }.size)
                // Multiplying by 100f first forces float division, so 7 wins in 20 games gives 35
                // to one decimal plus a percent sign instead of a truncated integer; zero games
                // shows N/A instead of dividing by zero.
                StatType.draftCupsWinPercent -> if (stats.getStat(StatType.draftCupsGamesPlayed) != 0) "${
                    (100f * stats.getStat(
                        StatType.draftCupsWins
                    ) / stats.getStat(StatType.draftCupsGamesPlayed))
                        .roundToDecimals(1)
                }%" else naString
                // Unlike the percentage stats, zero games gives 0.0 here instead of N/A.
                StatType.jalveToAverageStreak -> {
                    if (stats.getStat(StatType.jalveToGamesPlayed) == 0) "0.0"
                    else (stats.getStat(StatType.jalveToTotalStreak)
                            .toFloat() / stats.getStat(StatType.jalveToGamesPlayed)
                            ).roundToDecimals(1).toString()
                }
                StatType.draftCupsGoalChanceConversionRate -> if (stats.getStat(StatType.draftCupsGoalChanceAttempts) != 0) {
                    "${(100f * stats.getStat(StatType.draftCupsGoalChanceSuccessful) /
                        stats.getStat(StatType.draftCupsGoalChanceAttempts)
                    ).roundToDecimals(1)}%"
                } else naString
                StatType.draftCupsSaveChanceConversionRate -> if (stats.getStat(StatType.draftCupsSaveChanceAttempts) != 0) {
                    "${(100f * stats.getStat(StatType.draftCupsSaveChanceSuccessful) /
                        stats.getStat(StatType.draftCupsSaveChanceAttempts)
                    ).roundToDecimals(1)}%"
                } else naString
                // Read from the preference store, not from the stats tracker.
                StatType.bestFreePack -> AppUtils.formatWithCommas(
                    PreferenceStore.getInt(StorageKey.packOpenerAllTimeBestPoints, null, 6)
                )
                // A nonzero stored value is shown minus 33, so 120 displays 87; zero stays 0.
                StatType.draftHighestRated -> {
                    if (stats.getStat(stat) == 0) "0"
                    else (stats.getStat(stat) - 33).toString()
                }
                StatType.draftLeaguesWinPercent -> if (stats.getStat(StatType.draftLeaguesGamesPlayed) != 0) "${
                    (100f * stats.getStat(
                        StatType.draftLeaguesWins
                    ) / stats.getStat(StatType.draftLeaguesGamesPlayed))
                        .roundToDecimals(1)
                }%" else naString
                StatType.teldeRixGamesPlayed -> AppUtils.formatWithCommas(
                    AppServices.simHelper.gamesPlayed()
                )
                StatType.teldeRixWins -> AppUtils.formatWithCommas(
                    AppServices.simHelper.wins()
                )
                // Losses and draws are summed over every season, while games played and wins come
                // from simHelper's own methods.
                StatType.teldeRixLosses -> AppUtils.formatWithCommas(
                    AppServices.simHelper.seasons.sumOf { it.allTimeLosses.total() }
                )
                StatType.teldeRixDraws -> AppUtils.formatWithCommas(
                    AppServices.simHelper.seasons.sumOf { it.allTimeDraws.total() }
                )
                StatType.teldeRixWinPercent -> if (AppServices.simHelper.gamesPlayed() != 0) "${
                    (100f * AppServices.simHelper.wins() /
                        AppServices.simHelper.gamesPlayed()
                    ).roundToDecimals(1)
                }%" else naString
                StatType.fatalMyClubGamesPlayed -> AppUtils.formatWithCommas(
                    AppServices.gensHelper.gamesPlayed()
                )
                StatType.fatalMyClubWins -> AppUtils.formatWithCommas(
                    AppServices.gensHelper.wins()
                )
                // Same split as above, summed over clubs.
                StatType.fatalMyClubLosses -> AppUtils.formatWithCommas(
                    AppServices.gensHelper.clubs.sumOf { it.allTimeLosses.total() }
                )
                StatType.fatalMyClubDraws -> AppUtils.formatWithCommas(
                    AppServices.gensHelper.clubs.sumOf { it.allTimeDraws.total() }
                )
                StatType.fatalMyClubWinPercent -> if (AppServices.gensHelper.gamesPlayed() != 0) "${
                    (100f * AppServices.gensHelper.wins() /
                        AppServices.gensHelper.gamesPlayed()
                    ).roundToDecimals(1)
                }%" else naString
                StatType.fatalDraftGamesPlayed -> AppUtils.formatWithCommas(
                    AppServices.fatalDraftHelper.gamesPlayed()
                )
                // Wins, losses and draws come from the helper's totals, while games played comes
                // from gamesPlayed().
                StatType.fatalDraftWins -> AppUtils.formatWithCommas(
                    AppServices.fatalDraftHelper.totals.wins.total()
                )
                StatType.fatalDraftLosses -> AppUtils.formatWithCommas(
                    AppServices.fatalDraftHelper.totals.losses.total()
                )
                StatType.fatalDraftDraws -> AppUtils.formatWithCommas(
                    AppServices.fatalDraftHelper.totals.draws.total()
                )
                StatType.fatalDraftWinPercent -> if (AppServices.fatalDraftHelper.gamesPlayed() != 0) "${
                    (100f * AppServices.fatalDraftHelper.totals.wins.total() /
                        AppServices.fatalDraftHelper.gamesPlayed()
                    ).roundToDecimals(1)
                }%" else naString
                // The stored count is capped at totals.seasonsCount, so a stored 12 with 10
                // counted seasons shows 10.
                StatType.fatalDraftSeasonsCompleted -> AppUtils.formatWithCommas(
                    stats.getStat(stat).coerceAtMost(AppServices.fatalDraftHelper.totals.seasonsCount)
                )
                else -> AppUtils.formatWithCommas(stats.getStat(stat))
            }
        }
        return view
    }
}
