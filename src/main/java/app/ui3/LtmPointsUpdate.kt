/*
 * Callable that animates a level bar's LTM points label, counting from the start value to the
 * target over 1000 ms.
 */
package app.ui3

import app.ui5.animateCounter
import com.jaldavan.madfut.customViews.LevelBarView

class LtmPointsUpdate(
    private val panel: LevelBarView,
    private val from: Int,
    private val to: Int
) : () -> Unit {

    // ---- Logic ----
    override fun invoke() {
        panel.ltmPointsLabel.animateCounter(
            from, to,
            1000)
    }
}
