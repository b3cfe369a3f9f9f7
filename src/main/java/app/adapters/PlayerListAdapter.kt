/*
 * Shows a league table: a header row at position 0, then one row per squad with matches played,
 * wins, draws, losses, goal difference and points. Rows are highlighted for guest squads and for
 * the squad whose id matches the active draft's id. Only that squad gets the winner icon.
 * Positions are shifted by one throughout to leave room for the header.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.squad.Squad
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView

class PlayerListAdapter : BaseAdapter() {
    var players: List<Squad> = emptyList()

    private val rowViewType = 1

    // Position 0 is the header row
    override fun getCount(): Int = if (players.isEmpty()) 0 else players.size + 1
    /**
     * Valid only for positions 1 and above; row n maps to players[n - 1].
     */
    override fun getItem(position: Int): Any = players[position - 1]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getViewTypeCount(): Int = rowViewType + 1

    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 0
        return rowViewType
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (getItemViewType(position) == 0) {
            val headerView = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_player_list_header, parent, false)
            return headerView
        }
        var playerView = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_player_list, parent, false)

        val player = players[position - 1]
        // The rank shown is the row position, so the order comes from the players list as given;
        // players[0] shows as 1.
        playerView.findViewById<TextView>(R.id.position).text = position.toString()
        playerView.findViewById<ImageView>(R.id.badge).setImageOrResource(player.badgeLevel())
        playerView.findViewById<TextView>(R.id.teamName).text = player.displayName()
        playerView.findViewById<TextView>(R.id.matchesPlayed).text =
            (player.wins + player.draws + player.losses).toString()
        playerView.findViewById<TextView>(R.id.wins).text = player.wins.toString()
        playerView.findViewById<TextView>(R.id.draws).text = player.draws.toString()
        playerView.findViewById<TextView>(R.id.losses).text = player.losses.toString()
        playerView.findViewById<TextView>(R.id.goalDifferential).text =
            (player.goalsFor - player.goalsAgainst).toString()
        playerView.findViewById<TextView>(R.id.points).text = player.points().toString()
        playerView.findViewById<View>(R.id.guestIcon).setInvisible(!player.isGuest())
        playerView.findViewById<View>(R.id.winnerIcon).setInvisible(player.id != AppServices.galdeRex.activeDraft().id)

        val background = playerView.findViewById<View>(R.id.kgBackground)
        // The background is visible for guests or the active draft's squad and hidden for all
        // others.
        background.setInvisible(!(player.isGuest() || player.id == AppServices.galdeRex.activeDraft().id))

        // This is the same view as background, looked up again as a GradientView. Guest rows use
        // one start color and all others use another, and both fade to the same end color.
        val backgroundGradient = playerView.findViewById<GradientView>(R.id.kgBackground)
        val startColor = if (player.isGuest()) "#4D00FF73" else "#E6173E61"
        backgroundGradient.applyColors(Color.parseColor(startColor), Color.parseColor("#00000000"))
        return playerView
    }
}
