package app.work

import android.util.Log
import app.online2.OnlineQueue
import app.ui2.PromotionsDialogView
import app.ui3.Animations

/**
 * Runs one of the small tasks the app posts on [target], chosen by [taskType]; the library
 * branches of the same R8-merged class stand in [DispatchRunnableInternals].
 */
class DispatchRunnable : Runnable {
    @JvmField
    val taskType: Int

    @JvmField
    val target: Any

    constructor(receiver: Any, type: Int) {
        this.taskType = type
        this.target = receiver
    }

    override fun run() {
        when (this.taskType) {
            5 -> {
                val matchmaker = this.target as OnlineQueue
                Log.d("blah", "[ONLINE] retry search")
                // Order matters here: matchmaking is cancelled and the room left before the same
                // username is invited again.
                matchmaker.cancelMatchmaking()
                matchmaker.leaveRoom()
                matchmaker.invitePlayer(matchmaker.invitedUsername)
            }

            17 -> {
                val closeButton = (this.target as PromotionsDialogView).closeButton
                Animations.fadeAlpha(closeButton, 200, null, null, 0.0f, false, false, null, 126)
            }
        }
    }
}
