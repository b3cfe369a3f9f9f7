/*
 * Coil listener attached to the first face request made by PlayerStatsAdapter. When that image
 * fails, it retries through PlayerStatsViewHolder.loadFace with the stored fallback URL, and it
 * may mark the player's stats dirty.
 */
package app.ui2

import app.draft4.PlayerStats
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class FaceLoadCallback(
    val holder: PlayerStatsAdapter.PlayerStatsViewHolder,
    val stats: PlayerStats,
    val faceUrl: String,
    val placeholderRes: Int
) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        fun fallbackToSmall() {
            // A recycled holder now tagged with another player must not get this player's face.
            if (holder.face.tag != stats.playerId) return

            // getOrNull gives null for ids shorter than three characters, so those never set
            // dirty. A dirty flag makes later binds skip straight to the fallback URL.
            if (stats.playerId.getOrNull(2).let { it == '0' }) {
                stats.dirty = true
            }

            PlayerStatsAdapter.PlayerStatsViewHolder.loadFace(
                holder = holder,
                stats = stats,
                faceUrl = faceUrl,
                placeholderRes = placeholderRes
            )
        }

        fallbackToSmall()
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {

    }
}
