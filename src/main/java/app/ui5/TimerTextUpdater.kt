/*
 * Writes each frame of a counter ValueAnimator into the TextView through
 * TextViewAnimations.formatTime, unless cancelCounterAnimation has flagged the view.
 */
package app.ui5

import com.jaldavan.madfut.R
import android.animation.ValueAnimator
import android.widget.TextView

class TimerTextUpdater(
    private val view: TextView,
    private val useDuration: Boolean,
    private val useRounding: Boolean,
    private val useSign: Boolean,
    private val prefix: String,
    private val suffix: String,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(va: ValueAnimator) {
        // Skips the final frame that end() fires during a cancel.
        if (view.getTag(R.id.counterAnimCancelledTag) == true) return
        val currentValue = (va.animatedValue as? Int) ?: 0
        // Zero is not recorded, so the last nonzero value survives a frame of 0.
        if (currentValue != 0) {
            view.setTag(R.id.counterAnimLastValueTag, currentValue)
        }
        view.text = TextViewAnimations.formatTime(useDuration, useRounding, useSign, prefix, suffix, currentValue)
    }
}
