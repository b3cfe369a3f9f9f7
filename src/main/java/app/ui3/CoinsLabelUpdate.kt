/*
 * Callable that sets a level bar's coins label to the target amount, either counting up from the
 * start value over 1000 ms or writing it comma-formatted at once.
 */
package app.ui3

import app.ui5.AppUtils
import app.ui5.animateCounter
import com.jaldavan.madfut.customViews.LevelBarView

class CoinsLabelUpdate(
    private val animate: Boolean,
    private val panel: LevelBarView,
    private val from: Int,
    private val to: Int
) : () -> Unit {

    // ---- Logic ----
    override fun invoke() {
        if (animate) {
            panel.coinsLabel.animateCounter(
                from, to,
                1000)
        } else {
            panel.coinsLabel.text = AppUtils.formatWithCommas(to)
        }
    }
}
