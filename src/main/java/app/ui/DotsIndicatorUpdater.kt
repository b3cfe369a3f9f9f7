package app.ui

import app.ui3.NotificationBar
import com.unity3d.services.ads.operation.load.LoadOperationState
import kotlin.jvm.functions.Function0

class DotsIndicatorUpdater(
    val target: Any,
    val kind: Int,
) : java.lang.Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val indicator = target as com.tbuonomo.viewpagerdotsindicator.a_2
                // o must be set; each !! below throws if the indicator has no pager.
                val dots = indicator.a
                // add or remove dots until they match the pager's page count
                if (dots.size < indicator.o!!.getCount()) {
                    val missing = indicator.o!!.getCount() - dots.size
                    for (i in 0 until missing) {
                        indicator.a(i)
                    }
                } else if (dots.size > indicator.o!!.getCount()) {
                    val extra = dots.size - indicator.o!!.getCount()
                    for (i in 0 until extra) {
                        indicator.f()
                    }
                }
                // e() runs only after the dot count matches, then every dot gets width d truncated
                // to whole pixels.
                indicator.e()
                for (dot in dots) {
                    val width = indicator.d.toInt()
                    dot.layoutParams.width = width
                    dot.requestLayout()
                }
                // Only when c() holds is the tracker moved to position a() with zero offset.
                if (indicator.o!!.c()) {
                    indicator.o!!.d()
                    val tracker = indicator.b()
                    indicator.o!!.e(tracker)
                    tracker.updateDotPositions(0.0f, indicator.o!!.a())
                }
            }
            1 -> (target as NotificationBar).refresh()
            2 -> (target as Function0<*>).invoke()
            else -> LoadOperationState.a(target as LoadOperationState)
        }
    }
}
