/*
 * Logs the result of a leaderboard score submission: when the task completes, it writes the stored
 * points, LeaderboardManager's update number and whether the task succeeded.
 */
package app.dalmetra

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LeaderboardSubmitListener(@JvmField val points: Int, @JvmField val leaderboard: LeaderboardManager) : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        val points = this.points
        val count = LeaderboardManager.getUpdateNumber()
        val success = it.isSuccessful
        Log.i("blah", "Submitted $points points to leaderboard. Update number $count. isSuccessful: $success")
    }
}
