/*
 * Holds one set of player-search criteria and applies them in filter, which takes one of three
 * paths. With every criterion unset it only reorders. When attribute entries exist it checks stat
 * ranges and drops several card kinds. Otherwise it checks ids, color, rating and the flag fields,
 * then may reorder by likes or duplicates. Every path ends with the same four sortByFatal passes.
 * Unset means an empty string or set, -1 for ids, false for flags and IntRange(0, 0) for ranges,
 * which are the values reset restores.
 */
package app.autoclick

import app.heartbeat.Flags
import app.state.AppState
import app.state.GameMode
import app.model.SortMode
import app.squad.PlayerCache
import app.draft.AppServices
import app.content.RarityComparator
import app.content.StatComparator
import app.market.TieBreakComparator
import app.ui3.StringUtils
import app.player.utils.cardRarities
import app.sorting.sortByFatalAttack
import app.sorting.sortByFatalControl
import app.sorting.sortByFatalDefense
import app.sorting.sortByFatalTotal
import com.jaldavan.madfut.realm.Player
import app.comparators.ControlRankSelector
import app.storage.Analytics
import app.util.NumberCompare

internal class PlayerFilter() {
    var nameQuery: String = ""
    var positions: Set<String> = emptySet()
    /**
     * -1 disables the nation check; leagueId and clubId use the same sentinel.
     */
    var nationId: Int = -1
    var leagueId: Int = -1
    var clubId: Int = -1
    /**
     * Matched exactly against p.color or, as a group name such as all_gold, through matchesGroup;
     * empty disables it.
     */
    var color: String = ""
    /**
     * A range is applied only when either end is non-zero, so IntRange(0, 0) means no rating
     * filter.
     */
    var ratingRange: IntRange = IntRange(0, 0)
    var hasSkills: Boolean = false
    var mustHaveFlagJ: Boolean = false
    var mustHaveFlagK: Boolean = false
    var excludeFlagL: Boolean = false
    var mustHaveFlagM: Boolean = false
    var excludeFlagN: Boolean = false
    /**
     * In the default path these ids exclude players: a player whose baseId is in the set is
     * dropped.
     */
    var baseIds: Set<Int> = emptySet()

    // Entries of the form "key,value"
    var attributes: List<String> = emptyList()

    /**
     * Setting this also swaps the sort menu icon when Flags.startFatalReloginFlow() is true and
     * the menu item exists; the secondary constructor and reset assign through this setter too.
     */
    var sortType: SortMode = SortMode.rating
        set(value) {
            field = value
            if (Flags.startFatalReloginFlow()) {
                val item = AppServices.myCardsFragmentHelper.sortMenuItem
                if (item != null) item.setIcon(value.getNavBarIconImage())
            }
        }

    constructor(
        name: String,
        position: Set<String>,
        nationId: Int,
        leagueId: Int,
        clubId: Int,
        color: String,
        rating: IntRange,
        hasSkills: Boolean,
        mustHaveFlagJ: Boolean,
        mustHaveFlagK: Boolean,
        excludeFlagL: Boolean,
        mustHaveFlagM: Boolean,
        excludeFlagN: Boolean,
        baseIds: Set<Int>,
        sortType: SortMode,
    ) : this() {
        this.nameQuery = name
        this.positions = position
        this.nationId = nationId
        this.leagueId = leagueId
        this.clubId = clubId
        this.color = color
        this.ratingRange = rating
        this.hasSkills = hasSkills
        this.mustHaveFlagJ = mustHaveFlagJ
        this.mustHaveFlagK = mustHaveFlagK
        this.excludeFlagL = excludeFlagL
        this.mustHaveFlagM = mustHaveFlagM
        this.excludeFlagN = excludeFlagN
        this.baseIds = baseIds
        this.sortType = sortType
    }

    /**
     * attributes is not a constructor parameter, so the copy starts with an empty list and filters
     * by the default path even when this instance has attribute entries.
     */
    fun copy(): PlayerFilter = PlayerFilter(
        nameQuery, positions, nationId, leagueId, clubId, color, ratingRange,
        hasSkills, mustHaveFlagJ, mustHaveFlagK, excludeFlagL, mustHaveFlagM,
        excludeFlagN, baseIds, sortType,
    )

    private fun rangeFor(key: String): IntRange {
        // Takes the first entry that contains key anywhere in its text, case-sensitive, and uses
        // its second comma field; an entry with no comma makes get(1) throw
        // IndexOutOfBoundsException.
        val part = attributes.firstOrNull { it.contains(key) }?.split(",")?.get(1)
        return if (part != null) StringUtils.parseRange(part) else IntRange(0, 0)
    }

