/*
 * Runs a fixed 2000 ms countdown whose shown value eases out toward base + 30. start resets
 * progress and ticks, stores the callbacks and stops any running timer before starting a new one,
 * and remainingValue maps progress onto that ceiling.
 */
package app.autoclick

import kotlin.math.pow
import app.ui.LazyActionCallable
import app.bonus.ActionHandler
import app.sbc.SbcMenuAction

internal class Countdown {
    var maxValue: Int = 0
    var durationMs: Long = 0
    var speed: Int = 3
    var progress = 0.0
    var ticks: Int = 0
    var timer: PreciseCountdownTimer? = null
    var onTick: Function1<Int, kotlin.Unit> = {}
    var onFinish: Function0<kotlin.Unit> = {}

    fun start(speed: Int, base: Int, onTick: Function1<Int, kotlin.Unit>, onFinish: Function0<kotlin.Unit> = {}) {
        maxValue = base + 30
        durationMs = 2000
        this.speed = speed
        this.progress = 0.0
        this.ticks = 0
        this.onTick = onTick
        this.onFinish = onFinish

        timer?.stop()
        timer = PreciseCountdownTimer(durationMs, 10, LazyActionCallable(this, 4)).also { it.start() }
    }

    fun remainingValue(): Int {
        // Quadratic ease-out: progress 0.5 gives 0.75, so a maxValue of 100 yields 75.
        val eased = 1.0 - (1.0 - progress).pow(2.0)
        return (eased * maxValue).toInt()
    }
}
