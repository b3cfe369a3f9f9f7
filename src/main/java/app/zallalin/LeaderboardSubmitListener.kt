/*
 * Logs, when a leaderboard submission task completes, the submitted points, ZallaLinManager's
 * update number as read at that moment, and whether the task succeeded.
 */
package app.zallalin

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LeaderboardSubmitListener(val points: Int, manager: ZallaLinManager) :
    OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        Log.i("blah", "Submitted $points points to leaderboard. Update number ${ZallaLinManager.updateNumber}. isSuccessful: ${it.isSuccessful}")
    }
}
