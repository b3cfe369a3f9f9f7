package app.stats

import app.draft4.DraftTeam
import app.draft4.PlayerStats
import com.jaldavan.madfut.realm.Player

/** The player's stats line in a league's (or the all-time) table, added on its first event. */
fun MutableMap<String, PlayerStats>.getOrCreateStat(player: Player, team: DraftTeam): PlayerStats =
    getOrPut(player.id) {
        PlayerStats().also {
            it.playerId = player.id
            it.name = player.name
            it.baseId = player.baseId
            it.clubId = player.clubId
            it.teamId = team.id
        }
    }
