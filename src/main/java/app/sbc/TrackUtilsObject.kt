package app.sbc

import app.market.FragmentNavigator
import app.ui3.HandlerUtils

/**
 * The main-thread tasks, timings and event log under the names these callers use (see
 * HandlerUtils and FragmentNavigator.logEvent).
 */
object TrackUtils {
    @JvmStatic fun postDelayed(task: Runnable, delayMs: Number) = HandlerUtils.postDelayed(task, delayMs)

    @JvmStatic fun cancelPosted(task: Runnable) = HandlerUtils.removeCallbacks(task)

    @JvmStatic fun removeCallbacks(task: Runnable) = HandlerUtils.removeCallbacks(task)

    @JvmStatic fun cancel(task: Runnable) = HandlerUtils.removeCallbacks(task)

    @JvmStatic fun secondsSince(startMs: Long): Float = HandlerUtils.secondsSince(startMs)

    @JvmStatic fun logEvent(name: String) = FragmentNavigator.logEvent(name)

    /** Evaluates each condition against the players (the extension applyListToAll). */
    @JvmStatic fun applyListToAll(conditions: Collection<SbcCondition>, players: List<com.jaldavan.madfut.realm.Player>) = conditions.applyListToAll(players)

    /** Re-evaluates the conditions against the squad (see ActionUtils.updateProgress). */
    @JvmStatic fun updateConditions(conditions: List<SbcCondition>, players: List<com.jaldavan.madfut.realm.Player>) = app.scheduling.ActionUtils.updateProgress(conditions, players)
}
