/*
 * Chooses one action on a WeeklyRankView by index: most indexes look up a child view by id and
 * return it, while indexes 2 and 4 only change views and return Unit.
 */
package app.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui3.setInvisible
import app.ui3.stopPulse

class BonusViewLookup(val view: WeeklyRankView, val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (this.index) {
            0 -> this.view.findViewById<TextView>(2131298835)
            1 -> this.view.findViewById<ImageView>(2131298832)
            2 -> {
                setInvisible(this.view, true)
                stopPulse(this.view.weeklyClaimRewardsButton)
                Unit
            }
            3 -> this.view.findViewById<ImageView>(2131296525)
            4 -> {
                // Text size is set in pixels (unit 0) to 90% of the label's current height, e.g. a
                // 40 px tall label gets 36 px text.
                this.view.bonusPointsLabel.setTextSize(0, this.view.bonusPointsLabel.height * 0.9f)
                Unit
            }
            5 -> this.view.findViewById<TextView>(2131296508)
            else -> this.view.findViewById<View>(2131298848)
        }
    }
}
