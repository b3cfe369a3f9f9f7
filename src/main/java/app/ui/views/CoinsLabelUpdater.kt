/*
 * A callable that sets the level bar's coins label to value, either animating from `from` over
 * 1000 ms or writing the formatted value at once.
 */
package app.ui.views

import app.ui3.TextViewUtils
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.LevelProgressBar

class CoinsLabelUpdater(val animate: Boolean, val panel: LevelProgressBar, val from: Int, val value: Int) : () -> Unit {

    override public fun invoke() {
        if (this.animate) {
            TextViewUtils.animateNumber(
                this.panel.coinsLabel,
                this.from,
                this.value,
                1000
            )
        } else {
            this.panel.coinsLabel.text = RandomUtils.formatCoins(this.value)
        }
    }
}
