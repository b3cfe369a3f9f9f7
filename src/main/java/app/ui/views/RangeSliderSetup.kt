/*
 * Runs one behaviour chosen by the action code. Codes 0 to 2 look up views by numeric id. Any
 * other code lays out the slider from rangeBackground's measured size, which Android reports as
 * zero before layout.
 */
package app.ui.views

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import app.state.AppState

class RangeSliderSetup(val slider: RatingSlider, val action: Int) : () -> Any? {
        override fun invoke(): Any? {
            return when (action) {
                0 -> slider.findViewById<View>(2131296836)
                1 -> slider.findViewById<TextView>(2131298134)
                2 -> slider.findViewById<View>(2131296421)
                else -> {
                    val layoutParams = slider.rangeSlider.layoutParams
                    // The track is 69.2% of the background's height and is truncated to an
                    // integer, so 130 px becomes 89.
                    layoutParams.height = (slider.rangeBackground.height * 0.692).toInt()
                    slider.rangeSlider.layoutParams = layoutParams
                    // Gives one pixel position per rating step from 0 to 99 - cardLimitBase
                    // inclusive, spread evenly across the background. With cardLimitBase 49 and a
                    // width of 500, there are 51 steps, and step i sits at 10*i.
                    slider.steps = (0..99 - AppState.cardLimitBase)
                        .map { i -> (slider.rangeBackground.width * i) / (99 - AppState.cardLimitBase) }
                    // Puts both range knobs and the exact knob back at defaultMargin from their
                    // edges.
                    var marginLayoutParams = slider.rangeKnobLeft.layoutParams as MarginLayoutParams
                    marginLayoutParams.leftMargin = slider.defaultMargin
                    marginLayoutParams = slider.rangeKnobRight.layoutParams as MarginLayoutParams
                    marginLayoutParams.rightMargin = slider.defaultMargin
                    marginLayoutParams = slider.exactKnob.layoutParams as MarginLayoutParams
                    marginLayoutParams.leftMargin = slider.defaultMargin
                    Unit
                }
            }
        }
}
