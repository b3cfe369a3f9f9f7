/*
 * Holds the state of one restartable countdown. The companion start overwrites the controller's
 * duration, step, elapsed count and callbacks, stops any timer it already holds, then builds and
 * starts a new PreciseCountdownTimer that reaches the controller through ViewResolver2. The
 * instance start forwards to it and passes onFinish only when it is non-null, so a null falls back
 * to the companion's default parameter rather than to the field's initial value.
 */
package app.market

import app.draft.MarketFlowFactory
import app.draft.TradingFlowFactory
import app.zalbedor.ViewResolver2

class CountdownController {
    var timer: PreciseCountdownTimer? = null
    var delayMillis: Long = 0L
    var durationSeconds: Int = 0
    var step: Int = 3
    var elapsed: Int = 0
    var onFinish: () -> Any? = MarketFlowFactory(4)
    var onTick: (Int) -> Unit = {}

    /** The instance form the duel randomizers call; a null onFinish keeps the default. */
    fun start(step: Int, sec: Int, onTick: (Int) -> Unit, onFinish: (() -> Any?)?) =
        if (onFinish == null) start(this, step, sec, onTick) else start(this, step, sec, onTick, onFinish)

    companion object {
        @JvmStatic
        fun start(
            controller: CountdownController,
            step: Int,
            sec: Int,
            onTick: (Int) -> Unit,
            onFinish: () -> Any? = TradingFlowFactory(3)
        ) {
            // Example: sec = 60 stores 90.
            controller.durationSeconds = sec + 30
            controller.delayMillis = 2000L
            controller.step = step
            controller.elapsed = 0
            controller.onTick = onTick
            controller.onFinish = onFinish
            val currentTimer = controller.timer
            // Stopping the old timer first keeps only one timer running per controller.
            currentTimer?.stop()

            controller.timer = PreciseCountdownTimer(
                2000L,
                10L,
                ViewResolver2(controller, 26)
            )
            controller.timer?.start()
        }
    }
}
