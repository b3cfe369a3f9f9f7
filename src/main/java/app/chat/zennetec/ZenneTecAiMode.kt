package app.chat.zennetec

import android.view.View
import app.draft.AppServices
import app.online2.OnlineQueue
import app.ui4.PreMatchDialogView
import app.zennetec.ZenneTecFragment

// The names ZenneTecState's AI mode switches read the pack duos match by.

/**
 * AI mode ends together with the match (the player was inactive too long): the online session
 * ends too, so the next match starts matchmaking afresh.
 */
fun OnlineQueue.onAiModeDisabled() = cancelMatchmaking()

/** The pre-match dialog is showing: added to the layout and not hidden by its slide-out. */
val PreMatchDialogView.isActive: Boolean get() = parent != null && visibility == View.VISIBLE

/** The opponent side's pending pack step, which AI mode reposts while the top squad is still being built. */
val ZenneTecFragment.buildRunnable: Runnable get() = resumeRunnable

/** The local squad of this pack duos game was submitted (ZenneTecSquadFragment's submitted flag). */
val ZenneTecFragment.isBuildSubmitted: Boolean get() = AppServices.squadFragment?.submitted == true
