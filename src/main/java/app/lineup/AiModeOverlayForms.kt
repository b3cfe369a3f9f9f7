package app.lineup

import app.draft.AppServices
import app.online2.OnlineQueue
import app.ui3.HandlerUtils

/**
 * The AI's move when AI mode takes over the right side of an unfinished fatal match: the top bar's
 * pending AI move (FatalRightCheck), posted after the 3-second delay a turn starts with.
 */
class PackOpenerDelayAction {
    fun start() {
        val bar = AppServices.fatalMatch().topBar
        // Cancelling first keeps a single AI move pending, as the top bar's turn change does.
        HandlerUtils.removeCallbacks(bar.taskMakeAIMove)
        HandlerUtils.postDelayed(bar.taskMakeAIMove, 3000)
    }
}

/** Once AI mode is on, the pending matchmaking retry (the room's timeout) no longer runs. */
internal fun OnlineQueue.stop() {
    timeoutHandler?.let { HandlerUtils.removeCallbacks(it) }
}

/** A fatal match that has ended leaves its online room, if it is still in one. */
internal fun OnlineQueue.update() {
    if (isInRoom) leaveRoom()
}

/** Leaving the match: the room and its listeners are dropped. */
internal fun OnlineQueue.leaveMatch() = leaveRoom()

/** Set once the match is being left, so it is left only once: the room is no longer joined. */
internal var OnlineQueue.hasLeft: Boolean
    get() = !isInRoom
    set(value) { isInRoom = !value }
