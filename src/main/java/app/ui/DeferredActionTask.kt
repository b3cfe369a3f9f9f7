/*
 * A Runnable that picks by kind which action to run on target. The actions are: a dots indicator
 * update, a fade on a card's mask layout, one simulation step, one Worker pass, a load-timeout
 * handler and a Ticker tick.
 */
package app.ui

import app.draft.ViewAction
import app.draft2.SimulationFragment
import app.timer.Ticker
import app.ui5.animateFade
import app.work.Worker
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState

class DeferredActionTask(
    val target: Any,
    val kind: Int,
) : java.lang.Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as com.tbuonomo.viewpagerdotsindicator.a_2).d()
            1 -> {
                val small = target as CardSmall
                val layout: MaskableFrameLayout? = small.maskLayout
                if (layout != null) {
                    // Without a mask layout the card is left untouched.
                    animateFade(layout, 1600, false, ViewAction(small, 14), 13)
                }
            }
            2 -> {
                val fragment = target as SimulationFragment
                // The simulation steps only while a match exists and is not paused.
                if (fragment.match != null && !fragment.isPaused) {
                    fragment.advance()
                }
            }
            3 -> Worker.process(target as Worker)
            4 -> LoadModuleDecoratorTimeout.a(target as LoadOperationState)
            else -> Ticker.tick(target as Ticker)
        }
    }
}
