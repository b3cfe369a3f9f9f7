/*
 * Logs the outcome of a leaderboard score submission when its Play Services task completes, with
 * the points, the ZenneTecRanks update number read at that moment, and success.
 */
package app.chat.overlay

import android.util.Log
import app.chat.zennetec.ZenneTecRanks
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LeaderboardSubmitListener(val points: Int, val leaderboard: ZenneTecRanks) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        Log.i("blah", "Submitted " + this.points + " points to leaderboard. Update number " + ZenneTecRanks.getUpdateNumber() + ". isSuccessful: " + task.isSuccessful())
    }
}
