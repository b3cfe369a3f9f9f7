package app.leaderboard

import app.draft.AppServices
import app.match.GaldeRexManager
import app.state.AppState
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The draft leaderboard: how many of the day's drafts reached each squad score (the per-day
 * "draftLeaderboard" document that a finished draft adds one to), fetched at most hourly by the
 * draft screen, and the squads collection finished drafts are written to for the cups to draw
 * opponents from.
 */
class LeaderboardData {
    /** When the day's buckets were last fetched, in elapsed seconds; 0 before the first fetch. */
    var lastFetchTime = 0
    private var buckets: Map<String, Number> = emptyMap()

    /** Score bucket ("93" to "132") to the number of drafts of the day that reached it. */
    fun distribution(): Map<String, Number> = buckets

    /** Keeps a fetched day document's counts; a missing document leaves the buckets as they were. */
    fun onBucketsFetched(snapshot: DocumentSnapshot?) {
        val data = snapshot?.data ?: return
        buckets = data.entries.mapNotNull { (key, value) -> (value as? Number)?.let { key to it } }.toMap()
        lastFetchTime = AppState.getElapsedSeconds()
    }

    /** Names and nation badges given to a submitted draft whose player has no usable name. */
    val sampleUsernames: List<String> get() = AppServices.draftCupsHelper.nicknames
    val sampleNationIds: List<Int> get() = AppServices.draftCupsHelper.badgeNumbers

    /** A new document in the cups' squads collection for a finished draft's team. */
    fun newDraftTeamDocument(): DocumentReference = GaldeRexManager.squadsCollection().document()

    companion object {
        @JvmStatic
        fun getInstance(): LeaderboardData = AppServices.leaderboardData
    }
}
