package app.ranks

import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Logs the outcome of a score submission to the leaderboard
 */
class LeaderboardSubmitListener(val points: Int, zallaLin: ZallaLin?) :
    OnCompleteListener<Void?> {
    override fun onComplete(it: Task<Void?>) {
        // The update number is read from ZallaLin when the task completes, not when the
        // submission starts.
        Log.i(
            "blah",
            "Submitted $points points to leaderboard. Update number ${ZallaLin.getUpdateNumber()}. isSuccessful: ${it.isSuccessful}"
        )
    }
}
