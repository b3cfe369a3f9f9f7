/*
 * Shows a ranked leaderboard of player stats, with a face image per row loaded through Coil.
 * Binding first requests the normal face URL; on failure, FaceLoadCallback retries with the small
 * face URL through loadFace, and players marked dirty go straight to it. The face view's tag holds
 * the bound player id, and each asynchronous step checks it so a recycled row does not show
 * another player's face.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft4.PlayerStats
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setSize
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.util.CoilUtils
import java.text.NumberFormat
import java.util.Locale

/**
 * A statType of "goals" shows goals; any other value shows assists.
 */
class PlayerStatsAdapter(
    val statType: String = "goals"
) :
    RecyclerView.Adapter<PlayerStatsAdapter.PlayerStatsViewHolder>() {

    var stats: List<PlayerStats> = emptyList()

    /**
     * Every row spans the full view width and is 55 dp tall, as set in onCreateViewHolder.
     */
    val cellWidth = ScreenMetrics.getViewWidth()

    override fun getItemCount(): Int = stats.size

    override fun onBindViewHolder(holder: PlayerStatsViewHolder, position: Int) {
        val stats = stats[position]

        val teamId = stats.teamId

        val statType = statType

        // The marker shows only for rows whose teamId is -1, and only when lastValue is not
        // DraftLeaguesMenu.
        holder.myPlayerMarker.setInvisible(AppState.lastValue == "DraftLeaguesMenu" || teamId != -1)

        // Rank is the 1-based list position, so position 0 shows "1"; the list order is taken as
        // the ranking.
        holder.rankLabel.text = (position + 1).toString()

        holder.clubBadge.setImageOrResource(ResourceUtils.findDrawableId("club_small_${stats.clubId}") ?: 0)

        holder.nameLabel.text = stats.name

        // Locale.US grouping gives fixed separators, so 1234 games become "1,234". A teamId of -1
        // switches to the "for you" prefix.
        val formattedGames = NumberFormat.getIntegerInstance(Locale.US).format(stats.gamesPlayed)
        val prefix = if (teamId == -1) "Games played for you: " else "Games played: "

        holder.gamesLabel.text = prefix + formattedGames

        holder.statLabel.text =
            NumberFormat.getIntegerInstance(Locale.US)
                .format(if (statType == "goals") stats.goals else stats.assists)

        val hiUrl = "https://faces.example/${AppState.level}/normalFacesSmall/${stats.baseId}.png"

        // The small face URL drops an "id" prefix from playerId, so "id123" becomes p123_small.
        val loUrl = "https://faces.example/${AppState.level}/faces/p${stats.playerId.removePrefix("id")}_small.png"

        val placeholderRes = ResourceUtils.getDrawableId("league_play_stats_face_placeholder")

        // Cancelling the previous request, clearing the image, tagging with the new player id and
        // resetting the scale must all happen before any new load; otherwise a late result or the
        // 1.5 scale set by loadFace could leak from the previous row.
        CoilUtils.dispose(holder.face)
        holder.face.setImageOrResource(0)
        holder.face.tag = stats.playerId
        holder.face.scaleX = 1f
        holder.face.scaleY = 1f
        holder.face.scaleType = ImageView.ScaleType.CENTER_CROP

        // Dirty players go straight to the small face, while others try the normal face with
        // FaceLoadCallback as the fallback.
        if (stats.dirty) {
            PlayerStatsViewHolder.loadFace(holder, stats, loUrl, placeholderRes)
        } else {
            val face = holder.face
            val loader = Coil.imageLoader(face.context)
            val request = ImageRequest.Builder(face.context)
            request.data(hiUrl)
            request.target(face)
            request.placeholder(placeholderRes)
            request.error(placeholderRes)
            request.listener(FaceLoadCallback(
                holder = holder,
                stats = stats,
                faceUrl = loUrl,
                placeholderRes = placeholderRes,
            ))
            loader.enqueue(request.build())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerStatsViewHolder =
        PlayerStatsViewHolder(
            parent.inflateLayout(R.layout.cell_match_player, parent, false).apply {
                setSize(
                    cellWidth,
                    AppUtils.dpToPx(55).toInt()
                )
            })

    class PlayerStatsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val myPlayerMarker by lazy { itemView.findViewById<ImageView>(R.id.myPlayerMarker) }
        val rankLabel by lazy { itemView.findViewById<TextView>(R.id.rankLabel) }
        val face by lazy { itemView.findViewById<ImageView>(R.id.face) }
        val clubBadge by lazy { itemView.findViewById<ImageView>(R.id.clubBadge) }
        val nameLabel by lazy { itemView.findViewById<TextView>(R.id.nameLabel) }
        val gamesLabel by lazy { itemView.findViewById<TextView>(R.id.gamesLabel) }
        val statLabel by lazy { itemView.findViewById<TextView>(R.id.statLabel) }

        companion object {
            /**
             * Loads a face from faceUrl and, on success, scales it to 1.5 on both axes; a failure
             * leaves the error placeholder. Nothing is loaded if the holder has since been rebound
             * to another player.
             */
            fun loadFace(
                holder: PlayerStatsViewHolder,
                stats: PlayerStats,
                faceUrl: String,
                placeholderRes: Int
            ) {
                if (holder.face.tag != stats.playerId) return
                val face = holder.face
                val loader = Coil.imageLoader(face.context)
                val request = ImageRequest.Builder(face.context)
                request.data(faceUrl)
                request.target(face)
                request.placeholder(placeholderRes)
                request.error(placeholderRes)
                request.listener(object : ImageRequest.Listener {
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        // Checked again because the row can be rebound while the request is in
                        // flight.
                        if (holder.face.tag != stats.playerId) return
                        holder.face.scaleX = 1.5f
                        holder.face.scaleY = 1.5f
                    }
                })
                loader.enqueue(request.build())
            }
        }
    }
}
