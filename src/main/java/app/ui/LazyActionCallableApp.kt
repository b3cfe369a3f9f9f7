/*
 * Runs a zero-argument action chosen by idx against the captured target. Kind 4 advances a
 * Countdown's progress and fires its tick and finish callbacks. Kind 14 moves a tapped card into
 * the trading screen. The remaining kinds look up a child view by id and return it.
 */
package app.ui

import com.jaldavan.madfut.R
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.adapters.PlayerCardAdapter2
import app.autoclick.Countdown
import app.ui.views.MessageToast
import app.ui.views.RewardBadgeView
import app.ui.views.RewardRow
import app.ui.views.SpecialBadgeBar
import com.jaldavan.madfut.customViews.RewardCover

/**
 * The lazy lookups and actions the app's views hand on (kinds 4, 14, 18, 27 and 28); the kinds
 * only the left-out copies build stay in LazyActionCallableInternals.
 */
class LazyActionCallable(val interceptTarget: Any, val idx: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (idx) {
            4 -> {
                val t = this.interceptTarget as Countdown
                // Progress is 1 minus the remaining share of the duration, so 2500 ms left of
                // 10000 gives 0.75. A null timer throws NullPointerException.
                t.progress = 1 - (t.timer ?: throw NullPointerException()).remainingMs.toDouble() / t.durationMs.toDouble()
                // onTick fires only when remainingValue modulo speed changes. For example, with
                // speed 5, a remainingValue of 12 gives tick 2.
                if (t.ticks != t.remainingValue() % t.speed) {
                    val tick = t.remainingValue() % t.speed
                    t.ticks = tick
                    t.onTick.invoke(tick)
                }
                // Once remainingValue reaches maxValue, the timer is stopped before onFinish is
                // called.
                if (t.remainingValue() >= t.maxValue) {
                    t.timer?.stop()
                    t.onFinish.invoke()
                }
                return Unit
            }
            14 -> {
                val player = (this.interceptTarget as PlayerCardAdapter2.CardViewHolder).card.player
                if (!player.isSellable) {
                    MessageToast.showTimed(AppServices.getAppPreferences(), "This card can't be traded.", 0L, 6)
                } else if (AppServices.tradingFragment.leftCards.any { it.isAvailable }) {
                    // Put the player into the first empty trading slot, if any
                    val emptySlot = AppServices.tradingFragment.leftCards.firstOrNull { it.isAvailable }
                    if (emptySlot != null) {
                        emptySlot.set(player)
                    }
                    AppServices.myCardsFragment.refresh()
                } else {
                    AppServices.myCardsFragment.refresh()
                }
                return Unit
            }
            // Each lookup returns the child view, or null if the id is not found under that view.
            18 -> return (this.interceptTarget as RewardBadgeView).findViewById<ImageView>(R.id.icon)
            27 -> return (this.interceptTarget as RewardRow).findViewById<RewardCover>(R.id.rewardCover_07d3)
            else -> return (this.interceptTarget as SpecialBadgeBar).findViewById<TextView>(R.id.coinsLabel)
        }
    }
}
