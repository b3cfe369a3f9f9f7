package app.chat.overlay

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LeaderboardSubmitListener(val points: Int, val leaderboard: Leaderboard) : OnCompleteListener<Any> {

    /**
     * This only logs the result. A failed submission is reported but never retried.
     */
    override fun onComplete(task: Task<Any>) {
        Log.i("blah", "Submitted " + this.points + " points to leaderboard. Update number " + Leaderboard.getUpdateCount() + ". isSuccessful: " + task.isSuccessful())
    }
}
