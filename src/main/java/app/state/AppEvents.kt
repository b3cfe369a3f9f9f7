package app.state

import android.util.Log

/** Milestones of the main menu's start-up, written to the log like the rest of its progress. */
object AppEvents {
    fun pagerCreated() {
        Log.i("blah", "Main menu pager created")
    }
}