    fun filter(players: List<Player>): List<Player> {
        // sortType is not part of this check; ordering here depends on
        // AppState.tokenModel.getMode() instead.
        val noUserFilter = nameQuery == "" && ratingRange.first == 0 && ratingRange.last == 0 &&
            clubId == -1 && leagueId == -1 && nationId == -1 && positions.isEmpty() &&
            color == "" && !hasSkills && !mustHaveFlagJ && !mustHaveFlagK && baseIds.isEmpty() &&
            !excludeFlagL && !mustHaveFlagM && !excludeFlagN && attributes.isEmpty()
        if (noUserFilter) {
            var working = players
            if (AppState.tokenModel.getMode() == SortMode.duplicates) {
                val comparator = StatComparator(7)
                working = players.sortedWith(TieBreakComparator(comparator, 2))
            }
            return sortByFatalTotal(sortByFatalDefense(sortByFatalControl(sortByFatalAttack(working))))
        }

        // This path ignores hasSkills, baseIds and the five flag fields.
        val parsedAttr = attributes.isNotEmpty()
        if (parsedAttr) {
            val atk = rangeFor("PAC")
            val sho = rangeFor("SHO")
            val pas = rangeFor("PAS")
            val dri = rangeFor("DRI")
            val def = rangeFor("DEF")
            val phy = rangeFor("PHY")
            val attackR = rangeFor("attack")
            val controlR = rangeFor("control")
            val defenseR = rangeFor("defense")

            // Setting any of the six outfield stat ranges drops goalkeepers; the attack, control
            // and defense ranges do not.
            val hasOutfield = listOf(atk, sho, pas, dri, def, phy).any { it.first > 0 || it.last > 0 }
            val out = ArrayList<Player>()
            for (p in players) {
                // Only the player name has accents stripped; the query is compared as typed,
                // ignoring case.
                if (nameQuery != "" && !StringUtils.stripAccents(p.name).contains(nameQuery, ignoreCase = true)) continue
                if ((ratingRange.first != 0 || ratingRange.last != 0) && !ratingRange.contains(p.rating)) continue
                if (positions.isNotEmpty() && !positions.contains(p.position)) continue
                if (hasOutfield && p.position == "GK") continue
                if ((atk.first != 0 || atk.last != 0) && !atk.contains(p.pac)) continue
                if ((sho.first != 0 || sho.last != 0) && !sho.contains(p.sho)) continue
                if ((pas.first != 0 || pas.last != 0) && !pas.contains(p.pas)) continue
                if ((dri.first != 0 || dri.last != 0) && !dri.contains(p.dri)) continue
                if ((def.first != 0 || def.last != 0) && !def.contains(p.def)) continue
                if ((phy.first != 0 || phy.last != 0) && !phy.contains(p.phy)) continue
                if ((attackR.first != 0 || attackR.last != 0) && !attackR.contains(p.attack)) continue
                if ((controlR.first != 0 || controlR.last != 0) && !controlR.contains(p.control)) continue
                if ((defenseR.first != 0 || defenseR.last != 0) && !defenseR.contains(p.defense)) continue
                if (color != "" && color != p.color && !matchesGroup(color, p.color)) continue
                if (nationId != -1 && nationId != p.nationId) continue
                if (leagueId != -1 && leagueId != p.leagueId) continue
                if (clubId != -1 && clubId != p.clubId) continue
                // && binds tighter than ||, so a special-pack player passes only when packable is
                // -7: packable -7 passes, packable 0 is dropped. LTM cards and packable -5 are
                // dropped on this path.
                if (p.isLtm || p.packable == -5 || p.isSpecialPack && p.packable != -7) continue
                if (StringUtils.isSpecialEdition(p.color)) continue
                out.add(p)
            }
            val sorted = sortByFatalTotal(sortByFatalDefense(sortByFatalControl(sortByFatalAttack(out))))
            // In evo mode the fatal-sorted list is sorted once more with ControlRankSelector(2).
            return if (AppState.mode == GameMode.evo) sorted.sortedWith(ControlRankSelector(2)) else sorted
        }

        val out = ArrayList<Player>()
        for (p in players) {
            var ok = true
            // The position check sits in an else-if, so it runs only after the name check has
            // passed.
            if (nameQuery != "" && !StringUtils.stripAccents(p.name).contains(nameQuery, ignoreCase = true)) {
                ok = false
            } else if (positions.isNotEmpty()) {
                when {
                    AppState.debugEnabled -> {
                        // With debug on, exactPositions chooses between equality with p.position
                        // and a tag match via hasTag for any selected position.
                        val matched = if (AppServices.myCardsFragmentHelper.exactPositions)
                            positions.contains(p.position)
                        else positions.any { p.hasTag(it) }
                        if (!matched) ok = false
                    }
                    !positions.contains(p.position) -> ok = false
                }
            }
            if (ok && nationId != -1 && nationId != p.nationId) ok = false
            if (ok && leagueId != -1 && leagueId != p.leagueId) ok = false
            if (ok && clubId != -1 && clubId != p.clubId) ok = false
            if (ok && color != "" && color != p.color && !matchesGroup(color, p.color)) ok = false
            // In melreNex mode LTM and special-pack players are dropped whatever the flags say.
            if (ok && AppState.mode == GameMode.melreNex && (p.isLtm || p.isSpecialPack)) ok = false
            if (ok && (ratingRange.first != 0 || ratingRange.last != 0) && !ratingRange.contains(p.rating)) ok = false
            // Requires both an entry in PlayerCache.counts for p.id and a positive count from
            // Analytics.entryFor.
            if (ok && hasSkills && (PlayerCache.counts[p.id] == null || (Analytics.entryFor(p, PlayerCache.counts)).count() <= 0)) ok = false
            if (ok && mustHaveFlagJ && !p.isPackable) ok = false
            if (ok && mustHaveFlagK && !p.isNotInMap) ok = false
            if (ok && excludeFlagL && (p.isSpecialLeague || p.isSpecialClub)) ok = false
            if (ok && mustHaveFlagM && !p.isPackableAndTradable) ok = false
            if (ok && excludeFlagN && p.isNotStandardColor) ok = false
            if (ok && baseIds.isNotEmpty() && baseIds.contains(p.baseId)) ok = false
            if (ok) out.add(p)
        }

        var result: List<Player> = out
        if (AppState.tokenModel.getMode() == SortMode.likes) {
            // Each like entry keeps only the text before its first comma, passed to
            // NumberCompare.parseOrDefault with default 0.
            val likeCounts = AppServices.firebaseHelper.likeEntries.mapValues {
                NumberCompare.parseOrDefault(0, it.value.split(",")[0])
            }
            result = result.sortedWith(RarityComparator(likeCounts, 1))
        }
        if (AppState.tokenModel.getMode() == SortMode.duplicates) {
            val comparator = StatComparator(7)
            result = result.sortedWith(TieBreakComparator(comparator, 2))
        }
        return sortByFatalTotal(sortByFatalDefense(sortByFatalControl(sortByFatalAttack(result))))
    }

