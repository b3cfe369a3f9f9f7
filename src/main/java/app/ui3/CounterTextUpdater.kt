/*
 * Writes each frame of an integer ValueAnimator into a TextView, choosing clock, short-number,
 * percentage or prefixed plain form in that order of precedence, and remembers the last nonzero
 * value in a view tag.
 */
package app.ui3

import com.jaldavan.madfut.R
import android.animation.ValueAnimator
import android.widget.TextView
import app.util.RandomUtils

class CounterTextUpdater(
    val view: TextView,
    val showClock: Boolean,
    val showShortNumber: Boolean,
    val showPercentage: Boolean,
    val prefix: String,
    val suffix: String
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (view.getTag(R.id.tag_cancel_animate_value) == true) return
        val value = animation.animatedValue as? Int ?: 0
        if (value != 0) {
            view.setTag(R.id.tag_last_value, value)
        }
        if (showClock) {
            // Minutes wrap at 60 and hours are dropped: 125 shows "2:05", and so does 3725.
            view.text = "${String.format("%01d", value / 60 % 60)}:${String.format("%02d", value % 60)}"
        } else if (showShortNumber) {
            view.text = RandomUtils.formatShortNumber(value)
        } else if (showPercentage) {
            view.text = RandomUtils.formatPercentage(value)
        } else {
            view.text = "$prefix${RandomUtils.formatPlain(value)}$suffix"
        }
    }
}
