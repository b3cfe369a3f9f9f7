package app.integrity

import app.state.AppState

/** Runs an action on the main thread's handler after a delay in ms (a Number, truncated). */
object MainThreadDelay {
    @JvmStatic
    fun post(delay: Number, action: () -> Unit) {
        AppState.handler.postDelayed({ action() }, delay.toLong())
    }
}
