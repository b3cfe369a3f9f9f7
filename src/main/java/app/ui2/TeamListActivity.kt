package app.ui2

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.sbc.TeamNames
import app.squad.PlayerCache
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

/**
 * The players of one club, league, nation or colour, started from the collection grids
 * (ClubAdapter, LeagueAdapter, NationAdapter, CollectionAdapter). MainActivity.EXTRA_TEAM_TYPE
 * names the kind ("club", "league", "nation", "collection", or "card" in pack duos), EXTRA_TEAM_ID
 * the id and EXTRA_COLOR_ID the colour. Every card of the team is listed by rating; cards not
 * owned show locked.
 */
class TeamListActivity : AppCompatActivity() {
    val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    val titleLabel: TextView by lazy { findViewById(R.id.title_label) }
    val adapter: PlayerCardAdapter2 by lazy { PlayerCardAdapter2() }

    var teamType: String = ""
    var teamId: Int = -1
    var colorId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_list)
        teamType = intent.getStringExtra(MainActivity.EXTRA_TEAM_TYPE) ?: ""
        teamId = intent.getIntExtra(EXTRA_TEAM_ID, -1)
        colorId = intent.getStringExtra(EXTRA_COLOR_ID) ?: ""

        titleLabel.text = title()
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.players = players()
        adapter.notifyDataSetChanged()
    }

    /** The team's cards, highest rated first. */
    fun players(): List<Player> = PlayerCache.allPlayers.filter { player ->
        when (teamType) {
            "club" -> player.clubId == teamId
            "league" -> player.leagueId == teamId
            "nation" -> player.nationId == teamId
            "collection" -> player.color == colorId || app.market.PlayerFilter.matchesCardGroup(colorId, player.color)
            // Pack duos passes a league or nation id, or a colour from its colour grid.
            "card" -> if (colorId.isNotEmpty()) player.color == colorId else player.leagueId == teamId || player.nationId == teamId
            else -> false
        }
    }.sortedByDescending { it.rating }

    fun title(): String = when (teamType) {
        "club", "league", "nation" -> TeamNames.names["${teamType}_$teamId"] ?: ""
        else -> if (colorId.isNotEmpty()) AppServices.cardColorHelper.getDisplayName(colorId) else TeamNames.names["league_$teamId"] ?: TeamNames.names["nation_$teamId"] ?: ""
    }

    companion object {
        const val EXTRA_TEAM_ID = "EXTRA_TEAM_ID"
        const val EXTRA_COLOR_ID = "EXTRA_COLOR_ID"
    }
}
