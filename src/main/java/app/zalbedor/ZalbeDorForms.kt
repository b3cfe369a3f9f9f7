package app.zalbedor

import app.market.FragmentNavigator

/** Runs the action on the main thread after this many milliseconds. */
fun Number.postDelayed(action: () -> Unit) = FragmentNavigator.postDelayed(this, action)

/** Stops the shared duos squad countdown (its time-up task, label count and ring). */
fun app.ui3.DuosSquadTimerView.cancel() = stopTimer()