    /**
     * attributes is not cleared here, so after reset filter still takes the attribute path if
     * entries remain.
     */
    fun reset() {
        nameQuery = ""
        positions = emptySet()
        nationId = -1
        leagueId = -1
        clubId = -1
        color = ""
        ratingRange = IntRange(0, 0)
        hasSkills = false
        mustHaveFlagJ = false
        mustHaveFlagK = false
        excludeFlagL = false
        mustHaveFlagM = false
        excludeFlagN = false
        baseIds = emptySet()
        sortType = SortMode.rating
    }

    // Reads the rating, color, nation, league, club and position filters back from the attribute entries.
    fun parseAttributes() {
        // Each key is found by substring match in the first entry containing it. A missing key
        // falls back to the unset value, while a non-numeric nation, league or club value makes
        // toInt throw NumberFormatException.
        ratingRange = attributes.firstOrNull { it.contains("rating") }
            ?.split(",")?.get(1)?.let { StringUtils.parseRange(it) }
            ?: IntRange(0, 0)
        color = attributes.firstOrNull { it.contains("color") }?.split(",")?.get(1) ?: ""
        nationId = attributes.firstOrNull { it.contains("nation") }?.split(",")?.get(1)?.toInt() ?: -1
        leagueId = attributes.firstOrNull { it.contains("league") }?.split(",")?.get(1)?.toInt() ?: -1
        clubId = attributes.firstOrNull { it.contains("club") }?.split(",")?.get(1)?.toInt() ?: -1
        // Only one position can come from the entries, wrapped in a one-element set.
        positions = attributes.firstOrNull { it.contains("position") }?.split(",")?.get(1)?.let { hashSetOf(it) }
            ?: hashSetOf<String>()
    }

    companion object {
        /**
         * Group names cover a base color and its rare form, so all_gold matches gold and
         * rare_gold. all_special matches any color not in cardRarities. An unknown group,
         * including a plain color, gives false.
         */
        @JvmStatic
        fun matchesGroup(group: String, color: String): Boolean {
            return when (group) {
                "all_ucl" -> color == "ucl" || color == "ucl_rare"
                "all_silver" -> color == "silver" || color == "rare_silver"
                "all_gold" -> color == "gold" || color == "rare_gold"
                "all_bronze" -> color == "bronze" || color == "rare_bronze"
                "all_special" -> !cardRarities.contains(color)
                else -> false
            }
        }
    }
}
